/*
 * Runs a document-entry screen on a three-page ViewPager: page 0 holds the storage and order
 * number, page 1 the vendor or customer plus the current goods entry, and page 2 the entered lines
 * with their totals. Goods arrive through the search fragment's onFragmentGoods callback, pass the
 * optional order and vendor checks, and are shown by SetGoodsInfo. AddRecord then validates
 * quantity, price and date, and either appends a ReceiptDetailInfo to listDetail or merges it into
 * an existing line. Each add, edit or delete rewrites listDetail as a JSON draft in SPUtils under
 * busiType, and onCreate offers to restore that draft. SaveData either posts the header and lines
 * through DataProcess or, when offline, stores them through ReceiptDao, and NewReceipt clears the
 * draft and the state once a save succeeds.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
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
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.OrderInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.db.ReceiptDao;
import cn.velnotix.hnmobile.db.vendorDao;
import cn.velnotix.hnmobile.fragment.GoodsSearchFragment;
import cn.velnotix.hnmobile.util.EditFocus;
import cn.velnotix.hnmobile.util.ExceptionLog;
import cn.velnotix.hnmobile.util.KeyBoardUtil;
import cn.velnotix.hnmobile.util.SPUtils;
import cn.velnotix.hnmobile.util.SoftHideKeyBoardUtil;
import cn.velnotix.hnmobile.util.StringUtil;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Takes three kinds of callbacks: goods picked in the search fragment, edit and delete buttons in
 * the detail list adapter, and replies to DataProcess network requests.
 */
public class ImportActivity extends BaseActivity implements GoodsSearchFragment.OnFragmentGoodsListener, receiptDetailAdapters.IButtonClickListner, DataProcess.DataProcessListner {
    private final String TAG = ImportActivity.class.getSimpleName();
    /**
     * Modes for Calc. ModeAmt derives the unit price from the typed amount, and ModePrice derives
     * the amount from the typed price.
     */
    private final int ModeAmt = 0;
    private final int ModePrice = 1;
    /**
     * Price entry setting read from app in onCreate. initEvents treats "amt" and "noinput"
     * specially, and any other value falls to the default price-entry branch.
     */
    private String priceinput;
    ViewPager mViewPager;
    private PagerAdapter pagerAdapter;
    /**
     * The three page views in page order. The PagerAdapter adds and removes these same instances
     * and never inflates new ones.
     */
    private ArrayList<View> mList = new ArrayList<>();
    private EditText ed_makedate, ed_qty, ed_storageno, ed_orderno, ed_vendorno, ed_taxprice, ed_barcode, ed_amt;
    private TextView tv_sumamt, tv_sumqty, tv_vendorname, tv_goodsname, tv_retailprice, tv_memberprice, tv_spec, tv_taxprice,
            tv_validdays, tv_curqty, tv_barcode, tv_oldqty, tv_taxprice_mask;
    private ImageButton ib_makedate, ib_orderno, ib_storageno, ib_vendorno;
    Button btn_tab_detail, btn_tab_back, btn_tab_save, btn_tab_next;
    /**
     * Overwritten in onCreate from the "busitype" extra. It selects the validation rules, the
     * search type, the title and the SPUtils key of the draft.
     */
    private String busiType = "JH";
    /**
     * Holds the newly built line while the duplicate dialog in AddRecord is open, because
     * ModifyRecord(boolean) reads its quantity after the user answers.
     */
    private ReceiptDetailInfo receiptDetail;
    /**
     * Lines of the current document. The list adapter shows them, GetSumAmt and GetSumQty add them
     * up, and every change is serialized into the draft.
     */
    private ArrayList<ReceiptDetailInfo> listDetail = new ArrayList<>();
    private GoodsInfo goodsInfo;
    private VendorInfo vendorInfo;
    private CustInfo custInfo;
    private ListView listView;
    /**
     * When true, and a vendor is already chosen, each goods of the vendor business types goes
     * through VendorCheck before it is shown.
     */
    private boolean isvendorcheck;
    /**
     * Row number for the next new line. AddRecord increments it only when it appends a line, not
     * when a duplicate is merged.
     */
    private int rowno = 1;
    private final int REQUEST_GOODS = 1, REQUEST_VENDOR = 2, REQUEST_CUST = 3;
    private receiptDetailAdapters receiptDetailAdapter;
    ImageButton ib_import_add;
    /**
     * Index in listDetail of the line with the same goods number as the new entry, or -1 when
     * there is none.
     */
    private int dupPostion;
    GoodsSearchFragment fr_goods;
    private EditText ed_detail_price, ed_detail_qty;
    private LinearLayout ll_edit;
    Button btn_detail_edit;
    /**
     * Index of the line open in the edit panel on page 2. onDetailClick("edit") sets it and
     * ModifyRecord() writes to it.
     */
    private int position;
    /**
     * From the "billtype" extra. A value of "2" together with busiType "JH" changes the title.
     */
    private String billType = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_import);
            // Keeps the soft keyboard closed when the screen opens. Fields open it on focus as
            // needed.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Intent i = getIntent();
            busiType = i.getStringExtra("busitype");
            billType = i.getStringExtra("billtype");
            priceinput = String.valueOf(app.get("priceinput"));

            // receiptSetInfo comes from the base activity. When it is null, isvendorcheck and
            // msgonce keep their false defaults, so no vendor prompt is ever shown.
            if (receiptSetInfo != null) {
                isvendorcheck = receiptSetInfo.getIsmsgvendor();
                msgonce = receiptSetInfo.getMsgonce();
            }
            SoftHideKeyBoardUtil.assistActivity(this);
            // initView must run first, because initEvents attaches listeners to the views it finds
            // and resetTabBtn hides the tab buttons it looks up.
            initView();
            initEvents();
            resetTabBtn();
            // Without permission to see the incoming price, the price field is hidden and a mask
            // text is shown in its place.
            if (isQInPrice == false) {
                ed_taxprice.setVisibility(View.GONE);
                tv_taxprice_mask.setVisibility(View.VISIBLE);
            }

            // The unsaved draft is kept in SPUtils under the business type as key, so each type
            // has its own draft. AddRecord, ModifyRecord and a delete write it as a JSON array.
            // NewReceipt, or answering "no" here, removes it.
            String recstring = String.valueOf(SPUtils.get(this, busiType, ""));
            if (recstring != null && !recstring.isEmpty()) {
                // fastjson parses the stored array back into detail objects. A string that is not
                // a JSON array throws, and the outer catch reports it as an initialization
                // failure.
                final ArrayList<ReceiptDetailInfo> list = (ArrayList<ReceiptDetailInfo>) JSON.parseArray(recstring, ReceiptDetailInfo.class);
                if (list != null && list.size() > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("上次有未处理完数据，是否恢复?");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //添加确定按钮点击事件
                            listDetail = (ArrayList<ReceiptDetailInfo>) list.clone();
                            // ShowListView runs after the replacement because it creates the
                            // adapter, or refreshes it, with whatever listDetail holds at that
                            // moment. clone gives a shallow copy of the parsed list.
                            ShowListView();
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SPUtils.remove(ImportActivity.this, busiType);
                        }
                    });
                    // The user must answer. Dismissing the dialog would leave the draft neither
                    // restored nor removed.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        } catch (Exception e) {
            // Any failure during setup is shown and logged, and the activity stays open with
            // whatever views were already set up.
            ToastUtil.showLongToast("初始化失败：" + e.getMessage());
            ExceptionLog.Log(e, this);

        }
    }

    /**
     * Wires all controls. One shared onClick and one shared onEditAction dispatch by view id.
     */
    private void initEvents() {
        btn_tab_detail.setOnClickListener(onClick);
        btn_tab_next.setOnClickListener(onClick);
        btn_tab_save.setOnClickListener(onClick);
        btn_tab_back.setOnClickListener(onClick);
        ib_import_add.setOnClickListener(onClick);
        btn_detail_edit.setOnClickListener(onClick);
        ib_makedate.setOnClickListener(onClick);
        ib_orderno.setOnClickListener(onClick);
        ib_storageno.setOnClickListener(onClick);
        ib_vendorno.setOnClickListener(onClick);
        ed_vendorno.setOnEditorActionListener(onEditAction);
        ed_qty.setOnEditorActionListener(onEditAction);
        ed_makedate.setOnEditorActionListener(onEditAction);

        // The price entry mode applies only to these three business types. For the others neither
        // the price field nor the amount field gets an editor action listener here.
        if (busiType.equals("JH") || busiType.equals("JT") || busiType.equals("DH")) {
            switch (priceinput) {
                // Amount entry: the price field is locked, and Calc(ModeAmt) derives the price
                // from the typed amount and the quantity.
                case "amt":// 金额录入
                    ed_taxprice.setEnabled(false);
                    ed_amt.setEnabled(true);
                    ed_amt.setOnEditorActionListener(onEditAction);
                    break;
                // Neither field is editable, so the price stays as SetGoodsInfo filled it in.
                case "noinput":
                    ed_amt.setEnabled(false);
                    ed_taxprice.setEnabled(false);
                    break;
                // Price entry: the amount stays locked and is derived from quantity × price.
                case "price":// 含税单价录入
                default:
                    ed_amt.setEnabled(false);
                    ed_taxprice.setOnEditorActionListener(onEditAction);
                    break;
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position parameter. Both name the
                // page just selected.
                int curPage = mViewPager.getCurrentItem();
                // Hides all four tab buttons, and the switch then shows only the ones for this
                // page. Page 0 shows next, page 1 shows save and detail, and page 2 shows save and
                // back.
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

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_import);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent. The PagerAdapter attaches each page to the pager when it
        // instantiates it.
        View view1 = inflater.inflate(R.layout.import_main, null);
        View view2 = inflater.inflate(R.layout.import_detail_input, null);
        View view3 = inflater.inflate(R.layout.import_detail_list, null);

        mList.add(view1);
        mList.add(view2);
        mList.add(view3);
        // The goods search fragment sits in the activity layout, not in a page. Unless ispackgoods
        // is set, it is told to return sub-goods numbers too.
        fr_goods = (GoodsSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fr_goods_search);
        if (fr_goods != null) {
            if (!ispackgoods) {
                fr_goods.setGetSubno(true);
            }
            // The barcode field belongs to the fragment, so clearing and focusing ed_barcode
            // elsewhere acts on the search fragment's input.
            ed_barcode = fr_goods.getEd_barcode();
        }
        listView = (ListView) view3.findViewById(R.id.lv_reciept_detail);
        ed_vendorno = (EditText) view2.findViewById(R.id.edit_import_vendorno);
        ed_storageno = (EditText) view1.findViewById(R.id.edit_import_storage);
        ed_orderno = (EditText) view1.findViewById(R.id.edit_import_orderno);
        tv_vendorname = (TextView) view2.findViewById(R.id.tv_import_vendorname);
        ib_makedate = (ImageButton) view2.findViewById(R.id.ib_makedate_get);
        ib_orderno = (ImageButton) view1.findViewById(R.id.ib_orderno_search);
        ib_storageno = (ImageButton) view1.findViewById(R.id.ib_storage_search);
        ib_vendorno = (ImageButton) view2.findViewById(R.id.ib_vendor_search);
        tv_goodsname = (TextView) view2.findViewById(R.id.tv_import_goodsname);
        tv_retailprice = (TextView) view2.findViewById(R.id.tv_import_retailprice);
        tv_memberprice = (TextView) view2.findViewById(R.id.tv_import_membprice);
        tv_spec = (TextView) view2.findViewById(R.id.tv_import_spec);
        tv_taxprice = (TextView) view2.findViewById(R.id.tv_import_taxprice);
        tv_validdays = (TextView) view2.findViewById(R.id.tv_import_validdays);
        tv_curqty = (TextView) view2.findViewById(R.id.tv_import_curqty);
        tv_barcode = (TextView) view2.findViewById(R.id.tv_import_barcode);
        tv_taxprice_mask = (TextView) view2.findViewById(R.id.tv_taxprice_mask);
        tv_oldqty = (TextView) view2.findViewById(R.id.tv_oldqty);
        tv_sumamt = (TextView) view3.findViewById(R.id.tv_import_sumamt);
        tv_sumqty = (TextView) view3.findViewById(R.id.tv_import_sumqty);
        ed_makedate = (EditText) view2.findViewById(R.id.edit_import_makedate);
        ed_taxprice = (EditText) view2.findViewById(R.id.edit_import_taxprice);
        ed_amt = (EditText) view2.findViewById(R.id.edit_import_amt);
        ed_qty = (EditText) view2.findViewById(R.id.edit_import_qty);
        btn_tab_detail = (Button) findViewById(R.id.tab_btn_detail);
        btn_tab_back = (Button) findViewById(R.id.tab_btn_back);
        btn_tab_save = (Button) findViewById(R.id.tab_btn_save);
        btn_tab_next = (Button) findViewById(R.id.tab_btn_next);
        ib_import_add = (ImageButton) view2.findViewById(R.id.ib_import_add);
        ll_edit = (LinearLayout) view3.findViewById(R.id.ll_list_edit);
        ed_detail_price = (EditText) view3.findViewById(R.id.ed_detail_price);
        ed_detail_qty = (EditText) view3.findViewById(R.id.ed_detail_qty);
        btn_detail_edit = (Button) view3.findViewById(R.id.btn_detail_edit);
        row_storage = (TableRow) view1.findViewById(R.id.row_storage);
        row_orderno = (TableRow) view1.findViewById(R.id.row_orderno);
        // A fixed adapter over mList, so the page count is always three.
        pagerAdapter = new PagerAdapter() {
            @Override
            //获取当前窗体界面数
            public int getCount() {
                return mList.size();
            }

            @Override
            //断是否由对象生成界面
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            //是从ViewGroup中移出当前View
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                // Only detaches the view. mList keeps it, so instantiateItem can add the same
                // instance back later with its field contents intact.
                container.removeView(mList.get(position));
            }

            //返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mList.get(position);
                container.addView(view);
                return view;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        // The title is looked up in Constants.BusiType by business type. For "JH" with bill type
        // "2" it is then replaced.
        tv_title.setText(Constants.BusiType.get(busiType));
        if (busiType.equals("JH")) {
            if (billType != null && billType.equals("2")) {
                tv_title.setText("直送验收");
            }
        }

        switch (busiType) {
            case "JH":
                row_orderno.setVisibility(View.VISIBLE);
                break;
            case "DH":
                break;
            case "XS":
            case "XT":
                // XS and XT reuse the vendor field for the customer, so only the hint changes.
                ed_vendorno.setHint("请输入客户代码、名称");
                break;

        }
        // With several storages the screen starts on page 0 to pick one. Otherwise it opens
        // directly on the entry page.
        if (ismultistorage) {
            row_storage.setVisibility(View.VISIBLE);
            mViewPager.setCurrentItem(0);
        } else {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Fills one of price and amount from the other, using the quantity, and returns early with
     * focus on the field when the input is not positive.
     */
    private void Calc(int type) {
        try {
            String qtystr = ed_qty.getText().toString();
            // An empty quantity counts as 0. In ModeAmt that makes divide throw
            // ArithmeticException, which the catch below logs, and the price field is left
            // unchanged.
            if (qtystr.isEmpty()) qtystr = "0";
            BigDecimal qty = new BigDecimal(qtystr);
            switch (type) {
                case ModeAmt:
                    String amtstr = ed_amt.getText().toString();
                    if (amtstr.isEmpty()) amtstr = "0.00";
                    BigDecimal amt = new BigDecimal(amtstr);
                    if (amt.compareTo(BigDecimal.ZERO) <= 0) {
                        Toast.makeText(this, "金额只能是大于0的数值！", Toast.LENGTH_SHORT).show();
                        EditFocus.Focus(ed_amt);
                        return;
                    }
                    // Price at four decimals, half-up: an amount of 10 over quantity 3 gives
                    // 3.3333.
                    BigDecimal taxprice = amt.divide(qty, 4, BigDecimal.ROUND_HALF_UP);
                    ed_taxprice.setText(taxprice.toString());
                    break;
                case ModePrice:
                    String priceStr = ed_taxprice.getText().toString();
                    if (priceStr.isEmpty()) priceStr = "0.00";
                    BigDecimal price = new BigDecimal(priceStr);
                    if (price.compareTo(BigDecimal.ZERO) <= 0) {
                        Toast.makeText(this, "价格只能是大于等于0的数值！", Toast.LENGTH_SHORT).show();
                        EditFocus.Focus(ed_taxprice);
                        return;
                    }
                    // Amount at two decimals, half-up: quantity 3 at price 1.235 is 3.705, shown
                    // as 3.71.
                    BigDecimal amt2 = qty.multiply(price).setScale(2, BigDecimal.ROUND_HALF_UP);
                    ed_amt.setText(amt2.toString());
                    break;
            }

        } catch (Exception e) {
            ExceptionLog.Log(e, this);
            e.printStackTrace();
        }

    }


    /**
     * Shared click dispatcher for the tab buttons and the page buttons, keyed by view id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tab_btn_detail:
                    mViewPager.setCurrentItem(2);
                    break;
                case R.id.tab_btn_save:

                    // Only asks for confirmation. The save itself runs from the dialog's positive
                    // button.
                    SaveReceipt();
                    break;
                case R.id.tab_btn_back:
                    // Returns from the list page to the entry page and clears the entry fields, so
                    // the user starts with a fresh barcode.
                    mViewPager.setCurrentItem(1);
                    ResetInput();
                    break;
                case R.id.tab_btn_next:
                    mViewPager.setCurrentItem(1);
                    break;
                case R.id.ib_orderno_search:
                    GetOrders();
                    break;
                case R.id.ib_makedate_get:
                    GetMakeDate();
                    break;
                case R.id.ib_import_add:
                    AddRecord();
                    break;
                case R.id.ib_vendor_search:
                    GetVendor();
                    break;
                case R.id.btn_detail_edit:
                    ModifyRecord();
                    break;
            }
        }
    };

    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
            // Acts only on the keyboard's "next" action or on a hardware Enter key event. Any
            // other action is consumed and ignored.
            if (actionId != EditorInfo.IME_ACTION_NEXT) {//修改回车键功能
                if (keyEvent == null || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
            }
            switch (v.getId()) {
                case R.id.edit_import_vendorno:
                    GetVendor();
                    break;
                case R.id.edit_import_amt:
                    // In amount mode the price is derived first. Focus then moves to the
                    // production date when the goods has a positive validdays, and otherwise to
                    // the add button.
                    if (priceinput.equals("amt")) {
                        Calc(ModeAmt);
                    }
                    if (goodsInfo != null && goodsInfo.getValiddays() > 0) {
                        EditFocus.Focus(ed_makedate);
                    } else {
                        EditFocus.ButtonFocus(ib_import_add);
                    }
                    break;
                case R.id.edit_import_taxprice:
                    // The amount is derived from the typed price, and focus moves on to the
                    // quantity with the keyboard hidden.
                    Calc(ModePrice);
                    EditFocus.Focus(ed_qty);
                    KeyBoardUtil.hideKeyboard(ImportActivity.this, ed_qty);
                    break;
                case R.id.edit_import_qty:
                    // Both branches run Calc(ModePrice), so the amount follows quantity × price.
                    // In amount mode focus then goes to the amount with its text selected, so
                    // typing replaces it.
                    if (priceinput.equals("amt")) {
                        Calc(ModePrice);
                        ed_amt.selectAll();
                        EditFocus.Focus(ed_amt);
                    } else {
                        Calc(ModePrice);
                        if (goodsInfo != null && goodsInfo.getValiddays() > 0) {
                            EditFocus.Focus(ed_makedate);
                        } else {
                            EditFocus.ButtonFocus(ib_import_add);
                        }
                    }
                    break;
                case R.id.edit_import_makedate:
                    EditFocus.ButtonFocus(ib_import_add);
                    break;
                case R.id.ed_detail_price:
                    ed_detail_qty.requestFocus();
                    break;
            }
            // Returns true so that the keyboard's own focus movement does not override the focus
            // set above.
            return true;
        }
    };

    //重设Tab按钮
    private void resetTabBtn() {
        // Callers show only the buttons they need after calling this.
        btn_tab_detail.setVisibility(View.GONE);
        btn_tab_save.setVisibility(View.GONE);
        btn_tab_next.setVisibility(View.GONE);
        btn_tab_back.setVisibility(View.GONE);
    }

    //增加一条记录
    private void AddRecord() {
        // Checks in a fixed order: row limit, goods, quantity, order limit, price, then date. It
        // returns at the first failure with focus on that field, and only after all of these does
        // it build the line.
        try {
            // The check is "more than 1000", so at 1000 lines one more is accepted, giving 1001,
            // and the next attempt is refused.
            if (listDetail != null && listDetail.size() > 1000) {
                ToastUtil.showLongToast("记录超过1000，请先保存！");
                return;
            }
            if (goodsInfo == null) {
                Toast.makeText(this, "请先输入商品！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_barcode);
                return;
            }
            String qtystr = ed_qty.getText().toString();
            // Empty text is checked on its own because new BigDecimal("") would throw.
            if (qtystr.isEmpty()) {
                ToastUtil.showShortToast("请先输入数量！");
                EditFocus.Focus(ed_qty);
                return;
            }
            // Non-numeric text throws NumberFormatException, which the outer catch shows as an add
            // failure.
            BigDecimal qty = new BigDecimal(ed_qty.getText().toString());
            // compareTo, not equals, so "0" and "0.00" both count as zero.
            if (qty.compareTo(BigDecimal.ZERO) == 0) {
                Toast.makeText(this, "请先输入数量！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_qty);
                return;
            }
            if (qty.compareTo(Constants.MaxQty) > 0) {
                Toast.makeText(this, "数量不能超过999999！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_qty);
                return;
            }
            if (isByOrder) {
                // In order mode onFragmentGoods has copied the order quantity into goodsInfo. A
                // larger quantity is refused, and the field is reset to that order quantity.
                if ((qty.compareTo(new BigDecimal(goodsInfo.getOrderqty())) > 0)) {
                    ToastUtil.showShortToast("收货数量不能超过订单数量：" + goodsInfo.getOrderqty());
                    ed_qty.setText(String.valueOf(goodsInfo.getOrderqty()));
                    ed_qty.requestFocus();
                    return;
                }
            }
            if (ed_taxprice.getText().toString().isEmpty()) {
                ToastUtil.showShortToast("请先输入价格！");
                EditFocus.Focus(ed_taxprice);
                return;
            }
            BigDecimal price = new BigDecimal(ed_taxprice.getText().toString());
            if (price.compareTo(BigDecimal.ZERO) <= 0) {
                Toast.makeText(this, "价格只能是大于0的数值！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_taxprice);
                return;
            }
            // The price must stay below Constants.MaxQty, while the quantity may equal it because
            // that check uses > instead of >=.
            if (price.compareTo(Constants.MaxQty) >= 0) {
                Toast.makeText(this, "价格不能超过999999！", Toast.LENGTH_SHORT).show();
                EditFocus.Focus(ed_taxprice);
                return;
            }
            ReceiptDetailInfo detail = new ReceiptDetailInfo();
            detail.setBarcode(goodsInfo.getBarcode());
            detail.setGoodsno(goodsInfo.getGoodsno());
            String makedateStr = ed_makedate.getText().toString().trim();
            // Without a production date the line gets validdays 0 and an empty makedate.
            if (makedateStr.isEmpty()) {
                detail.setValiddays(0);
                detail.setMakedate("");
            } else {
                try {
                    SimpleDateFormat formatYMD = new SimpleDateFormat("yyyyMMdd");
                    SimpleDateFormat formatYMDLine = new SimpleDateFormat("yyyy-MM-dd");
                    // Only text that StringUtil.checkDate accepts as yyyyMMdd is taken. It is
                    // stored as yyyy-MM-dd, together with the goods' validdays.
                    if (StringUtil.checkDate(makedateStr, "yyyyMMdd")) {
                        detail.setValiddays(goodsInfo.getValiddays());
                        detail.setMakedate(formatYMDLine.format(formatYMD.parse(makedateStr)));
                    } else {
                        ToastUtil.showShortToast("请输入正确的日期!(格式：yyyyMMdd)");
                        EditFocus.Focus(ed_makedate);
                        return;
                    }
                } catch (Exception e) {
                    // A parse failure is logged, and the method goes on to add the line.
                    ExceptionLog.Log(e, this);
                    e.printStackTrace();
                }
            }
            // Quantity and price are stored as the typed strings.
            detail.setQty(ed_qty.getText().toString());
            detail.setPrice(ed_taxprice.getText().toString());
            detail.setRetailprice(goodsInfo.getRetailprice());
            detail.setMemberprice(goodsInfo.getMemberprice());
            detail.setCurqty(goodsInfo.getCurqty());
            detail.setCatno(goodsInfo.getCatno());
            detail.setDeptno(goodsInfo.getDeptno());
            detail.setDeptid(goodsInfo.getDeptid());
            detail.setCostprice(goodsInfo.getCurprice());
            detail.setName(goodsInfo.getName());
            detail.setSaleunit(goodsInfo.getSaleunit());
            detail.setGid(goodsInfo.getGid());
            detail.setCatid(goodsInfo.getCatid());
            detail.setDeptid(goodsInfo.getDeptid());
            // Fixed values for every line entered on this screen.
            detail.setIsdm("0");
            detail.setPackratio("1");
            detail.setRowno(rowno);
            detail.setSubgid(goodsInfo.getSubgid());
            detail.setSubqty(goodsInfo.getSubqty());
            // In amount mode a typed amount is stored as entered. Otherwise, or with no amount
            // typed, it is qty × price at 2 decimals, half-up: 2.5 × 3.99 = 9.975, stored as 9.98.
            if (priceinput.equals("amt") && !ed_amt.getText().toString().isEmpty()) {// 金额录入
                detail.setAmt(ed_amt.getText().toString());
            } else {
                BigDecimal amt = new BigDecimal(detail.getQty()).multiply(new BigDecimal(detail.getPrice())).setScale(2, BigDecimal.ROUND_HALF_UP);
                detail.setAmt(String.valueOf(amt));
            }

            // The tax ratio comes from the goods' incoming tax ratio.
            detail.setTaxratio(goodsInfo.getIntaxratio());
            // Reset before the duplicate scan, so -1 means that no existing line matched.
            dupPostion = -1;

            // For JH and JT a vendor is needed once the list already has more than one line. With
            // 0 or 1 lines the check passes, and with 2 lines and no vendor the add is refused.
            if (listDetail.size() > 1 && (busiType.equals("JH") || busiType.equals("JT"))) {
                if (vendorInfo == null) {
                    ToastUtil.showShortToast("请先选择供应商！");
                    return;
                }
            }
            //判断商品是否存在
            for (final ReceiptDetailInfo detailInfo : listDetail) {
                // The dialog does not block. The method runs on at once, so ResetInput,
                // ShowListView and the draft save happen before the user answers. The chosen
                // ModifyRecord(boolean) then updates the line and saves again.
                if (detailInfo.getGoodsno().equals(detail.getGoodsno())) {
                    dupPostion = listDetail.indexOf(detailInfo);
                    // Kept so that ModifyRecord(boolean) can read the new quantity after the entry
                    // fields have been cleared.
                    receiptDetail = detail;

                    AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
                    builder.setMessage("代码:" + detailInfo.getGoodsno() + "已经存在" + "，累加(是)覆盖(否)?");
                    // "Yes" adds the new quantity to the existing line's quantity, and "No"
                    // replaces it.
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            //添加确定按钮点击事件
                            ModifyRecord(true);
                        }
                    });
                    builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ModifyRecord(false);
                        }
                    });
                    builder.setCancelable(true);
                    builder.show();
                }
            }
            // Only a goods number not yet in the list is appended and advances rowno.
            if (dupPostion == -1) {
                listDetail.add(detail);
                rowno++;
            }
            // Clears the entry fields and puts focus back on the barcode. goodsInfo itself is
            // kept.
            ResetInput();
            ShowListView();
            //缓存
            SPUtils.put(this, busiType, JSONArray.toJSONString(listDetail));

        } catch (Exception e) {
            ToastUtil.showLongToast("增加失败：" + e.getMessage());
            ExceptionLog.Log(e, this);
            e.printStackTrace();
        }
    }

    //修改“记录”按钮
    private void ModifyRecord() {
        // Takes the values from the edit panel on the list page, not from the entry page fields.
        BigDecimal qty = StringUtil.toDecimal(ed_detail_qty.getText().toString());
        if (qty.compareTo(BigDecimal.ZERO) == 0) {
            Toast.makeText(this, "请先输入数量！", Toast.LENGTH_SHORT).show();
            EditFocus.Focus(ed_qty);
            return;
        }
        BigDecimal price = StringUtil.toDecimal(ed_detail_price.getText().toString());
        if (price.compareTo(BigDecimal.ZERO) <= 0) {
            Toast.makeText(this, "价格只能是大于0的数值！", Toast.LENGTH_SHORT).show();
            EditFocus.Focus(ed_taxprice);
            return;
        }
        if (qty.compareTo(Constants.MaxQty) > 0) {
            Toast.makeText(this, "数量不能超过999999！", Toast.LENGTH_SHORT).show();
            EditFocus.Focus(ed_qty);
            return;
        }

        // position was set when the user tapped "edit" on a list row.
        ReceiptDetailInfo detail = listDetail.get(position);

        if (isByOrder) {
            // In order mode every order line with this goods number caps the new quantity at its
            // ordered quantity.
            for (OrderInfo order : orderlist) {
                if (order.getGoodsno().equals(detail.getGoodsno())) {
                    if (qty.compareTo(new BigDecimal(order.getQty())) > 0) {
                        ToastUtil.showShortToast("数量不能超过订单数量！");
                        return;
                    }
                }
            }
        }

        detail.setQty(String.valueOf(qty));
        detail.setPrice(String.valueOf(price));
        // The amount is the unscaled product: 2.5 × 3.99 is stored as 9.975.
        detail.setAmt(String.valueOf(qty.multiply(price)));
        // detail is already the list element, so set leaves the same object in place.
        listDetail.set(position, detail);
        ShowListView();
        // Hides the edit panel after the change is applied.
        ll_edit.setVisibility(View.GONE);
        //缓存
        SPUtils.put(this, busiType, JSONArray.toJSONString(listDetail));
    }

    //修改“记录”按钮
    private void ModifyRecord(boolean isadd) {
        // The existing line keeps its price, date and other fields. Only the quantity and the
        // amount change.
        ReceiptDetailInfo detail = listDetail.get(dupPostion);
        BigDecimal qty = BigDecimal.ZERO;
        if (isadd) {
            // Adding: an existing 5 plus a new 3 gives 8. Replacing gives 3.
            qty = new BigDecimal(detail.getQty()).add(new BigDecimal(receiptDetail.getQty()));
        } else {
            qty = new BigDecimal(receiptDetail.getQty());
        }
        if (isByOrder) {
            // goodsInfo is still the goods just entered, because ResetInput does not clear it. If
            // the order quantity is exceeded, the line stays unchanged and the quantity field
            // shows "0.00".
            if ((qty.compareTo(new BigDecimal(goodsInfo.getOrderqty())) > 0)) {
                ToastUtil.showShortToast("收货数量不能超过订单数量：" + goodsInfo.getOrderqty());
                ed_qty.setText("0.00");
                ed_qty.requestFocus();
                return;
            }
        }

        detail.setQty(String.valueOf(qty));
        // Amount = new quantity × the existing line's price, unscaled: 8 × 1.25 gives 10.00.
        BigDecimal amt = new BigDecimal(detail.getQty()).multiply(new BigDecimal(detail.getPrice()));
        detail.setAmt(String.valueOf(amt));
        listDetail.set(dupPostion, detail);
        ShowListView();
        //缓存
        SPUtils.put(this, busiType, JSONArray.toJSONString(listDetail));
    }

    //新开单据
    private void NewReceipt() {
        // The draft is removed first, so a later start does not offer to restore the saved
        // document.
        SPUtils.remove(this, busiType);
        listDetail.clear();
        receiptDetail = new ReceiptDetailInfo();
        // Lets the vendor mismatch prompt appear again for the new document when msgonce is set.
        ismsged = false;
        ShowListView();
        if (ismultistorage) {
            mViewPager.setCurrentItem(0);
            ed_storageno.selectAll();
            ed_storageno.requestFocus();
        } else {
            mViewPager.setCurrentItem(1);
            ed_vendorno.requestFocus();
        }
        // Clears the vendor, goods, customer and order mode, so the next document starts with no
        // selections.
        vendorInfo = null;
        goodsInfo = null;
        custInfo = null;
        isByOrder = false;
        orderlist = null;
        // Re-enables the price fields that loading an order locked.
        ed_taxprice.setEnabled(true);
        ed_detail_price.setEnabled(true);
        ed_vendorno.setText("");
        tv_vendorname.setText("");
        ed_orderno.setText("");
    }

    //保存单据
    private void SaveData() {
        try {
            // A document with no lines is refused before the header is built.
            if (listDetail.size() == 0) {
                Toast.makeText(this, "请先输入商品！", Toast.LENGTH_SHORT).show();
                return;
            }
            ReceiptInfo receipt = new ReceiptInfo();
            // The remark carries posno from the base activity.
            receipt.setRemark("上传机器:PDA_" + posno);
            receipt.setBusitype(busiType);
            // Both totals are sums over all lines: quantities through GetSumQty and amounts
            // through GetSumAmt.
            receipt.setReceiptqty(GetSumQty().toString());
            receipt.setReceiptamt(GetSumAmt().toString());
            // Left empty here. On a successful online save the server's reply carries the number
            // that onProcessResult shows.
            receipt.setReceiptno("");
            receipt.setShopid(user.getShopid());
            receipt.setOrderno(ed_orderno.getText().toString());
            receipt.setStoreid(storeInfo.getStoreid());
            receipt.setOpid(user.getOpid());
            receipt.setOperatorno(user.getOperatorno());
            receipt.setStoreno(storeInfo.getStoreno());
            Date now = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意字母y不能大写。
            receipt.setInputdate(sdf.format(now));

            // A vendor is required for JH, JT and DH. For other types a vendor, if one is set, is
            // still copied into the header.
            if (vendorInfo == null) {
                if (busiType.equals("JH") || busiType.equals("JT") || busiType.equals("DH")) {
                    ToastUtil.showShortToast("请先输入供应商!");
                    return;
                }
            } else {
                receipt.setVendorno(vendorInfo.getVendorno());
                receipt.setVendorid(vendorInfo.getVendorid());
            }
            // For XS and XT the customer's number and id go into the vendor fields, replacing any
            // vendor copied above.
            if (busiType.equals("XS") || busiType.equals("XT")) {
                if (custInfo == null) {
                    ToastUtil.showShortToast("请先输入客户!");
                    return;
                } else {
                    receipt.setVendorno(custInfo.getCustno());
                    receipt.setVendorid(custInfo.getCustid());
                }
            }
            //保存单据
            if (isConnected) {
                JSONArray detailary = new JSONArray();
                // Each line is converted with toJson into one array, posted as "detaildata"
                // together with the header as "receipt" and the business type.
                for (ReceiptDetailInfo info : listDetail) {
                    detailary.add(info.toJson());
                }
                AccessParams params = new AccessParams(this, "http://shop.example:8777/API/APPHANDLER.ASHX", "SaveReceipt");
                Map<String, String> postdata = new HashMap<>();
                postdata.put("receipt", receipt.toJson().toJSONString());
                postdata.put("detaildata", detailary.toJSONString());
                postdata.put("busitype", receipt.getBusitype());
                dataProcess = new DataProcess(params);
                // The post returns before the reply. NewReceipt runs only when onProcessResult
                // sees a "SaveReceipt" reply with status "1".
                dataProcess.PostData(postdata);
            } else {
                // Offline, the document is stored locally through ReceiptDao, and a new document
                // is started only when Save reports success.
                if (ReceiptDao.Save(ImportActivity.this, receipt, listDetail)) {
                    NewReceipt();
                }
            }

        } catch (Exception e) {
            // Any exception while building or sending is shown as a save failure and logged.
            ToastUtil.showLongToast("存盘失败：" + e.getMessage());
            ExceptionLog.Log(e, this);
            e.printStackTrace();
        }

    }

    //提示保存
    private void SaveReceipt() {
        // The "no" button only closes the dialog, and nothing is saved.
        AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
        builder.setMessage("是否保存当前单据?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //添加确定按钮点击事件
                SaveData();
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //直接返回
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    //重置输入
    private void ResetInput() {
        // Clears every entry and display field on the entry page and focuses the barcode.
        // goodsInfo, vendorInfo and listDetail are left as they are.
        tv_barcode.setText("");
        tv_goodsname.setText("");
        tv_curqty.setText("");
        ed_qty.setText("");
        ed_taxprice.setText("");
        ed_makedate.setText("");
        tv_retailprice.setText("");
        tv_memberprice.setText("");
        tv_spec.setText("");
        ed_barcode.setText("");
        ed_amt.setText("");
        tv_oldqty.setText("");
        EditFocus.Focus(ed_barcode);
    }

    /**
     * Read in initView and NewReceipt to decide whether to start on the storage page.
     */
    boolean ismultistorage = false;// 是否多仓库
    /**
     * Set when an order loads. While true, quantities are capped by the order and the goods must
     * appear on it.
     */
    private boolean isByOrder = false;// 是否订单验收进货
    /**
     * Set when the vendor mismatch dialog is shown. Together with msgonce it suppresses later
     * prompts until NewReceipt.
     */
    private boolean ismsged = false;// 未按供应商提示
    /**
     * Lines of the order loaded by GetOrders. NewReceipt sets it to null.
     */
    ArrayList<OrderInfo> orderlist;
    private DataProcess dataProcess;
    private TableRow row_storage, row_orderno;

    private void GetOrders() {
        // An order number is required, and the lookup runs only online. The reply comes back
        // through onProcessResult as "getorder".
        if (ed_orderno.getText().toString().isEmpty()) {
            ToastUtil.showShortToast("请先输入订单号！");
            ed_orderno.requestFocus();
            return;
        }
        if (isConnected) {
            AccessParams params = new AccessParams(this, "http://shop.example:8777/API/APPHANDLER.ASHX?orderno=" + ed_orderno.getText().toString(), "getorder");
            dataProcess = new DataProcess(params);
            dataProcess.SetDataListner(this);
            dataProcess.GetData();
        } else {
            Toast.makeText(this, "断网不能查询订单号", Toast.LENGTH_SHORT).show();
        }
    }

    private void SetCust(CustInfo info) {
        // Shows the customer in the shared vendor fields, clears the entry fields and shows the
        // save and detail tab buttons whatever page is current.
        custInfo = info;
        ed_vendorno.setText(custInfo.getCustno());
        tv_vendorname.setText(custInfo.getName());
        ResetInput();
        btn_tab_save.setVisibility(View.VISIBLE);
        btn_tab_detail.setVisibility(View.VISIBLE);
    }

    //读取供应商资料
    private void GetVendor(int vendorid) {
        // This local variable shadows the field. SetVenodr assigns the field in the offline
        // branch.
        VendorInfo vendorInfo = null;
        if (isConnected) {
            // Online, it posts a "GetModelById" request with the vendor id. The vendor is set
            // later, when onProcessResult handles the reply.
            AccessParams params = new AccessParams(this, "http://shop.example:8777/API/APPHANDLER.ASHX", "GetModelById");
            Map<String, String> postdata = new HashMap<>();
            postdata.put("id", String.valueOf(vendorid));
            postdata.put("infotype", "vendor");
            dataProcess = new DataProcess(params);
            dataProcess.PostData(postdata);
        } else {
            // Offline, the vendor is read from the local table. If nothing is found, no vendor is
            // set.
            vendorInfo = vendorDao.Get(vendorid);
            if (vendorInfo != null) SetVenodr(vendorInfo);
        }
    }


    //搜索按钮
    private void GetVendor() {
        // Opens SearchActivity with the search type and the current field text. The choice comes
        // back in onActivityResult under the request code.
        Intent intent = new Intent(this, SearchActivity.class);

        switch (busiType) {
            case "JH":
                intent.putExtra("searchtype", "vendor");
                intent.putExtra("inputno", ed_vendorno.getText().toString());
                startActivityForResult(intent, REQUEST_VENDOR);
                break;
            case "JT":
            case "DH":
                intent.putExtra("searchtype", "vendor");
                intent.putExtra("inputno", ed_vendorno.getText().toString());
                startActivityForResult(intent, REQUEST_VENDOR);
                break;
            case "XS":
            case "XT":
                // A customer cannot change once lines exist, because the lines were priced with
                // that customer's sale price. Business types not listed here do nothing.
                if (listDetail.size() > 0) {
                    ToastUtil.showLongToast("已经有商品记录，不能更改客户！");
                    break;
                }
                intent.putExtra("searchtype", "cust");
                intent.putExtra("inputno", ed_vendorno.getText().toString());
                startActivityForResult(intent, REQUEST_CUST);
                break;
        }
    }

    private void SetVenodr(VendorInfo vendor) {
        // Trims the vendor number in place on the object passed in before storing it.
        vendor.setVendorno(vendor.getVendorno().trim());
        vendorInfo = vendor;
        ed_vendorno.setText(vendorInfo.getVendorno());
        tv_vendorname.setText(vendorInfo.getName());
        // ResetInput clears the entry page. The goods is then shown again, and because vendorInfo
        // is already set, SetGoodsInfo does not start another vendor lookup.
        ResetInput();
        btn_tab_save.setVisibility(View.VISIBLE);
        btn_tab_detail.setVisibility(View.VISIBLE);
        if (goodsInfo != null) SetGoodsInfo(goodsInfo);
    }

    //供应商数据返回
    @Override
    public void onProcessResult(ResultDataInfo info) {
        // Handles all DataProcess replies by request name. On a failed request json stays null,
        // and each case checks result before reading it.
        try {
            JSONObject json = null;
            boolean result = info.getSuccess();
            if (result) {
                json = (JSONObject) JSON.parse(info.getJsonResult());
                // Status "0" in a successful reply means the server refused the request. Its
                // message is shown, and no case below runs.
                if (json.getString("status").equals("0")) {
                    Toast.makeText(this, "提示:" + json.getString("msg"), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            switch (info.getbusiType()) {
                case "GetModelById":
                    if (result) {
                        // The vendor id is passed to the goods search fragment as well.
                        vendorInfo = JSONObject.parseObject(json.getString("data"), VendorInfo.class);
                        SetVenodr(vendorInfo);
                        fr_goods.setVendorid(vendorInfo.getVendorid());
                    }
                    break;
                case "getorder":
                    if (result) {
                        // The order lines are under "Data", with a capital D.
                        orderlist = (ArrayList<OrderInfo>) JSON.parseArray(json.getString("Data"), OrderInfo.class);
                        if (orderlist != null && orderlist.size() > 0) {
                            // Builds the vendor from the first order line's vendor number and name
                            // only. No vendor id is set.
                            vendorInfo = new VendorInfo();
                            vendorInfo.setVendorno(orderlist.get(0).getVendorno());
                            vendorInfo.setName(orderlist.get(0).getName());
                            SetVenodr(vendorInfo);
                            // Order mode locks both price fields, because onFragmentGoods takes
                            // the price from the order line. An empty order changes nothing and
                            // shows no message.
                            isByOrder = true;//是订单验收进货
                            ed_taxprice.setEnabled(false);
                            ed_detail_price.setEnabled(false);
                            mViewPager.setCurrentItem(1);
                        }
                    } else {
                        Toast.makeText(this, "查询订单失败！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "SaveReceipt":
                    if (result) {
                        if (json.getString("status").equals("1")) {
                            Toast.makeText(this, "保存成功,单据号：" + json.getString("receiptno"), Toast.LENGTH_SHORT).show();
                            NewReceipt();
                        } else {
                            Toast.makeText(this, "保存失败！" + info.getMsg()+info.getJsonResult(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "保存失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    break;
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("处理失败：" + e.getMessage());
            ExceptionLog.Log(e, this);
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed result is used. A cancelled search leaves the vendor or customer as it
        // was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VENDOR:
                    VendorInfo vendor = (VendorInfo) data.getSerializableExtra("vendorinfo");
                    SetVenodr(vendor);
                    break;
                case REQUEST_CUST:
                    CustInfo cust = (CustInfo) data.getSerializableExtra("custinfo");
                    SetCust(cust);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    //获取生产日期
    private void GetMakeDate() {
        // The picker opens on today's date. Its date listener is null, so the date is read only
        // when the confirm button is pressed.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog datePicker = new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, null, year, month, day);
        datePicker.setCancelable(true);
        datePicker.setCanceledOnTouchOutside(true);
        datePicker.setButton(DatePickerDialog.BUTTON_POSITIVE, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DatePicker picker = datePicker.getDatePicker();
                int year = picker.getYear();
                int month = picker.getMonth() + 1;//月份是从0开始的
                int day = picker.getDayOfMonth();
                // yyyyMMdd, as checked when the record is added
                ed_makedate.setText(String.format(Locale.US, "%04d%02d%02d", year, month, day));
                // After a date is chosen, the next step is adding the record.
                EditFocus.ButtonFocus(ib_import_add);
            }
        });
        // Cancel leaves the date field unchanged.
        datePicker.setButton(DatePickerDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        datePicker.show();

    }


    @Override
    public void onFragmentGoods(GoodsInfo goods) {
        // Stored before the checks, so goodsInfo holds the goods even when the order check rejects
        // it.
        goodsInfo = goods;
        if (isByOrder) {
            boolean found = false;
            // The first order line with this goods number supplies the price (into lastprice) and
            // the cap quantity (into orderqty), which SetGoodsInfo and AddRecord then use.
            for (OrderInfo orderitem : orderlist) {
                if (orderitem.getGoodsno().equals(goodsInfo.getGoodsno())) {
                    goodsInfo.setLastprice(orderitem.getPrice());
                    goodsInfo.setOrderqty(orderitem.getQty());
                    found = true;
                    break;
                }
            }
            if (!found) {
                ToastUtil.showShortToast("该商品不在本订单上，请重新输入！");
                ed_barcode.setText("");
                ed_barcode.requestFocus();
                return;
            }
        }
        //判断供应商
        if ((busiType.equals("JH") || busiType.equals("JT") || busiType.equals("TH") || busiType.equals("DH")) && vendorInfo != null) {

            // The check runs only for JH, JT, TH and DH, only with a vendor already chosen and
            // only when isvendorcheck is set. Otherwise the goods is shown directly.
            if (isvendorcheck) {
                VendorCheck();
            } else {
                SetGoodsInfo(goodsInfo);
            }
        } else {
            SetGoodsInfo(goodsInfo);
        }
    }

    private boolean msgonce = false;

    private void VendorCheck() {
        // With msgonce set, only the first mismatch in a document prompts, and every later goods
        // is shown without asking.
        if (msgonce && ismsged) {
            SetGoodsInfo(goodsInfo);
            return;
        }
        String inputvendor = goodsInfo.getVendorno().trim();
        // Compares the goods' main vendor number with the chosen one, both trimmed. A match shows
        // the goods without a prompt.
        if (inputvendor != null && !inputvendor.equals(vendorInfo.getVendorno().trim())) {
            ismsged = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(ImportActivity.this);
            builder.setMessage("该商品的主供应商不是" + vendorInfo.getName() + "是否继续？");
            // "Yes" shows the goods anyway. "No" clears the barcode, and the goods is not shown.
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    //添加确定按钮点击事件
                    SetGoodsInfo(goodsInfo);
                }
            });
            builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ed_barcode.setText("");
                    ed_barcode.requestFocus();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            SetGoodsInfo(goodsInfo);
        }
    }

    private void SetGoodsInfo(GoodsInfo goods) {
        try {
            // Status "0" is refused for every business type before anything is displayed.
            if (goods.getStatus().equals("0")) {
                ToastUtil.showLongToast("该商品是停用商品！");
                return;
            }
            tv_barcode.setText(goods.getBarcode() + "[" + goods.getGoodsno() + "]");
            tv_goodsname.setText(goods.getName());
            tv_taxprice.setText(String.valueOf(goods.getLastprice()));
            tv_validdays.setText(String.valueOf(goods.getValiddays()));
            tv_curqty.setText("" + goods.getCurqty() + goods.getSaleunit());
            tv_spec.setText(goods.getSpec());
            tv_memberprice.setText(String.valueOf(goods.getMemberprice()));
            tv_retailprice.setText(String.valueOf(goods.getRetailprice()));
            // If the goods is already in the list, the quantity of its first matching line is
            // shown as the previous quantity.
            for (ReceiptDetailInfo detailInfo : listDetail) {
                if (detailInfo.getGoodsno().equals(goods.getGoodsno())) {
                    tv_oldqty.setText(detailInfo.getQty());
                    break;
                }
            }
            switch (busiType) {
                case "XS":
                case "XT":
                    if (custInfo == null) {
                        ToastUtil.showShortToast("请先选择客户！");
                        ResetInput();
                        return;
                    } else {
                        // XS and XT need a customer, and the price is the goods' sale price at two
                        // decimals, half-down: 1.235 gives 1.23, and 1.236 gives 1.24.
                        BigDecimal price = new BigDecimal(goods.getSaleprice());
                        price = price.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                        ed_taxprice.setText(String.valueOf(price));
                    }
                    break;
                case "JH":
                case "DH":
                    // JH and DH also refuse status "2". The missing break is intentional, so these
                    // types fall through into default for the vendor and price handling.
                    if (goods.getStatus().equals("0") || goods.getStatus().equals("2")) {
                        ToastUtil.showShortToast("该商品状态为停用、只销不进，不能进货！");
                        ResetInput();
                        return;
                    }
                default:
                    // With no vendor chosen yet, the goods' own vendor is filled in and looked up,
                    // online or offline.
                    if (vendorInfo == null) {
                        ed_vendorno.setText(goods.getVendorno());
                        GetVendor(goods.getVendorid());
                    }
                    // The purchase price defaults to the last price at two decimals, half-down. In
                    // order mode that is the order price.
                    BigDecimal price = new BigDecimal(goods.getLastprice());
                    price = price.setScale(2, BigDecimal.ROUND_HALF_DOWN);
                    ed_taxprice.setText(String.valueOf(price));
                    break;
            }

            // Focus moves to quantity, the next thing to type.
            EditFocus.Focus(ed_qty);

        } catch (Exception e) {
            ToastUtil.showShortToast("查询商品：" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void ShowListView() {
        try {
            // The first call creates the adapter bound to listDetail and registers this activity
            // for its row buttons.
            if (receiptDetailAdapter == null) {
                if (listView == null) listView = (ListView) findViewById(R.id.lv_reciept_detail);
                receiptDetailAdapter = new receiptDetailAdapters(listDetail, this);
                listView.setAdapter(receiptDetailAdapter);
                receiptDetailAdapter.SetButtonClickListner(this);
            } else {
                // Later calls pass the current listDetail in, because the list object can change,
                // for example after a draft restore.
                receiptDetailAdapter.onDataChange(listDetail);
            }
            tv_sumamt.setText(GetSumAmt().toString());
            // This label shows the number of lines, not the sum of their quantities.
            tv_sumqty.setText(String.valueOf(listDetail.size()));

        } catch (Exception e) {
            ToastUtil.showLongToast("显示列表提示：" + e.getMessage());
            e.printStackTrace();
        }
    }

    private BigDecimal GetSumAmt() {
        // Starts at scale 2, and the sum takes the largest scale among the lines: 9.98 + 9.975 =
        // 19.955. An empty list gives 0.00.
        BigDecimal sumamt = new BigDecimal("0.00");
        for (ReceiptDetailInfo item : listDetail) {
            sumamt = sumamt.add(new BigDecimal(item.getAmt()));
        }
        return sumamt;
    }

    private BigDecimal GetSumQty() {
        // Sums the quantity strings the same way. A non-numeric quantity throws
        // NumberFormatException to the caller.
        BigDecimal sumqty = new BigDecimal("0.00");
        for (ReceiptDetailInfo item : listDetail) {
            sumqty = sumqty.add(new BigDecimal(item.getQty()));
        }
        return sumqty;
    }

    //详情界面按钮点击
    @Override
    public void onDetailClick(String flag, final int position) {
        // Opens the edit panel prefilled with the row's price and quantity, and remembers the row
        // for ModifyRecord().
        if (flag.equals("edit")) {
            ll_edit.setVisibility(View.VISIBLE);
            ed_detail_price.setText(String.valueOf(listDetail.get(position).getPrice()));
            ed_detail_qty.setText(String.valueOf(listDetail.get(position).getQty()));
            this.position = position;
        } else if (flag.equals("delete")) {
            // Deletion needs confirmation. Only the positive button is set, so cancelling keeps
            // the row.
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("真的要删除商品;" + listDetail.get(position).getName() + "?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removing shifts later indexes down by one. The edit panel is then
                            // hidden, so a remembered position cannot be applied to a different
                            // row.
                            listDetail.remove(position);
                            ShowListView();
                            ll_edit.setVisibility(View.GONE);
                            // Rewrites the draft so that a restore does not bring the deleted line
                            // back.
                            SPUtils.put(ImportActivity.this, busiType, JSONArray.toJSONString(listDetail));
                        }
                    })
                    .setCancelable(true)
                    .show();
        }
    }
}
