/*
 * Collects the lines of one receipt for the business type named in the launching intent, then
 * saves it to the server or to local storage. A three-page ViewPager holds header fields, a goods
 * entry form and the detail list. The goods search fragment hands a found item to onFragmentGoods,
 * SetGoodsInfo shows it, and AddRecord turns the form into a ReceiptDetailInfo in listDetail. Each
 * change to listDetail ends with ShowListView to refresh totals, and most also write the list as
 * JSON to SPUtils under the busiType key so onCreate can offer to restore it. SaveReceipt posts
 * the receipt when connected or passes it to ReceiptDao otherwise.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.velnotix.hnmobile.Adapter.receiptDetailAdapters;
import cn.velnotix.hnmobile.Base.Constants;
import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.db.ReceiptDao;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;
import cn.velnotix.hnmobile.util.EditFocus;
import cn.velnotix.hnmobile.util.ExceptionLog;
import cn.velnotix.hnmobile.util.SPUtils;
import cn.velnotix.hnmobile.util.ToastUtil;
import cn.velnotix.hnmobile.util.StringUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 单据：如 进货，盘点，配送
 */
public class ReceiptActivity extends BaseActivity implements
        GoodsSearchFragment.OnFragmentGoodsListener,
        receiptDetailAdapters.IButtonClickListner, DataProcess.DataProcessListner {
    private final String TAG = "ReceiptActivity";
    private EditText ed_barcode;    //条码
    private ImageButton ib_allocno, ib_planno, ib_instore; //配送单 计划订单搜索
    private EditText ed_allocno, ed_planno, ed_instore;
    private TextView tv_goodsname, tv_goodsno, tv_saleunit, tv_retailprice, tv_memberprice;
    private TextView tv_spec, tv_taxprice, tv_validdays;
    private TextView tv_curqty, tv_barcode;
    private TextView tv_inprice, tv_sumamt, tv_sumqty;  //进货价，金额，数量
    private EditText ed_qty; // 数量
    /**
     * Page that NewReceipt returns to after a save. It stays 0 unless onCreate sets it to 1 for
     * the types it switches on.
     */
    private int firtPage = 0;

    Button btn_tab_detail, btn_tab_save, btn_tab_next, btn_tab_back;
    Button btn_detail_edit;
    /**
     * Replaced in onCreate by the "busitype" intent extra before any other method reads it. It is
     * the key for the stored draft, the title lookup and the branches that treat "DM" apart from
     * the others.
     */
    private String busiType = "JH";
    ViewPager mViewPager;
    private PagerAdapter pagerAdapter;
    //ViewPage资源
    private ArrayList<View> mList = new ArrayList<View>();
    private ListView listView;
    /**
     * Line built by AddRecord while a duplicate dialog is open. ResetInput has already cleared the
     * form by the time the user answers, so ModifyRecord(boolean) reads the new quantity or price
     * from here.
     */
    private ReceiptDetailInfo receiptDetail;
    private ArrayList<ReceiptDetailInfo> listDetail = new ArrayList<ReceiptDetailInfo>();    //单据明细
    private receiptDetailAdapters receiptDetailAdapter;
    GoodsSearchFragment fr_goods;
    private LinearLayout ll_edit;
    private ShopInfo shopInfo;
    /**
     * Index of the line chosen for editing in onDetailClick. ModifyRecord() uses it later, so it
     * only holds a meaningful value after an "edit" click.
     */
    private int position;
    private DataProcess dataProcess;
    private GoodsInfo goodsInfo;
    /**
     * Index in listDetail of the line whose goodsno matches the one being added, or -1 when there
     * is none. ModifyRecord(boolean) reads it after the duplicate dialog closes.
     */
    private int dupPostion;
    private final int REQUEST_GOODS = 1; //请求商品搜索
    private final int REQUEST_VENDOR = 2; //供应商搜索
    private final int REQUEST_CUST = 3; //会员搜索
    private EditText ed_detail_qty, ed_detail_price;  //单据明细编辑控件
    /**
     * Number given to the next new line. It only advances when AddRecord appends a line, and after
     * a restore it continues from the last stored line, so 5 restored lines ending at rowno 5 give
     * the next one 6.
     */
    private int rowno = 1;
    /**
     * Toggled between "0" and "1" by the ib_dmcust_type button, which also switches its icon.
     */
    private String dmtype = "0";  //促销单：会员类型 0 普通 1 VIP
    private TextView tv_price_title, tv_title_qty;
    private TableRow row_planno, row_dmname, row_dmtype; //配送单号 TR 一起隐藏显示
    ImageButton ib_receipt_add, ib_receipt_dmtype;
    private EditText ed_dmname, ed_dmprice;

    /**
     * Order matters here: busiType must be read before initView, which checks it against "DM", and
     * the views must exist before initEvents attaches listeners. Any exception during setup is
     * caught, shown as a toast and logged, so the activity stays open with whatever was built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_receipt);
            busiType = getIntent().getStringExtra("busitype");
            initView();
            initEvents();
            resetTabBtn();
            // "CP" needs a network connection. Offline, the activity closes before dataProcess is
            // created or any draft is offered.
            if (busiType.equals("CP") && !super.isConnected) {
                ToastUtil.showLongToast("抽盘只能在联网状态下运行！");
                finish();
                return;
            }

            tv_title.setText(Constants.BusiType.get(busiType));
            // This DataProcess, with busiType as its request name, is the one that reports back to
            // this activity through onProcessResult.
            AccessParams accessParams = new AccessParams(ReceiptActivity.this, "http://shop.example:8777/API/APPHANDLER.ASHX", busiType);
            dataProcess = new DataProcess(accessParams);
            dataProcess.SetDataListner(this);
            // For "YH", "PL", "CP" and "DH" only the start page changes. "DM" also swaps the
            // quantity field for a price field, since its lines carry a price instead of a
            // quantity. Other types keep firtPage at 0.
            switch (busiType) {
                case "YH":
                case "PL":
                case "CP":
                case "DH":
                    mViewPager.setCurrentItem(1);
                    firtPage = 1;
                    break;
                case "DM":
                    tv_title_qty.setText("促销价：");
                    ed_qty.setVisibility(View.GONE);
                    ed_dmprice.setVisibility(View.VISIBLE);
                    firtPage = 1;
                    break;
            }
            // Every type opens on the entry form. firtPage only decides where NewReceipt goes
            // after a save.
            mViewPager.setCurrentItem(1);
            //重新加载 未提交的数据
            final String jsonString = String.valueOf(SPUtils.get(ReceiptActivity.this, busiType, ""));
            if (jsonString != null && !jsonString.isEmpty()) {   //未完成的数据
                final ArrayList<ReceiptDetailInfo> list = (ArrayList<ReceiptDetailInfo>) JSON.parseArray(jsonString, ReceiptDetailInfo.class);
                if (list != null && list.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("上次有未处理完数据，是否恢复?");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The recovered list is cloned into listDetail. ShowListView then
                            // builds the adapter on this list, since no adapter exists yet. New
                            // lines number on from the last recovered one.
                            listDetail = (ArrayList<ReceiptDetailInfo>) list.clone();
                            rowno = list.get(list.size() - 1).getRowno() + 1;
                            ShowListView();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining drops the stored draft. The dialog cannot be cancelled, so
                            // one of the two answers always runs.
                            SPUtils.remove(ReceiptActivity.this, busiType);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("初始化提示：" + e.getMessage());
            ExceptionLog.Log(e, this);
        }
    }

    //注册事件
    private void initEvents() {
        btn_tab_detail.setOnClickListener(onClick);
        btn_tab_next.setOnClickListener(onClick);
        btn_tab_save.setOnClickListener(onClick);
        btn_tab_back.setOnClickListener(onClick);
        ib_receipt_add.setOnClickListener(onClick);
        btn_detail_edit.setOnClickListener(onClick);
        ib_planno.setOnClickListener(onClick);
        ib_allocno.setOnClickListener(onClick);
        ib_receipt_dmtype.setOnClickListener(onClick);
        ed_qty.setOnEditorActionListener(onEditAction);
        ed_dmprice.setOnEditorActionListener(onEditAction);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {     //跳到需要录入的地方
                // For "YH" and "DH", any move to the header page jumps straight on to the entry
                // form. The button update below reads getCurrentItem, so it reflects that
                // redirected page.
                if (position == 0) {
                    switch (busiType) {
                        case "YH":
                        case "DH":
                            mViewPager.setCurrentItem(1);
                            break;
                    }
                }
                int curPage = mViewPager.getCurrentItem();
                // All four tab buttons are hidden first, then only those for the current page are
                // shown: "next" on the header, "save" and "detail" on the form, "save" and "back"
                // on the list.
                resetTabBtn();
                switch (curPage) {
                    case 0:
                        btn_tab_next.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        btn_tab_save.setVisibility(View.VISIBLE);
                        btn_tab_detail.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        btn_tab_save.setVisibility(View.VISIBLE);
                        btn_tab_back.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    //统一绑定控件事件监听
    View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_btn_detail: //查看明细
                    // The list page is only reachable with at least one line, so an empty list is
                    // never shown.
                    if (listDetail.size() == 0) {
                        Toast.makeText(ReceiptActivity.this, "请先增加明细记录！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.tab_btn_back:  //返回
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.tab_btn_next:  //下一步
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.tab_btn_save:  //提交
                    // Saving happens only after this confirmation. "否" has a null listener, so it
                    // only closes the dialog.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReceiptActivity.this);
                    builder.setMessage("是否确认存盘？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SaveReceipt();
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                    break;
                case R.id.ib_receipt_add:  //添加记录
                    // Typing exactly "00000" as the quantity fills the list from local goods data
                    // instead of adding the current item.
                    if (ed_qty.getText().toString().equals("00000")) { //输入00000 时出测试数据
                        MakeTestData();
                    } else {
                        AddRecord();
                    }
                    break;
                case R.id.ib_allocno_search: //搜索配送单
                    GetAllocDetail("");
                    break;
                case R.id.ib_dmcust_type:   //促销单的会员类型切换 0 普通 1 VIP
                    if (dmtype.equals("0")) {
                        dmtype = "1";
                        ib_receipt_dmtype.setImageResource(R.mipmap.dmvip);
                    } else {
                        dmtype = "0";
                        ib_receipt_dmtype.setImageResource(R.mipmap.dmnormal);
                    }
                    break;
                case R.id.btn_detail_edit: //编辑记录
                    // The no-argument overload saves the quantity typed in the list page's edit
                    // row for the line chosen in onDetailClick.
                    ModifyRecord();
                    break;
            }
        }
    };

    /**
     * Builds the three pager pages and looks up widgets in whichever page owns them, with the tab
     * buttons taken from the activity layout itself. All of it depends on the goods search
     * fragment. Without it, the activity shows a toast and finishes, leaving every widget field
     * unset.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_receipt);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view0 = inflater.inflate(R.layout.receipt_main, null);
        View view1 = inflater.inflate(R.layout.receipt_detail_input, null);
        View view2 = inflater.inflate(R.layout.import_detail_list, null);
        mList.add(view0);
        mList.add(view1);
        mList.add(view2);
        fr_goods = (GoodsSearchFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fr_receipt_goods_search);
        if (fr_goods != null) {
            // Sub numbers are requested from the fragment for every type except "DM", which turns
            // the flag back off.
            fr_goods.setGetSubno(true);
            if(busiType.equals("DM"))
                fr_goods.setGetSubno(false);
            ed_barcode = fr_goods.getEd_barcode();
            //公用控件
            row_planno = (TableRow) view0.findViewById(R.id.row_planno);
            ed_planno = (EditText) view0.findViewById(R.id.edit_receipt_planno);
            ed_allocno = (EditText) view0.findViewById(R.id.edit_receipt_allocno);
            ib_allocno = (ImageButton) view0.findViewById(R.id.ib_allocno_search);
            ib_planno = (ImageButton) view0.findViewById(R.id.ib_planno_search);
            tv_goodsname = (TextView) view1.findViewById(R.id.tv_receipt_goodsname);
            tv_goodsno = (TextView) view1.findViewById(R.id.tv_receipt_goodsno);
            tv_saleunit = (TextView) view1.findViewById(R.id.tv_receipt_saleunit);
            tv_retailprice = (TextView) view1.findViewById(R.id.tv_receipt_retailprice);
            tv_memberprice = (TextView) view1.findViewById(R.id.tv_receipt_membprice);
            tv_spec = (TextView) view1.findViewById(R.id.tv_receipt_spec);
            tv_taxprice = (TextView) view1.findViewById(R.id.tv_receipt_taxprice);
            tv_validdays = (TextView) view1.findViewById(R.id.tv_receipt_validdays);
            tv_curqty = (TextView) view1.findViewById(R.id.tv_receipt_curqty);
            tv_barcode = (TextView) view1.findViewById(R.id.tv_receipt_barcode);
            tv_inprice = (TextView) view1.findViewById(R.id.tv_receipt_inprice);
            tv_sumamt = (TextView) view1.findViewById(R.id.tv_receipt_sumamt);
            tv_sumqty = (TextView) view1.findViewById(R.id.tv_receipt_sumqty);
            ed_qty = (EditText) view1.findViewById(R.id.edit_receipt_qty);
            btn_tab_detail = (Button) findViewById(R.id.tab_btn_detail);
            btn_tab_back = (Button) findViewById(R.id.tab_btn_back);
            btn_tab_save = (Button) findViewById(R.id.tab_btn_save);
            btn_tab_next = (Button) findViewById(R.id.tab_btn_next);
            ll_edit = (LinearLayout) view2.findViewById(R.id.ll_list_edit);
            ed_detail_price = (EditText) view2.findViewById(R.id.ed_detail_price);
            ed_detail_qty = (EditText) view2.findViewById(R.id.ed_detail_qty);
            btn_detail_edit = (Button) view2.findViewById(R.id.btn_detail_edit);

            tv_price_title = (TextView) view2.findViewById(R.id.tv_detailprice_title);
            // The price column of the edit row is hidden for all types, so only the quantity can
            // be changed from the list page.
            tv_price_title.setVisibility(View.GONE);
            ed_detail_price.setVisibility(View.GONE);
            //促销单
            row_dmtype = (TableRow) view0.findViewById(R.id.row_dmtype);
            row_dmname = (TableRow) view0.findViewById(R.id.row_dmname);
            tv_title_qty = (TextView) view1.findViewById(R.id.tv_title_qty);
            ed_dmprice = (EditText) view1.findViewById(R.id.edit_receipt_dmprice);
            ed_dmname = (EditText) view0.findViewById(R.id.ed_dmname);
            ib_receipt_dmtype = (ImageButton) view0.findViewById(R.id.ib_dmcust_type);
            ib_receipt_add = (ImageButton) view1.findViewById(R.id.ib_receipt_add);
            pagerAdapter = new PagerAdapter() {
                //Viewpage中有几个item
                @Override
                public int getCount() {
                    return mList.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    // Identity works here because instantiateItem returns the page view itself as
                    // the key object.
                    return view == object;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(mList.get(position));
                }

                //添加view，并返回这个对象
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = mList.get(position);
                    container.addView(view);
                    return view;
                }
            };
            mViewPager.setAdapter(pagerAdapter);
            tv_title.setText(Constants.BusiType.get(busiType));
        } else {
            ToastUtil.showShortToast("初始化失败");
            finish();
        }
    }

    //重置tab按钮
    private void resetTabBtn() {
        // Hides every tab button. The page listener shows the right ones again after each page
        // change.
        btn_tab_detail.setVisibility(View.GONE);
        btn_tab_save.setVisibility(View.GONE);
        btn_tab_next.setVisibility(View.GONE);
        btn_tab_back.setVisibility(View.GONE);

    }

    //设置查询到的商品信息
    @Override
    public void onFragmentGoods(GoodsInfo goodsInfo) {
        // The item is kept because AddRecord copies fields such as catid, deptid, vendor and gid
        // from it, while name, code and price come from the text views that SetGoodsInfo fills.
        this.goodsInfo = goodsInfo;
        SetGoodsInfo(goodsInfo);
    }

    //返回结果
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //出测试数据
    private void MakeTestData() {
        try {
            int i = 1;
            for (int j = 0; j < 3; j++) {
                ArrayList<GoodsInfo> lstGoods = (ArrayList<GoodsInfo>) DataSupport.offset(j * 100).limit(100).find(GoodsInfo.class);
                if (lstGoods != null && lstGoods.size() > 0) {
                    for (GoodsInfo goodsInfo : lstGoods) {
                        ReceiptDetailInfo detailInfo = new ReceiptDetailInfo();
                        detailInfo.setName(goodsInfo.getName());
                        detailInfo.setBarcode(goodsInfo.getBarcode());
                        detailInfo.setGoodsno(goodsInfo.getGoodsno());
                        detailInfo.setPrice(goodsInfo.getLastprice());
                        detailInfo.setRetailprice(goodsInfo.getRetailprice());
                        detailInfo.setCatno(goodsInfo.getCatno());
                        detailInfo.setDeptno(goodsInfo.getDeptno());
                        detailInfo.setCostprice(goodsInfo.getCurprice());
                        detailInfo.setTaxratio(goodsInfo.getIntaxratio());
                        detailInfo.setQty("1");  //数量
                        detailInfo.setAmt(String.valueOf(new BigDecimal(detailInfo.getQty()).multiply(new BigDecimal(detailInfo.getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP)));
                        detailInfo.setRowno(i);
                        listDetail.add(detailInfo);
                        i++;
                    }
                } else
                    break;
            }
            ShowListView();
        } catch (Exception e) {
            ToastUtil.showLongToast(e.getMessage());
        }
    }

    //增加单据明细
    private void AddRecord() {
        try {
            // An empty code field means no item has been chosen, or ResetInput has cleared the
            // form since the last one.
            if (tv_goodsno.getText().toString().isEmpty()) {
                Toast.makeText(ReceiptActivity.this, "请先输入商品！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_barcode);
                return;
            }
            if (busiType.equals("DM")) {
                if (ed_dmprice.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("请先输入促销价格！");
                    EditFocus.Focus(ed_dmprice);
                    return;
                }
                // Text that is not a number makes new BigDecimal throw. The catch block below
                // reports it as an add failure.
                if (new BigDecimal(ed_dmprice.getText().toString()).compareTo(BigDecimal.ZERO) == 0) {
                    Toast.makeText(ReceiptActivity.this, "请先输入促销价格！", Toast.LENGTH_SHORT).show();
                    EditFocus.Focus(ed_dmprice);
                    return;
                }
            } else {//非促销单
                if (ed_qty.getText().toString().isEmpty()) {
                    ToastUtil.showShortToast("请先输入数量！");
                    EditFocus.Focus(ed_qty);
                    return;
                }
                BigDecimal qty = new BigDecimal(ed_qty.getText().toString());
                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                    Toast.makeText(ReceiptActivity.this, "请先输入数量！", Toast.LENGTH_SHORT).show();
                    EditFocus.Focus(ed_qty);
                    return;
                }
                // The upper limit comes from Constants.MaxQty. Anything above it is refused and
                // focus stays on the quantity field.
                if (qty.compareTo(Constants.MaxQty) > 0) {
                    Toast.makeText(ReceiptActivity.this, "数量不能超过999999！", Toast.LENGTH_SHORT).show();
                    EditFocus.Focus(ed_qty);
                    return;
                }
            }
            ReceiptDetailInfo receiptDetailInfo = new ReceiptDetailInfo();
            receiptDetailInfo.setName(tv_goodsname.getText().toString());
            receiptDetailInfo.setBarcode(tv_barcode.getText().toString());
            receiptDetailInfo.setGoodsno(tv_goodsno.getText().toString());
            // The line's price is the text of tv_taxprice, which SetGoodsInfo fills with the
            // item's lastprice.
            receiptDetailInfo.setPrice(tv_taxprice.getText().toString());  //取含税进价
            receiptDetailInfo.setRetailprice(goodsInfo.getRetailprice());
            receiptDetailInfo.setCatid(goodsInfo.getCatid());
            receiptDetailInfo.setCatno(goodsInfo.getCatno());
            receiptDetailInfo.setDeptid(goodsInfo.getDeptid());
            receiptDetailInfo.setDeptno(goodsInfo.getDeptno());
            receiptDetailInfo.setCostprice(goodsInfo.getLastprice());
            receiptDetailInfo.setTaxratio(goodsInfo.getIntaxratio());
            receiptDetailInfo.setSaleunit(goodsInfo.getSaleunit());
            receiptDetailInfo.setVendorid(goodsInfo.getVendorid());
            receiptDetailInfo.setVendorno(goodsInfo.getVendorno());
            receiptDetailInfo.setCurqty(goodsInfo.getCurqty());
            receiptDetailInfo.setGid(goodsInfo.getGid());
            receiptDetailInfo.setRowno(rowno);
            // "DM" lines store the entered price as nretailprice and a zero quantity and amount,
            // so they add nothing to the totals.
            if (busiType.equals("DM")) {
                receiptDetailInfo.setNretailprice(ed_dmprice.getText().toString());
                receiptDetailInfo.setAmt("0");
                receiptDetailInfo.setQty("0");
            } else {
                receiptDetailInfo.setQty(ed_qty.getText().toString()); //数量
                // Amount is quantity times price, rounded half-up to 2 places. Quantity 3 at price
                // 2.335 gives 7.005, which becomes "7.01".
                receiptDetailInfo.setAmt(String.valueOf(new BigDecimal(receiptDetailInfo.getQty()).multiply(new BigDecimal(receiptDetailInfo.getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP)));
            }

            dupPostion = -1;  //判断是否重复
            for (ReceiptDetailInfo info : listDetail) {
                // Lines are matched by goodsno. The dialog opens without blocking, so the steps
                // below run before the user answers, and the new line is not appended while a
                // match is recorded.
                if (info.getGoodsno().equals(receiptDetailInfo.getGoodsno())) {  //商品存在了
                    dupPostion = listDetail.indexOf(info);
                    receiptDetail = receiptDetailInfo;
                    AlertDialog.Builder alterDiaglog = new AlertDialog.Builder(ReceiptActivity.this);
                    if (!busiType.equals("DM")) {
                        // For other types, "是" adds the new quantity to the old one and "否"
                        // replaces it.
                        alterDiaglog.setMessage("代码:" + info.getGoodsno() + "已经存在，累加(是)覆盖(否)?");
                    } else
                        alterDiaglog.setMessage("代码:" + info.getGoodsno() + "已经存在，是否覆盖?");
                    alterDiaglog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ModifyRecord(true);
                        }
                    });
                    alterDiaglog.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // For "DM", "否" keeps the existing line unchanged. Only "是" overwrites
                            // its price.
                            if (busiType.equals("DM")) {

                                return;
                            }
                            ModifyRecord(false);
                        }
                    });
                    alterDiaglog.setCancelable(true);
                    alterDiaglog.show();
                }
            }
            // Only new items take a row number, so rowno advances once per distinct goods code.
            if (dupPostion == -1) {  //不重复就增加
                listDetail.add(receiptDetailInfo);
                rowno++;
            }
            // The form is cleared right away, even while a duplicate dialog is open. This is why
            // the pending line is kept in receiptDetail.
            ResetInput();
            ShowListView();

            //简单存储
            SPUtils.put(ReceiptActivity.this, busiType, JSONArray.toJSONString(listDetail));
        } catch (Exception e) {
            ToastUtil.showLongToast("增加失败：" + e.getMessage());
            ExceptionLog.Log(e, this);
        }
    }

    //更新商品明细
    private void ModifyRecord() {
        // An empty or non-numeric quantity counts as zero and is refused like it.
        BigDecimal Qty = StringUtil.toDecimal(ed_detail_qty.getText().toString());
        if (Qty.compareTo(BigDecimal.ZERO) == 0) {
            Toast.makeText(ReceiptActivity.this, "请先输入数量！", Toast.LENGTH_SHORT).show();
            EditFocus.Focus(ed_detail_qty);
            return;
        }
        // The price comes from the stored line, so only the quantity changes. The amount is not
        // rounded here: quantity 2 at price 1.50 gives "3.00", and at 0.333 it gives "0.666".
        BigDecimal Price = new BigDecimal(listDetail.get(position).getPrice());
        ReceiptDetailInfo detailInfo = listDetail.get(position);
        detailInfo.setQty(String.valueOf(Qty));
        detailInfo.setAmt(String.valueOf(Qty.multiply(Price)));
        listDetail.set(position, detailInfo);

        ShowListView();
        SPUtils.put(ReceiptActivity.this, busiType, JSONArray.toJSONString(listDetail));
        // The edit row is hidden only after a successful update. A zero quantity leaves it open
        // with focus on the quantity field.
        ll_edit.setVisibility(View.GONE);
    }

    //更新商品 是否覆盖
    private void ModifyRecord(boolean isAccum) //累加数量
    {
        // Changes the existing line in place at dupPostion, using the pending line stored in
        // receiptDetail by AddRecord.
        ReceiptDetailInfo detailInfo = listDetail.get(dupPostion);
        if (busiType.equals("DM")) {  //修改促销价，输入框此时已被清空，取暂存的明细
            detailInfo.setNretailprice(receiptDetail.getNretailprice());
        } else {
            if (isAccum) {
                // Adds the quantities: an existing 2 plus a new 3 becomes "5". The amount is then
                // recomputed as 5 times the existing line's price, without rounding.
                detailInfo.setQty(String.valueOf(new BigDecimal(detailInfo.getQty()).add(new BigDecimal(receiptDetail.getQty()))));
            } else {
                detailInfo.setQty(receiptDetail.getQty());
            }

            detailInfo.setAmt(String.valueOf(new BigDecimal(detailInfo.getQty()).multiply(new BigDecimal(detailInfo.getPrice()))));
        }
        listDetail.set(dupPostion, detailInfo);
        ShowListView();
        SPUtils.put(ReceiptActivity.this, busiType, JSONArray.toJSONString(listDetail));
    }

    //存盘 提交服务器
    private void SaveReceipt() {
        try {
            if (listDetail == null || listDetail.size() == 0) {
                Toast.makeText(ReceiptActivity.this, "请先输入商品！", Toast.LENGTH_SHORT).show();
                return;
            }
            ReceiptInfo receiptInfo = new ReceiptInfo();
            receiptInfo.setShopid(user.getShopid());
            receiptInfo.setBusitype(busiType);
            receiptInfo.setReceiptqty(GetSumQty().toString());  //合计数量
            receiptInfo.setReceiptamt(GetSumAmt().toString());  //合计金额
            // 单据号=busitype+时间戳
            long tempdate = System.currentTimeMillis();
            String receiptno = busiType + String.valueOf(tempdate);
            receiptInfo.setReceiptno(receiptno);
            receiptInfo.setOperatorno(user.getOperatorno());
            Date today = new Date();
            receiptInfo.setInputdate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(today));
            //当前门店
            receiptInfo.setStoreno(storeInfo.getStoreno());
            receiptInfo.setStoreid(storeInfo.getStoreid());
            receiptInfo.setOpid(user.getOpid());
            receiptInfo.setOperatorno(user.getOperatorno());
            // When online, each line's toJson output goes into one JSON array, posted together
            // with the header JSON and the business type under the request name "SaveReceipt".
            // When offline, ReceiptDao stores the receipt and the form is reset only if Save
            // returns true.
            if (super.isConnected) {  //联网存盘
                JSONArray lst = new JSONArray();
                for (ReceiptDetailInfo receiptDetailInfo : listDetail) {
                    lst.add(receiptDetailInfo.toJson());
                }

                AccessParams accessParams = new AccessParams(ReceiptActivity.this, "http://shop.example:8777/API/APPHANDLER.ASHX", "SaveReceipt");
                Map<String, String> AddParams = new HashMap<String, String>();
                AddParams.put("receipt", receiptInfo.toJson().toJSONString());
                AddParams.put("detaildata", lst.toJSONString());
                AddParams.put("busitype", receiptInfo.getBusitype());
                dataProcess = new DataProcess(accessParams);
                dataProcess.PostData(AddParams);

            } else {
                if (ReceiptDao.Save(ReceiptActivity.this, receiptInfo, listDetail)) {
                    NewReceipt();
                }
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("存盘失败：" + e.getMessage());
            ExceptionLog.Log(e, this);
        }
    }

    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only a hardware Enter key-down is handled. It moves focus to the add button and
            // consumes the event. Any other key, or an editor action with no key event, returns
            // false and gets default handling.
            if (event != null) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (v.getId()) {
                        case R.id.edit_receipt_dmprice:
                            EditFocus.ButtonFocus(ib_receipt_add);
                            break;
                        case R.id.edit_receipt_qty:
                            EditFocus.ButtonFocus(ib_receipt_add);
                            break;
                    }
                    return true;
                }
            }
            return false;
        }
    };

    //重置输入项目
    private void ResetInput() {
        // tv_taxprice and tv_inprice keep their last values. AddRecord still refuses to add until
        // a new item fills the code field.
        tv_barcode.setText("");
        tv_goodsno.setText("");
        tv_goodsname.setText("");
        tv_curqty.setText("");
        ed_qty.setText("");
        tv_saleunit.setText("");
        tv_retailprice.setText("");
        tv_memberprice.setText("");
        tv_spec.setText("");
        ed_dmprice.setText("");
        ed_barcode.setText("");
        EditFocus.Focus(ed_barcode);

    }

    //新的单据
    private void NewReceipt() {
        // Removes the stored draft along with the in-memory lines. rowno is left as it is, so
        // numbering continues from the previous receipt.
        SPUtils.remove(ReceiptActivity.this, busiType);
        listDetail.clear();
        receiptDetail = new ReceiptDetailInfo();
        ShowListView();
        ed_dmname.setText("");
        // Returns to page 1 or 0, as onCreate set firtPage for this business type.
        mViewPager.setCurrentItem(firtPage);

    }

    //请求API返回值
    @Override
    public void onProcessResult(ResultDataInfo resultDataInfo) {
        JSONObject jsonObject = null;
        // A reply that arrives successfully but has status "0" shows the server's msg and stops,
        // whatever the request name. jsonObject stays null only when the request failed, and the
        // failure check below returns before it is read.
        if (resultDataInfo.getSuccess()) {
            jsonObject = (JSONObject) JSON.parse(resultDataInfo.getJsonResult());
            if (jsonObject.getString("status").equals("0")) { //有异常
                Toast.makeText(ReceiptActivity.this, "提示:" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String busitype = resultDataInfo.getbusiType();
        switch (busitype) {     //根据各自功能处理 消息
            case "getresult":
            case "SaveReceipt":
                if (!resultDataInfo.getSuccess()) {
                    Toast.makeText(ReceiptActivity.this, "保存失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Status "1" means saved: the returned receiptno is shown and the form is reset.
                // Any other status shows the message and raw JSON and keeps the lines for another
                // attempt.
                if (jsonObject.getString("status").equals("1")) {
                    Toast.makeText(ReceiptActivity.this, "保存成功,单据号：" + jsonObject.getString("receiptno"), Toast.LENGTH_SHORT).show();
                    NewReceipt();
                } else {
                    Toast.makeText(ReceiptActivity.this, "保存失败！" + resultDataInfo.getMsg() +
                            resultDataInfo.getJsonResult(), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //显示商品信息
    private void SetGoodsInfo(GoodsInfo goodsInfo) {
        try {
            tv_barcode.setText(goodsInfo.getBarcode());
            tv_goodsno.setText(goodsInfo.getGoodsno());
            tv_goodsname.setText(goodsInfo.getName());
            tv_curqty.setText(String.valueOf(goodsInfo.getCurqty()));
            // The item's lastprice is shown twice, in tv_taxprice and tv_inprice. AddRecord reads
            // the price from tv_taxprice.
            tv_taxprice.setText(String.valueOf(goodsInfo.getLastprice()));
            tv_saleunit.setText(goodsInfo.getSaleunit());
            tv_curqty.setText(String.valueOf(goodsInfo.getCurqty()));
            tv_spec.setText(goodsInfo.getSpec());
            tv_memberprice.setText(String.valueOf(goodsInfo.getMemberprice()));
            tv_retailprice.setText(String.valueOf(goodsInfo.getRetailprice()));
            tv_inprice.setText(String.valueOf(goodsInfo.getLastprice()));
            // Focus goes to the field AddRecord checks next: the price for "DM", the quantity for
            // all other types.
            if (busiType.equals("DM"))
                EditFocus.Focus(ed_dmprice);
            else
                EditFocus.Focus(ed_qty);
        } catch (Exception e) {
            ToastUtil.showLongToast("设置商品信息提示：" + e.getMessage());
            ExceptionLog.Log(e, this);
        }
    }

    //刷新明细 ViewList
    private void ShowListView() {
        // The adapter is created once, on the first refresh, bound to whatever list listDetail
        // points to then. Later calls pass the current list to onDataChange. The totals are
        // recomputed from listDetail every time.
        if (receiptDetailAdapter == null) {
            listView = (ListView) findViewById(R.id.lv_reciept_detail);
            receiptDetailAdapter = new receiptDetailAdapters(listDetail, this);
            listView.setAdapter(receiptDetailAdapter);
            receiptDetailAdapter.SetButtonClickListner(this);
        } else {
            receiptDetailAdapter.onDataChange(listDetail);
        }
        tv_sumamt.setText(GetSumAmt().toString());
        tv_sumqty.setText(GetSumQty().toString());

    }

    //合计金额
    private BigDecimal GetSumAmt() {
        // Sums the amount strings, starting at 0.00, so an empty list shows "0.00". Lines of
        // "7.01" and "3.00" give 10.01. A non-numeric amount makes new BigDecimal throw.
        BigDecimal dSumAmt = new BigDecimal("0.00");
        for (ReceiptDetailInfo receiptDetailInfo : listDetail) {
            dSumAmt = dSumAmt.add(new BigDecimal(receiptDetailInfo.getAmt()));
        }
        return dSumAmt;
    }

    //合计数量
    private BigDecimal GetSumQty() {
        // Quantities are summed the same way. "DM" lines add 0, and quantities 2 and 3 give 5.00.
        BigDecimal dSumQty = new BigDecimal("0.00");
        for (ReceiptDetailInfo receiptDetailInfo : listDetail) {
            dSumQty = dSumQty.add(new BigDecimal(receiptDetailInfo.getQty()));
        }
        return dSumQty;
    }

    //自定义接口，编辑删除选项
    @Override
    public void onDetailClick(String action, final int position) {
        // "edit" opens the edit row with the line's current quantity and remembers the index for
        // ModifyRecord(). "delete" asks first, then removes the line by index, refreshes and saves
        // the draft. Other lines keep their row numbers.
        if (action.equals("edit")) {

            ll_edit.setVisibility(View.VISIBLE);
            ed_detail_qty.setText(listDetail.get(position).getQty().toString());
            this.position = position;
        } else if (action.equals("delete")) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("真的要删除商品;" + listDetail.get(position).getName() + "?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            listDetail.remove(position);
                            ShowListView();
                            SPUtils.put(ReceiptActivity.this, busiType, JSONArray.toJSONString(listDetail));
                        }
                    }).setCancelable(true).show();
        }
    }

    //获取配送单明细
    private void GetAllocDetail(String PlanNo) {

    }


}
