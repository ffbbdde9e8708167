/*
 * Screen for changing the retail and member price of one goods item. The user picks an item in
 * GoodsSearchFragment, which calls onFragmentGoods; SetGoodsInfo then shows the item and pre-fills
 * the two price boxes. Pressing OK runs SaveData, which validates the prices and builds a
 * GoodsAdjust from the selected item and the operator, shop and store held by BaseActivity. When
 * online, the record is posted as JSON under business type "TJ". When offline, it is saved through
 * the record's own save(), and on success the form is cleared for the next item.
 */
package cn.velnotix.hnmobile.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsAdjust;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;
import cn.velnotix.hnmobile.util.EditFocus;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class AdjustActivity extends BaseActivity implements DataProcess.DataProcessListner,
        GoodsSearchFragment.OnFragmentGoodsListener {
    /**
     * The instance built in onCreate has this activity as its listener; SaveData assigns a new one
     * before each online post.
     */
    private DataProcess dataProcess;
    /**
     * The item last chosen in the search fragment; SaveData and onProcessResult read its id,
     * number and old prices, and ResetInput leaves it in place.
     */
    GoodsInfo goodsInfo;

    private TextView tv_goodsname;
    private TextView tv_goodsno;
    private TextView tv_saleunit;
    private TextView tv_retailprice;
    private TextView tv_taxprice;
    private TextView tv_memberprice;
    private TextView tv_inprice;
    private TextView tv_spec;
    private TextView tv_vendorname;
    private TextView tv_curqty;
    private TextView tv_barcode;
    private TextView tv_msg;
    private EditText ed_barcode;

    private EditText ed_retailprice;
    private EditText ed_memberprice;
    Button btn_ok;
    static final String TAG = "AdjustActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView is BaseActivity's override, which appends this layout below the shared
        // header, so super.onCreate must run first.
        setContentView(R.layout.activity_adjust);
        tv_title.setText("商品调价");
        initView();

        AccessParams params = new AccessParams(
                this, "http://shop-server.example:8777/API/APPHANDLER.ASHX", "SaveReceipt");
        dataProcess = new DataProcess(params);
        dataProcess.SetDataListner(this);
    }

    private void initView() {
        tv_goodsname = (TextView) findViewById(R.id.tv_adjust_goodsname);
        tv_goodsno = (TextView) findViewById(R.id.tv_adjust_goodsno);
        tv_saleunit = (TextView) findViewById(R.id.tv_adjust_saleunit);
        tv_retailprice = (TextView) findViewById(R.id.tv_adjust_retailprice);
        tv_memberprice = (TextView) findViewById(R.id.tv_adjust_membprice);
        tv_spec = (TextView) findViewById(R.id.tv_adjust_spec);
        tv_inprice = (TextView) findViewById(R.id.tv_adjust_inprice);
        tv_curqty = (TextView) findViewById(R.id.tv_adjust_curqty);
        tv_barcode = (TextView) findViewById(R.id.tv_adjust_barcode);
        tv_msg = (TextView) findViewById(R.id.tv_adjust_msg);
        ed_barcode = (EditText)findViewById(R.id.ed_fr_goodsno);

        ed_retailprice = (EditText) findViewById(R.id.ed_retailprice);
        ed_memberprice = (EditText) findViewById(R.id.ed_memberprice);
        // Both price boxes share one listener, so Enter moves focus from retail price to member
        // price and then to the OK button.
        ed_retailprice.setOnEditorActionListener(onEditAction);
        ed_memberprice.setOnEditorActionListener(onEditAction);
        btn_ok = (Button) findViewById(R.id.btn_adjust_add);
        btn_ok.setOnClickListener(onClick);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_adjust_add:
                    SaveData();
                    break;
            }
        }
    };
    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Soft-keyboard actions can arrive without a KeyEvent; returning false leaves those to
            // the default handling.
            if (event == null) {
                return false;
            }
            // 回车键按下时把焦点移到下一个输入项
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                switch (view.getId()) {
                    case R.id.ed_retailprice:
                        ed_memberprice.selectAll();
                        EditFocus.Focus(ed_memberprice);
                        break;
                    case R.id.ed_memberprice:
                        btn_ok.requestFocus();
                        break;
                }
                // Only the Enter key-down is consumed; the key-up and all other keys fall through
                // as unhandled.
                return true;
            }
            return false;
        }
    };

    private void SaveData() {
        try {
            // tv_goodsno is filled only by SetGoodsInfo and emptied by ResetInput, so an empty
            // number means no item is on screen.
            if (tv_goodsno.getText().toString().isEmpty()) {
                Toast.makeText(this, "请先输入商品！", Toast.LENGTH_SHORT).show();
                return;
            }
            // new BigDecimal throws NumberFormatException on an empty or non-numeric box; the
            // catch at the end turns that into a "调价失败" toast with the message.
            BigDecimal nmemberprice = new BigDecimal(ed_memberprice
                    .getText().toString());
            // A member price of 0 passes; -0.01 is rejected.
            if (nmemberprice.compareTo(BigDecimal.ZERO) < 0) {
                Toast.makeText(this,
                        "价格必须是大于等于0的数字！", Toast.LENGTH_SHORT).show();
                return;
            }
            BigDecimal nretailprice = new BigDecimal(
                    ed_retailprice.getText().toString());
            // The retail price must be strictly positive, so 0 is rejected here, unlike the member
            // price.
            if (nretailprice.compareTo(BigDecimal.ZERO) <= 0) {
                Toast.makeText(this,
                        "价格只能是大于等于0的数值！", Toast.LENGTH_SHORT).show();
                return;
            }

            GoodsAdjust ga = new GoodsAdjust();
            ga.setGid(goodsInfo.getGid());
            ga.setGoodsno(tv_goodsno.getText().toString());
            ga.setOretailprice(goodsInfo.getRetailprice());
            ga.setOmemberprice(goodsInfo.getMemberprice());

            // toString keeps the typed scale, so an entry of 12.50 is sent as "12.50".
            ga.setNretailprice(nretailprice.toString());
            ga.setNmemberprice(nmemberprice.toString());

            // The old and new purchase prices are both the item's last price, so this record never
            // changes the purchase price.
            ga.setOinprice(goodsInfo.getLastprice());
            ga.setNinprice(goodsInfo.getLastprice());
            ga.setOpid(user.getOpid());
            ga.setShopid(shopInfo.getShopid());
            ga.setStoreid(storeInfo.getStoreid());

            // isConnected is inherited from BaseActivity and can be toggled by tapping the network
            // icon.
            if (isConnected) {
                AccessParams params = new AccessParams(
                        this, "http://shop-server.example:8777/API/APPHANDLER.ASHX", "TJ");
                dataProcess = new DataProcess(params);

                // The server receives the business type and the GoodsAdjust as a JSON string under
                // "data".
                Map<String, String> Values = new HashMap<>();
                Values.put("busitype", "TJ");
                Values.put("data", ga.toJsonString());

                dataProcess.PostData(Values);
            } else {
                // Offline, the form is cleared only when save() reports success; on failure the
                // input stays for another try.
                if (ga.save()) {
                    tv_msg.setText("商品：" + goodsInfo.getGoodsno() + "保存调价记录成功,请继续...");
                    ResetInput();
                } else {
                    tv_msg.setText("商品：" + goodsInfo.getGoodsno() + "保存调价记录失败!");
                }
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("调价失败" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * The edit boxes copy the label text rather than the raw values, so a retail price of 9.9
     * shows as "9.9" both in the label and in the box.
     */
    private void SetGoodsInfo(GoodsInfo goodsInfo) {
        try {
            tv_barcode.setText(goodsInfo.getBarcode());
            tv_goodsno.setText(goodsInfo.getGoodsno());
            tv_goodsname.setText(goodsInfo.getName());
            tv_curqty.setText(String.valueOf(goodsInfo.getCurqty()));

            tv_saleunit.setText(goodsInfo.getSaleunit());
            tv_inprice.setText(String.valueOf(goodsInfo.getLastprice()));

            tv_spec.setText(goodsInfo.getSpec());

            tv_memberprice.setText(String.valueOf(goodsInfo.getMemberprice()));
            ed_memberprice.setText(tv_memberprice.getText());

            tv_retailprice.setText(String.valueOf(goodsInfo.getRetailprice()));
            ed_retailprice.setText(tv_retailprice.getText());

            this.goodsInfo = goodsInfo;

            // Focusing and selecting all of the retail price lets the user type a new price
            // straight over the old one.
            ed_retailprice.requestFocus();
            ed_retailprice.selectAll();
        } catch (Exception e) {
            ToastUtil.showLongToast("设置商品信息提示" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears every shown field and price box and puts focus back in the goods input, ready for the
     * next item.
     */
    private void ResetInput() {
        tv_barcode.setText("");
        tv_goodsno.setText("");
        tv_goodsname.setText("");
        tv_curqty.setText("");

        tv_saleunit.setText("");
        tv_retailprice.setText("");
        tv_memberprice.setText("");
        tv_inprice.setText("");

        tv_spec.setText("");
        ed_memberprice.setText("");
        ed_retailprice.setText("");
        ed_barcode.setText("");
        ed_barcode.requestFocus();
    }

    @Override
    public void onProcessResult(ResultDataInfo result) {
        // goodsInfo still refers to the item just posted, because only a new selection replaces
        // it. Only the server's status "1" counts as adjusted.
        if (result.getSuccess() && "1".equals(JSON.parseObject(result.getJsonResult()).getString("status"))) {
            tv_msg.setText("商品：" + goodsInfo.getGoodsno() + "调价成功,请继续...");
            ResetInput();
        } else {
            tv_msg.setText("商品：" + goodsInfo.getGoodsno() + "调价失败！");
            // On failure the result's message goes only to the log; the screen shows a generic
            // failure line.
            Log.e(TAG, result.getMsg());
        }
    }

    /**
     * Entry point for items chosen in the search fragment; the form is refilled, and any unsaved
     * price edits are overwritten.
     */
    @Override
    public void onFragmentGoods(GoodsInfo goodsinfo) {
        SetGoodsInfo(goodsinfo);
    }
}
