/*
 * Shows the full details of one goods item looked up through the embedded GoodsSearchFragment.
 * Each result the fragment passes to onFragmentGoods overwrites the detail views through
 * SetGoodsInfo and then clears the barcode input. Nothing is kept between lookups except what the
 * views show.
 */
package cn.velnotix.hnmobile.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;

/* 商品查询
 * 使用GoodsSearchFragment
 * */

public class GoodsQueryActivity extends BaseActivity implements GoodsSearchFragment.OnFragmentGoodsListener {

    private static final String TAG = "GoodsQueryActivity";
    private Context context;
    private TextView tv_Catno, tv_classname, tv_pluname, tv_plucode, tv_spec, tv_model, tv_retailprice, tv_memberprice,
            tv_dmprice /*促销价*/, tv_lastprice, /*最近进价*/
            tv_curqty /*库存*/, tv_vendorno, /*供应商*/
            tv_parea /*区域*/, tv_saleunit,
            tv_barcode /*商品条码*/, tv_saleprice /*销售价格*/, tv_shelfid /*货架*/;

    private EditText ed_bar;

    GoodsSearchFragment fr_goods;

    /*呈现结果*/
    private void SetGoodsInfo(GoodsInfo goodsInfo) {
        // Any exception is caught and printed. A failure part way leaves the views already written
        // holding the new item, the rest holding the previous item, and the barcode input not
        // cleared.
        try {
            tv_pluname.setText(goodsInfo.getName());/*商品名称*/
            tv_plucode.setText(goodsInfo.getGoodsno());/*商品编号*/
            tv_Catno.setText(goodsInfo.getCatno());
            tv_classname.setText(goodsInfo.getCatname());
            // Vendor is shown as number, dash, name, e.g. vendorno 012 with vendorname X gives
            // 012-X.
            tv_vendorno.setText(goodsInfo.getVendorno()+"-"+goodsInfo.getVendorname());
            tv_parea.setText(goodsInfo.getParea());
            tv_saleunit.setText(goodsInfo.getSaleunit());
            tv_spec.setText(goodsInfo.getSpec()); /*规格*/
            tv_model.setText(goodsInfo.getModel()); /*型号*/
            tv_retailprice.setText(String.valueOf(goodsInfo.getRetailprice()));/*零售价*/
            tv_memberprice.setText(String.valueOf(goodsInfo.getMemberprice()));/*会员价*/
            tv_lastprice.setText(String.valueOf(goodsInfo.getLastprice()));/*最后进价*/
            tv_curqty.setText(String.valueOf(goodsInfo.getCurqty()));/*库存*/
            tv_barcode.setText(String.valueOf(goodsInfo.getBarcode()));
            tv_dmprice.setText(String.valueOf(goodsInfo.getDminfo()));
            tv_saleprice.setText(String.valueOf(goodsInfo.getSaleprice()));
            // Clearing the input last readies it for the next scan, and it happens only if every
            // view above was set without an exception.
            ed_bar.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_query);
        if (tv_title != null) {
            tv_title.setText("商品查询");
        }

        tv_Catno = (TextView) findViewById(R.id.tv_Catno);
        tv_classname = (TextView) findViewById(R.id.tv_classname);
        tv_pluname = (TextView) findViewById(R.id.tv_name);
        tv_plucode = (TextView) findViewById(R.id.tv_goodsno);
        tv_spec = (TextView) findViewById(R.id.tv_spec);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_retailprice = (TextView) findViewById(R.id.tv_retailprice);
        tv_memberprice = (TextView) findViewById(R.id.tv_memberprice);
        tv_dmprice = (TextView) findViewById(R.id.tv_dmprice);
        tv_lastprice = (TextView) findViewById(R.id.tv_lastprice);
        tv_saleprice = (TextView) findViewById(R.id.tv_saleprice);
        tv_parea = (TextView) findViewById(R.id.tv_parea);
        tv_vendorno = (TextView) findViewById(R.id.tv_vendorno);
        tv_curqty = (TextView) findViewById(R.id.tv_curqty);
        tv_saleunit = (TextView) findViewById(R.id.tv_saleunit);
        tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        // Found by id in the activity's view tree. SetGoodsInfo clears it after each shown result.
        ed_bar = (EditText) findViewById(R.id.ed_fr_goodsno);

        fr_goods = (GoodsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fr_goods_search);
        if (fr_goods != null) {
            fr_goods.setGetSubno(false);
        }

        context = this;

        // Without isQInPrice, the last purchase price view is hidden, but SetGoodsInfo still
        // writes the value into it.
        if (!isQInPrice) {
            tv_lastprice.setVisibility(View.GONE);
        }

    }

    @Override
    public void onFragmentGoods(GoodsInfo goodsInfo) {
        // Every result replaces the whole display, with no check of the goods type.
        SetGoodsInfo(goodsInfo);
    }
}
