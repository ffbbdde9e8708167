/*
 * Lets the user pick a goods item, customer or vendor from a paged search and returns the chosen
 * entity to the calling activity as a RESULT_OK extra. The search type and the starting text
 * arrive in the launching Intent. GetList advances pageIndex and fetches one page, either from the
 * server through DataProcess (the answer arrives in onProcessResult) or, when offline, from the
 * local DAO classes. Both paths set isEnd when a page has fewer than 15 rows, then pass the page
 * to ShowGList, ShowVList or ShowCList. Those methods append the page to the shared list and
 * create the adapter and scroll listener on first use. On page one, an empty result closes the
 * screen and a single result is picked automatically, while scrolling near the bottom requests
 * further pages until isEnd is set.
 */
package cn.velnotix.hnmobile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.velnotix.hnmobile.Adapter.CustAdapter;
import cn.velnotix.hnmobile.Adapter.GoodsAdapter;
import cn.velnotix.hnmobile.Adapter.VendorAdapter;
import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.CatInfo;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.db.custDao;
import cn.velnotix.hnmobile.db.goodsDao;
import cn.velnotix.hnmobile.db.vendorDao;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 查询界面，按类型分页查找商品、客户或供应商
 */
public class SearchActivity extends BaseActivity implements DataProcess.DataProcessListner,VendorAdapter.OnItemClickListener,CustAdapter.OnItemClickListener,GoodsAdapter.OnItemClickListener{

    static final String TAG = "SearchActivity";

    //region 界面元素
    EditText ed_no;
    ImageButton ib_search;
    RecyclerView rvList;
    /**
     * Only the adapter that matches searchType is ever created; the other two stay null.
     */
    VendorAdapter vendorAdapter;
    CustAdapter custAdapter;
    GoodsAdapter goodsAdapter;
    //endregion

    //region 上拉加载更多控制用
    private int currentItemPosition = 0;
    /**
     * The next page is requested when the last visible row is exactly this many rows from the end.
     * For example, with 15 rows loaded the request fires when position 12 becomes visible.
     */
    private int startLoadMorePosition = 3; //提前加载的行数
    /**
     * A value of 0 means nothing has been requested yet. GetList increments it before use, so the
     * first request is page 1, and the Show methods check for 1 to recognise the first page.
     */
    private int pageIndex = 0; // 当前页数
    //endregion

    //region 传入参数
    String inputNo;
    String searchType;
    //endregion

    //region 业务变量
    DataProcess dataProcess;
    ArrayList<GoodsInfo> gList = new ArrayList<>();
    ArrayList<VendorInfo> vList = new ArrayList<>();
    ArrayList<CustInfo>  cList = new ArrayList<>();
    ArrayList<CatInfo>  catList = new ArrayList<>();
    /**
     * Set when a page returns null or fewer than 15 rows, or when the server answers status "0".
     * It blocks scroll-triggered loads until a new search resets it.
     */
    boolean isEnd = false;
    boolean isGetSubno = false;
    //endregion


    //输入框回车键完成，进行查询
    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            switch (v.getId()){
                case R.id.ed_search_no:
                    // Either the keyboard's next action or an Enter key event starts a new query, as
                    // the search button does. Returning false lets the default editor handling go on.
                    if (actionId == EditorInfo.IME_ACTION_NEXT || (event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                        onClick.onClick(ib_search);
                default:
            }
            return false;
        }
    };

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ib_search_button:
                    //清除显示，重新查询
                    switch (searchType){
                        case "goods":
                            if (gList != null)
                                gList.clear();
                            if (goodsAdapter !=null)
                                goodsAdapter.notifyDataSetChanged();
                            break;
                        case "cust":
                            if (cList != null)
                                cList.clear();
                            if (custAdapter !=null)
                                custAdapter.notifyDataSetChanged();
                            break;
                        case "vendor":
                            if (vList != null)
                                vList.clear();
                            if (vendorAdapter !=null)
                                vendorAdapter.notifyDataSetChanged();
                    }
                    // Resetting to 0 makes the next GetList ask for page 1 again. The empty-result
                    // and single-result rules then apply to the new query, and paging starts over.
                    pageIndex = 0;
                    isEnd = false;
                    // This is reset too, so the scroll listener's repeat guard cannot block the
                    // first load-more of the new results.
                    currentItemPosition = 0;
                    GetList();
                default:
            }
        }
    };

    //region 重载初始化函数 getintent()获得传入参数
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        rvList = findViewById(R.id.rv_result_list);
        //获得传入的参数
        Intent intent = getIntent();
        inputNo = intent.getStringExtra("inputno");
        // searchtype decides which list, DAO and adapter are used everywhere in this class. Only
        // "goods", "cust" and "vendor" are handled.
        searchType = intent.getStringExtra("searchtype");
        ed_no = findViewById(R.id.ed_search_no);
        ed_no.setText(inputNo); //输入项的值初始化

        // The goods search keeps the layout's own hint; only the title changes.
        switch (searchType){
            case "cust":
                tv_title.setText("客户查找");
                ed_no.setHint("请输入代码、名称、手机号...");
                break;
            case "vendor":
                tv_title.setText("供应商查找");
                ed_no.setHint("请输入代码、名称、手机号...");
                break;
            case "goods":
                tv_title.setText("商品查找");
                break;
        }
        //设置键盘和事件
        //设置编辑框事件和搜索
        ib_search = findViewById(R.id.ib_search_button);
        ib_search.setOnClickListener(onClick);
        ed_no.setOnEditorActionListener(onEditAction);
        // The first page is fetched at once with the prefilled text, so a single match is returned
        // to the caller without any user action.
        GetList();
    }
    //endregion
    
    //region 获得查询结果
    
    /**
     * 获得分页数据
     */
    private void GetList(){
        pageIndex = pageIndex+1;
        // When connected, the page arrives later in onProcessResult. Offline, the local query runs
        // here and its page is shown straight away.
        if (isConnected) {
            //获得更多数据
            String inputStr = ed_no.getText().toString();
            AccessParams params = new AccessParams(SearchActivity.this, "http://api.example:8777/API/APPHANDLER.ASHX", "GetPageData");

            // 数据提交的hash
            Map<String, String> hashParams = new HashMap<String, String>();
            // The server gets the 1-based page number, the raw search text and searchType as
            // infotype. The page size is not sent; the end tests treat 15 rows as a full page.
            hashParams.put("pageindex",String.valueOf(pageIndex));
            hashParams.put("inputstr",inputStr);
            hashParams.put("infotype",searchType);
            dataProcess = new DataProcess(params);
            dataProcess.SetDataListner(this);
            dataProcess.PostData(hashParams);
        }
        else {//离线状态的查询，应用于所有查询结果
            switch (searchType) {
                case "goods":
                    ArrayList<GoodsInfo> localGlist = goodsDao.GetList(ed_no.getText().toString(),pageIndex);
                    // Offline pages follow the same 15-row rule. For example, a page with 9 rows
                    // sets isEnd, so scrolling triggers no further loads.
                    if (localGlist == null || localGlist.size()<15)
                        isEnd = true;
                    ShowGList(localGlist);
                    break;
                case "vendor":
                    ArrayList<VendorInfo> localVlist = vendorDao.GetList(ed_no.getText().toString(),pageIndex);
                    if (localVlist == null || localVlist.size()<15)
                        isEnd = true;
                    ShowVList(localVlist);
                    break;
                case "cust":
                    ArrayList<CustInfo> localClist = custDao.GetList(ed_no.getText().toString(),pageIndex);
                    if (localClist == null || localClist.size()<15)
                        isEnd = true;
                    ShowCList(localClist);
                default:
            }

        }
    }
    //endregion

    //列表项的选择事件

    @Override
    public void onVendorItemClick(VendorInfo info){
        Intent intent = new Intent();
        // The chosen vendor goes back to the activity that started this one as the vendorinfo
        // extra of a RESULT_OK result.
        intent.putExtra("vendorinfo",info);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onCustItemClick(CustInfo info){
        Intent intent = new Intent();
        intent.putExtra("custinfo",info);
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * 商品选择之后
     * @param info
     */
    @Override
    public void onGoodsItemClick(GoodsInfo info){
        //回选添加界面，供应商信息的补充
        Intent intent = new Intent();

        if(!isConnected) {
            //如果是离线模式，商品内没有供应商信息，结合离线数据进行补充
            VendorInfo vendorInfo = vendorDao.Get(info.getVendorid());
            // If the vendor is found, only its name is copied onto the goods item before it is
            // returned; otherwise the item goes back unchanged.
            if (vendorInfo != null)
            {
                info.setVendorname(vendorInfo.getName());
            }
        }
        intent.putExtra("goodsinfo",info);
        setResult(RESULT_OK,intent);
        finish();
    }
    //region 显示结果的操作

    /** 展示供应商结果 **/
    
    private void ShowVList(ArrayList<VendorInfo> localVlist){
        // The empty and single-result rules apply only to the first page. Later pages, including
        // short ones, are simply appended.
        if (pageIndex == 1) {
            if (localVlist == null || localVlist.size() == 0) //没有相关结果
            {
                // With no match, vendor and customer searches show a message and close without
                // setting a result, whereas an empty goods search sets RESULT_CANCELED explicitly.
                ToastUtil.showLongToast("没有此供应商，请检查！");
                finish();
                return;
            } else if (localVlist.size() == 1) //只有一项的，选择这唯一一项
            {
                // A single match is returned as though the user had tapped it, so the list is
                // never shown.
                onVendorItemClick(localVlist.get(0));
                return;
            }
        }

        //加载界面并初始化项目列表
        vList.addAll(localVlist); //合并列表
        // The adapter, layout manager, click listener and scroll listener are set up once, on the
        // first page that has rows to show. Later pages only notify the existing adapter of the
        // appended rows.
        if (vendorAdapter == null) {
            vendorAdapter = new VendorAdapter(vList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(vendorAdapter);
            vendorAdapter.setmOnItemClickListener(this);
            rvList.addOnScrollListener(onScollend);
        } else
            vendorAdapter.notifyDataSetChanged();
    }

    /**
     * 展示商品的结果
     * @param glist
     */
    
    private void ShowGList(ArrayList<GoodsInfo> glist){
        if (pageIndex == 1) {
            if (glist == null || glist.size() == 0) //没有相关结果
            {
                //返回选择空
                Intent intent = new Intent();
                // RESULT_CANCELED with an empty Intent tells the caller that nothing was selected.
                setResult(RESULT_CANCELED,intent);
                finish();
                return;
            } else if (glist.size() == 1) //只有一项的，选择这唯一一项
            {
                onGoodsItemClick(glist.get(0));
                return;
            }
        }

        //加载界面并初始化项目列表
        gList.addAll(glist); //合并列表
        if (goodsAdapter == null) {
            goodsAdapter = new GoodsAdapter(gList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(goodsAdapter);
            goodsAdapter.setmOnItemClickListener(this);
            rvList.addOnScrollListener(onScollend);
        } else
            goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 展示客户的结果
     * @param clist
     */
    private void ShowCList(ArrayList<CustInfo> clist){
        if (pageIndex == 1) {
            if (clist == null || clist.size() == 0) //没有相关结果
            {
                ToastUtil.showLongToast("没有此客户，请检查！");
                finish();
                return;
            } else if (clist.size() == 1) //只有一项的，选择这唯一一项
            {
                onCustItemClick(clist.get(0));
                return;
            }
        }

        //加载界面并初始化项目列表
        cList.addAll(clist); //合并列表
        if (custAdapter == null) {
            custAdapter = new CustAdapter(cList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(custAdapter);
            custAdapter.setmOnItemClickListener(this);
            rvList.addOnScrollListener(onScollend);
        } else
            custAdapter.notifyDataSetChanged();
    }

    //endregion
    
    //region 滚动触发方法

    RecyclerView.OnScrollListener onScollend = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Using the last visible position together with dy > 0 means only downward scrolling
            // near the end can start a load.
            int lastItemPosition = manager.findLastVisibleItemPosition(); // 获取最后一个可见的ItemPosition

            int totalItemCount = manager.getItemCount();

            // 判断是否滚动到距底部startLoadMorePosition行的位置并且向下滚动
            if (lastItemPosition == (totalItemCount - startLoadMorePosition) && dy > 0){
                // 判断是否产生过抖动，也就是说产生过抖动的话，不在分页
                if(currentItemPosition != lastItemPosition){
                    // Storing the position makes repeated onScrolled calls at the same row trigger
                    // one load. For example, with 30 rows loaded, the request fires when row 27 is
                    // reached and not again until the list grows.
                    currentItemPosition = lastItemPosition;
                    //获取数据
                    if (!isEnd)
                        GetList();
                }
            }
        }
    };
    //endregion

    //region 数据接口结果处理
    
    @Override
    public void onProcessResult(ResultDataInfo resultDataInfo) {
        if (resultDataInfo.getSuccess()) {
            JSONObject result = (JSONObject) JSONObject.parse(resultDataInfo.getJsonResult());
            // A status of "0" stops further paging without any message. The screen stays as it is,
            // so on the first page the list remains empty.
            if (result.getString("status").equals("0")) // 错误
            {
                isEnd = true;
                return;
            } else {
                // busiType names the operation the reply belongs to. Only GetPageData is handled;
                // any other value leaves the screen unchanged.
                String busiType = resultDataInfo.getbusiType();
                switch (busiType) {
                    case "GetPageData": // 分页数据
                        switch (searchType) {
                            case "goods":
                                // The data field holds a JSON array string. It is parsed into the
                                // entity class for the current searchType and then gets the same
                                // 15-row end test as the offline path.
                                ArrayList<GoodsInfo> remoteGlist = (ArrayList<GoodsInfo>) com.alibaba.fastjson.JSON.parseArray(result.getString("data"), GoodsInfo.class);
                                if (remoteGlist == null || remoteGlist.size()<15)
                                    isEnd = true;
                                ShowGList(remoteGlist);
                                break;
                            case "vendor":
                                ArrayList<VendorInfo> remoteVlist = (ArrayList<VendorInfo>) com.alibaba.fastjson.JSON.parseArray(result.getString("data"), VendorInfo.class);
                                if (remoteVlist == null || remoteVlist.size()<15)
                                    isEnd = true;
                                ShowVList(remoteVlist);
                                break;
                            case "cust":
                                ArrayList<CustInfo> remoteClist = (ArrayList<CustInfo>) com.alibaba.fastjson.JSON.parseArray(result.getString("data"), CustInfo.class);
                                if (remoteClist == null || remoteClist.size()<15)
                                    isEnd = true;
                                ShowCList(remoteClist);
                            default:
                        }
                        break;
                }
            }

        } else {
            // Request failures only show a short toast with the result's message.
            Toast.makeText(SearchActivity.this, "查询失败" + resultDataInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

}
