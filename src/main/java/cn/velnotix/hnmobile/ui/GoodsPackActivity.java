/*
 * Pairs a pack goods item with a component goods item and a quantity, then records the binding.
 * Goods come from the embedded GoodsSearchFragment through onFragmentGoods: the first accepted
 * result fills the pack panel and mPackGoods, and later ones fill the sub panel and mSubGoods.
 * Bind checks both picks and the quantity. It then posts a PackBind request through DataProcess,
 * or, when isConnected is false, saves a PackBindInfo. On success, either path shows a message and
 * triggers the refresh button, which clears both picks and sets the quantity to 0, so the next
 * pair starts again from the pack scan.
 */
package cn.velnotix.hnmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.PackBindInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;
import cn.velnotix.hnmobile.util.ToastUtil;
import cn.velnotix.hnmobile.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GoodsPackActivity extends BaseActivity implements GoodsSearchFragment.OnFragmentGoodsListener ,DataProcess.DataProcessListner {
    GoodsSearchFragment frgoods;
    EditText ed_barcode;
    EditText ed_qty;

    TextView tv_msg;
    TextView tv_name;
    TextView tv_bar;
    TextView tv_spec;
    TextView tv_model;
    TextView tv_vendor;
    TextView tv_retailprice;
    TextView tv_memberprice;
    TextView tv_cat;

    TextView tv_name_sub;
    TextView tv_bar_sub;
    TextView tv_spec_sub;
    TextView tv_model_sub;
    TextView tv_vendor_sub;
    TextView tv_retailprice_sub;
    TextView tv_cat_sub;
    TextView tv_inprice_sub;

    Button btn_bind;
    Button btn_fresh;

    /**
     * Both stay null until chosen. A null mPackGoods routes the next search result to the pack
     * panel, and Bind refuses to run while either one is null.
     */
    GoodsInfo mPackGoods;
    GoodsInfo mSubGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_pack);
        this.InitView();
        tv_title.setText("商品打包");
    }

    private void InitView() {
        // The fragment's barcode field is kept so that focus can go back to it after each pick or
        // bind.
        frgoods = (GoodsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fr_packgoods_search);
        if (frgoods != null) {
            frgoods.setGetSubno(false);
            ed_barcode = frgoods.getEd_barcode();
        }
        tv_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_bar = (TextView) findViewById(R.id.tv_goods_barcode);
        tv_spec = (TextView) findViewById(R.id.tv_goods_spec);
        tv_model = (TextView) findViewById(R.id.tv_goods_model);
        tv_vendor = (TextView) findViewById(R.id.tv_goods_vendor);
        tv_cat = (TextView) findViewById(R.id.tv_goods_cat);
        tv_retailprice = (TextView) findViewById(R.id.tv_goods_retailprice);
        tv_memberprice = (TextView) findViewById(R.id.tv_goods_memberprice);

        tv_name_sub = (TextView) findViewById(R.id.tv_goods_name_sub);
        tv_bar_sub = (TextView) findViewById(R.id.tv_goods_barcode_sub);
        tv_spec_sub = (TextView) findViewById(R.id.tv_goods_spec_sub);
        tv_model_sub = (TextView) findViewById(R.id.tv_goods_model_sub);
        tv_vendor_sub = (TextView) findViewById(R.id.tv_goods_vendor_sub);
        tv_cat_sub = (TextView) findViewById(R.id.tv_goods_cat_sub);
        tv_retailprice_sub = (TextView) findViewById(R.id.tv_goods_retailprice_sub);
        tv_inprice_sub = (TextView) findViewById(R.id.tv_goods_inprice_sub);

        tv_msg = (TextView) findViewById(R.id.tv_bind_msg);
        ed_qty = (EditText) findViewById(R.id.ed_packgoods_qty);

        btn_bind = (Button) findViewById(R.id.btn_pack_bind);
        btn_fresh = (Button) findViewById(R.id.btn_pack_refresh);

        // Both buttons share one listener, which dispatches on the view id.
        btn_bind.setOnClickListener(onClick);
        btn_fresh.setOnClickListener(onClick);
    }


    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_pack_bind:
                    Bind();
                    break;
                case R.id.btn_pack_refresh:
                   ResetPackGoods();
                   ResetSubGoods();
                    // A zero here makes the next Bind fail its quantity check until a positive
                    // number is typed.
                    ed_qty.setText("0");
                    break;
            }
        }
    };

    private void Bind() {
        if (mPackGoods == null) {
            ToastUtil.showShortToast("请先输入打包商品！");
            return;
        }
        if (mSubGoods == null) {
            ToastUtil.showShortToast("请先输入子码商品！");
            return;
        }
        // The quantity is parsed as a decimal, so "2.5" passes the check and "0" left by a refresh
        // does not, nor does an empty field or text that is no number.
        BigDecimal qty = StringUtil.toDecimal(ed_qty.getText().toString());
        if (qty.compareTo(BigDecimal.ZERO) <= 0) {
            ToastUtil.showShortToast("请先输入打包数量！");
            return;
        }
        // Comparing gid values stops an item being bound as its own component, e.g. an item with
        // gid 1001 scanned first as pack goods and again as sub goods is rejected.
        if (mPackGoods.getGid() == mSubGoods.getGid()) {
            ToastUtil.showLongToast("打包商品子码不能是自己！");
            return;
        }

        if (isConnected) {
            // The third argument is the same string as the busiType case that onProcessResult
            // handles.
            AccessParams accessParams = new AccessParams(GoodsPackActivity.this,"http://api.example:8777/API/APPHANDLER.ASHX","PackBind");
            Map<String,String> map = new HashMap<>();
            map.put("gid",String.valueOf(mPackGoods.getGid()));
            map.put("subgid",String.valueOf(mSubGoods.getGid()));
            // subqty is the field text as typed, not the parsed qty, so "2.50" is sent as "2.50".
            map.put("subqty",ed_qty.getText().toString());
            DataProcess dataProcess = new DataProcess(accessParams);
            dataProcess.PostData(map);
        } else {
            // Without a connection, the same three values go into a PackBindInfo and its save() is
            // called. The binding is reported at once, with no server reply to wait for.
            PackBindInfo packBindInfo = new PackBindInfo();
            packBindInfo.setGid(mPackGoods.getGid());
            packBindInfo.setSubgid(mSubGoods.getGid());
            packBindInfo.setSubqty(ed_qty.getText().toString());
            packBindInfo.save();
            // The message is built before performClick because the refresh handler runs inside
            // that call and sets mPackGoods to null.
            tv_msg.setText(mPackGoods.getGoodsno() + "绑定成功！");
            btn_fresh.performClick();
            // Focus returns to the barcode field so the next pack goods can be scanned straight
            // away.
            ed_barcode.requestFocus();
        }
    }

    /**
     * Clears the pack panel and mPackGoods. SetPackGoodsInfo calls this before assigning, so the
     * assignment must stay after it.
     */
    private void ResetPackGoods() {
        tv_bar.setText("");
        tv_name.setText("");
        tv_spec.setText("");
        tv_model.setText("");
        tv_cat.setText("");
        tv_vendor.setText("");
        tv_retailprice.setText("");
        tv_memberprice.setText("");
        mPackGoods = null;
    }

    private void ResetSubGoods() {
        tv_bar_sub.setText("");
        tv_name_sub.setText("");
        tv_spec_sub.setText("");
        tv_model_sub.setText("");
        tv_cat_sub.setText("");
        tv_vendor_sub.setText("");
        tv_retailprice_sub.setText("");
        tv_inprice_sub.setText("");
        mSubGoods = null;
    }

    private void SetPackGoodsInfo(GoodsInfo goodsInfo) {
        // Goods whose goodstype is "1" are refused as pack goods. mPackGoods stays null, so the
        // next search result is again offered as pack goods.
        if (goodsInfo.getGoodstype().equals("1")) {
            ToastUtil.showShortToast("商品:" + goodsInfo.getName() + "已经是打包商品！");
            return;
        }
        ResetPackGoods();
        mPackGoods = goodsInfo;
        tv_name.setText(goodsInfo.getName() + "[" + goodsInfo.getSaleunit() + "]");
        tv_spec.setText(goodsInfo.getSpec());
        tv_retailprice.setText("￥" + goodsInfo.getRetailprice());
        tv_memberprice.setText("￥" + goodsInfo.getMemberprice());
        tv_model.setText(goodsInfo.getModel());
        // Barcode and goods number are joined by an underscore, e.g. barcode 690123 with goodsno
        // A01 shows as 690123_A01.
        tv_bar.setText(goodsInfo.getBarcode() + "_" + goodsInfo.getGoodsno());
        tv_vendor.setText(goodsInfo.getVendorname() + "[" + goodsInfo.getVendorno() + "]");
        tv_cat.setText(goodsInfo.getCatname());
    }

    /**
     * Unlike SetPackGoodsInfo, this makes no goodstype check. The sub panel shows the last
     * purchase price where the pack panel shows the member price.
     */
    private void SetSubGoodsInfo(GoodsInfo goodsInfo) {
        ResetSubGoods();
        mSubGoods = goodsInfo;
        tv_name_sub.setText(goodsInfo.getName() + "[" + goodsInfo.getSaleunit() + "]");
        tv_spec_sub.setText(goodsInfo.getSpec());
        tv_inprice_sub.setText("￥" + goodsInfo.getLastprice());
        tv_retailprice_sub.setText("￥" + goodsInfo.getRetailprice());
        tv_model_sub.setText(goodsInfo.getModel());
        tv_bar_sub.setText(goodsInfo.getBarcode() + "_" + goodsInfo.getGoodsno());
        tv_vendor_sub.setText(goodsInfo.getVendorname() + "[" + goodsInfo.getVendorno() + "]");
        tv_cat_sub.setText(goodsInfo.getCatname());
    }

    @Override
    public void onFragmentGoods(GoodsInfo goodsInfo) {
        // Once pack goods are set, every further result replaces the sub goods, and the pack goods
        // change only after refresh clears them. Focus goes back to the barcode field after the
        // pack pick, and on to the quantity after the sub pick.
        if (mPackGoods == null) {
            SetPackGoodsInfo(goodsInfo);
            ed_barcode.requestFocus();
        } else {
            SetSubGoodsInfo(goodsInfo);
            ed_qty.requestFocus();
        }
    }

    @Override
    public void onProcessResult(ResultDataInfo resultDataInfo) {
        // A failed call shows its message. A successful one is parsed as JSON and dispatched on
        // busiType.
        if (resultDataInfo.getSuccess()) {
            JSONObject jsonObject = JSON.parseObject(resultDataInfo.getJsonResult());
            switch (resultDataInfo.getbusiType()) {
                case "PackBind":
                    // Only status "1" counts as bound. Any other status leaves the picks and the
                    // quantity as they were and shows no message.
                    if (jsonObject.getString("status").equals("1")) {
                        // Reads goodsno before the refresh click sets mPackGoods to null. A refresh
                        // pressed before the reply has cleared it already.
                        tv_msg.setText((mPackGoods == null ? "" : mPackGoods.getGoodsno()) + "绑定成功！");
                        btn_fresh.performClick();
                        ed_barcode.requestFocus();
                    }
                    break;
            }
        } else {
            ToastUtil.showLongToast(resultDataInfo.getMsg());
        }
    }
}
