/*
 * Turns a barcode into a GoodsInfo and hands it to the hosting activity through
 * OnFragmentGoodsListener. The barcode can be typed, entered with the search button, or broadcast
 * by a hardware scanner. Scale barcodes are resolved by a PLU post to the server, whose reply
 * comes back asynchronously in onProcessResult. Any other input opens SearchActivity, and its
 * answer returns in onActivityResult. Both paths end in SendGoods, which may swap the item for its
 * sub item, either by a second server call or by a local goodsDao lookup. The scanner receiver is
 * registered in onCreate and unregistered in onDestroy, both on the application context.
 */
package cn.velnotix.hnmobile.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.db.goodsDao;
import cn.velnotix.hnmobile.ui.HNDialog;
import cn.velnotix.hnmobile.ui.SearchActivity;
import cn.velnotix.hnmobile.util.StringUtil;
import cn.velnotix.hnmobile.util.SystemUtil;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class GoodsSearchFragment extends Fragment implements DataProcess.DataProcessListner {

    /**
     * Request code that onActivityResult accepts but takes no action on.
     */
    private static final int REQUESTSCAN = 1;
    /**
     * Request code for SearchActivity; only this code's result reaches SendGoods.
     */
    private static final int REQUESTGOODS = 0;
    private EditText ed_barcode;
    private OnFragmentGoodsListener mListener;
    private ImageButton ib_search;
    ImageButton ib_scan;
    private GoodsInfo goodsInfo;
    /**
     * Fallback barcode used by onProcessResult when the server's goods data has none; in this
     * class it is set only through setBarcode.
     */
    private String barcode;
    /**
     * When true, goods whose goodstype is not "0" are replaced by their subgid item in SendGoods;
     * it is also passed to SearchActivity as "isgetsubno".
     */
    private boolean isGetSubno=false;

    public EditText getEd_barcode() {
        return ed_barcode;
    }

    public void setEd_barcode(EditText ed_barcode) {
        this.ed_barcode = ed_barcode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    Context context;

    public boolean isGetSubno() {
        return isGetSubno;
    }

    public void setGetSubno(boolean getSubno) {
        isGetSubno = getSubno;
    }

    HNApplication app;
    StoreInfo storeInfo;
    ShopInfo shopInfo;

    private int custid;
    private int vendorid;
    public int getCustid() {
        return custid;
    }

    public void setCustid(int custid) {
        this.custid = custid;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    DataProcess dataProcess;
    GoodsSetInfo goodsSetInfo;
    ReceiptSetInfo receiptSetInfo;
    public GoodsSearchFragment() {
        // Required empty public constructor
    }

    /**
     * Factory method for this fragment; the parameters are not used.
     *
     * @return A new instance of fragment GoodsSearchFragment.
     */
    public static GoodsSearchFragment newInstance(String param1, String param2) {
        // The parameters are ignored and no arguments bundle is set.
        GoodsSearchFragment fragment = new GoodsSearchFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Application settings are cached before registerBarReceiver runs, because the receiver
        // setup reads "barfilter" from app; goodsSetInfo must be non-null for the scale-barcode
        // path in SearchGoods.
        context = getActivity();
        app = (HNApplication) getActivity().getApplication();
        storeInfo = app.getStoreInfo();
        shopInfo = app.getShopInfo();
        goodsSetInfo = app.getGoodsSetInfo();
        receiptSetInfo = app.getReceiptSetInfo();
        registerBarReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_goods_search, container, false);
        ed_barcode = (EditText) view.findViewById(R.id.ed_fr_goodsno);
        ib_search = (ImageButton) view.findViewById(R.id.ib_fr_search);
        ib_scan = (ImageButton) view.findViewById(R.id.ib_fr_scan);
        ib_search.setOnClickListener(onClick);
        ib_scan.setOnClickListener(onClick);

        // Done on the soft keyboard or an Enter key-down starts a search; event is checked for
        // null because IME actions can arrive without a key event, and returning true consumes the
        // action.
        ed_barcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

                    SearchGoods(ed_barcode.getText().toString());
                    return true;
                }
                return false;
            }
        });

        return view;
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the search button is handled; clicks on the scan button fall through to default
            // and do nothing.
            switch (v.getId()) {
                case R.id.ib_fr_search:
                    SearchGoods(ed_barcode.getText().toString());
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Scale price carried from SearchGoods to onProcessResult; it starts at "0" and is reset to
     * "0.00" after each successful delivery.
     */
    String amt="0";
    // Scale barcodes (13 digits with the configured prefix) are looked up by PLU; others open the search screen
    private void SearchGoods(String no) {
        // Example with prefix "20" and input "2012345012349": plu is substring(2,7) = "12345", the
        // last six characters are "012349", their first five "01234" become 1234, and 1234/100
        // gives amt "12.34"; the final check digit is dropped.
        if(goodsSetInfo!=null && no.length()==13 && no.startsWith(goodsSetInfo.getStartbarbit())){
            String plu=no.substring(2,7);
            amt=no.substring(no.length()-6).substring(0,5);
            // Dividing by 100 always yields an exact decimal, so divide needs no rounding mode.
            amt=new BigDecimal(amt).divide(new BigDecimal("100")).toString();

            // The reply arrives later in onProcessResult through the listener set below; the
            // return keeps this path from also opening the search screen.
            AccessParams params = new AccessParams(getActivity(),"http://api.example:8777/API/APPHANDLER.ASHX","GetGoodsByPlu");
            Map<String,String> map = new HashMap<String,String>();
            map.put("plu",plu);
            dataProcess = new DataProcess(params);
            dataProcess.SetDataListner(this);
            dataProcess.PostData(map);
            return;
        }

        // Non-scale input opens SearchActivity with the raw text; its result is matched by
        // REQUESTGOODS in onActivityResult.
        Intent intent=new Intent(context,SearchActivity.class);
        intent.putExtra("inputno",no);
        intent.putExtra("searchtype","goods");
        intent.putExtra("isgetsubno",isGetSubno);
        startActivityForResult(intent,REQUESTGOODS);
        ed_barcode.requestFocus();
    }

    @Override
    public void onProcessResult(ResultDataInfo result) {
        try {
            if(result.getSuccess()){
                // The reply is JSON with "status", "msg" and "data"; any status other than "1"
                // shows msg, sounds the alarm and clears the field for the next scan.
                JSONObject jsItem = (JSONObject) JSON.parse(result.getJsonResult());
                Log.i("GoodsInfo",jsItem.toJSONString());
                if(!jsItem.getString("status").equals("1")){
                    ToastUtil.showShortToast(jsItem.getString("msg"));
                    SystemUtil.startAlarm(getActivity());
                    ed_barcode.setText("");
                    ed_barcode.requestFocus();
                    return;
                }

                GoodsInfo goodsInfo=JSON.parseObject(jsItem.getString("data"),GoodsInfo.class);
                // Attaches whatever amt currently holds, which is the scale price computed by the
                // last SearchGoods call.
                goodsInfo.setAmt(amt);
                if(goodsInfo.getBarcode()==null || goodsInfo.getBarcode().isEmpty()) goodsInfo.setBarcode(barcode);

                // SendGoods runs before amt is reset, so the price is already on goodsInfo when it
                // is delivered.
                SendGoods(goodsInfo);
                amt="0.00";
            }else{
                // The message shows the field text, so it relies on the field still holding the
                // searched code at this point.
                Toast.makeText(context, "查询商品:"+ed_barcode.getText().toString()+"失败,请重新输入或检查设置！("+result.getMsg()+")\r提示："+result.getJsonResult(), Toast.LENGTH_SHORT).show();
                ed_barcode.setText("");
            }
        } catch (Exception e) {
            // Malformed JSON or a missing "status" raises an exception here that is reported as a
            // long toast instead of crashing.
            e.printStackTrace();
            ToastUtil.showLongToast("提示:" + e.getMessage());
        }
    }

    /**
     * Gate for scanner broadcasts; false while the not-found dialog waits for OK.
     */
    boolean isReceiveBar=true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTGOODS:
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result carries the chosen goods as a Serializable extra under
                    // "goodsinfo".
                    GoodsInfo goodsInfo=(GoodsInfo)data.getSerializableExtra("goodsinfo");
                    ed_barcode.setText("");
                    SendGoods(goodsInfo);
                } else {
                    // Every non-OK result is treated as not found, and scanning pauses until OK is
                    // tapped; cancel is hidden, so OK is the only way to resume.
                    isReceiveBar=false;
                    HNDialog dialog=new HNDialog(getActivity());
                    // The message is built before the field is cleared below, so it still contains
                    // the failed code.
                    dialog.setMsg("条码:"+ed_barcode.getText()+"不存在!");
                    dialog.hideCancel();
                    dialog.setOnButtonClickListener(new HNDialog.OnButtonClickListener() {
                        @Override
                        public void OkButtonClick() {
                            isReceiveBar=true;
                        }

                        @Override
                        public void CancelButtonClick() {

                        }
                    });
                    dialog.show();
                    ed_barcode.setText("");
                    ed_barcode.requestFocus();
                }
                break;
            case REQUESTSCAN:

                break;
        }
    }

    /**
     * Nothing is delivered while the fragment is detached, because mListener is null then.
     */
    public void SendGoods(GoodsInfo goods){
        if (mListener != null) {
            if(isGetSubno && !goods.getGoodstype().equals("0")){
                // String.valueOf turns a missing "isconnected" value into "null", which parses as
                // false and selects the local goodsDao lookup.
                if(Boolean.parseBoolean(String.valueOf(app.get("isconnected")))){
                    // Online, the sub item is fetched by subgid; the reply re-enters
                    // onProcessResult, which parses it and calls SendGoods again.
                    AccessParams params = new AccessParams(getActivity(),"http://api.example:8777/API/APPHANDLER.ASHX","GetModelById");
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("id",String.valueOf(goods.getSubgid()));
                    map.put("infotype","storegoods");
                    dataProcess = new DataProcess(params);
                    dataProcess.SetDataListner(this);
                    dataProcess.PostData(map);
                    return;
                }

                // Offline, the sub item comes from the local database by subgid.
                mListener.onFragmentGoods(goodsDao.GetByGid(goods.getSubgid()));
            }
            else mListener.onFragmentGoods(goods);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentGoodsListener, otherwise attaching throws.
        if (context instanceof OnFragmentGoodsListener) {
            mListener = (OnFragmentGoodsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentGoodsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes SendGoods skip delivery after detach.
        mListener = null;
    }

    public interface OnFragmentGoodsListener {
        void onFragmentGoods(GoodsInfo goods);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered on the application context, the same context used for registration in
        // registerBarReceiver.
        getActivity().getApplication().getApplicationContext().unregisterReceiver(barReceiver);
    }

    BroadcastReceiver barReceiver;

    protected void registerBarReceiver() {
        IntentFilter filter = new IntentFilter();
        // Listens for two fixed scanner actions plus an optional action configured as "barfilter";
        // an empty setting adds nothing.
        filter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        filter.addAction("com.scanner.broadcast");
        String barfilter= StringUtil.getString(app.get("barfilter"));
        if(!barfilter.isEmpty())
            filter.addAction(barfilter);
        this.barReceiver = new BarcodeReceiver();
        getActivity().getApplication().getApplicationContext().registerReceiver(this.barReceiver, filter);
    }

    class BarcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scans are dropped while the not-found dialog is open.
            if(!isReceiveBar) return;
            // The extra key holding the code is configurable through "bardata" and defaults to
            // "data".
            String barkey = StringUtil.getString(app.get("bardata"));
            String data;
            if(barkey.isEmpty())
                data = intent.getStringExtra("data").trim();
            else
                data = intent.getStringExtra(barkey).trim();
            // Strip trailing non-digit characters appended by the scanner
            while(data.length()>0 && !Character.isDigit(data.charAt(data.length() - 1)))
                data=data.substring(0, data.length() - 1);
            // Example: "12345AB" is cut to "12345" by the loop above before being shown and
            // searched; the field is filled first so failure messages and the dialog can quote the
            // scanned code.
            ed_barcode.setText(data);
            SearchGoods(data);
        }
    }

}
