/*
 * Runs the device settings screen: it loads saved preferences into the form and lets the user
 * fetch company and branch settings from the configured server, request a registration code, check
 * for an upgrade and choose a price-entry mode. Every network call goes through a DataProcess
 * built from AccessParams, and the reply comes back to onProcessResult, which routes it by the
 * business type given in those params and fills shopInfo, storeInfo, receiptSetInfo and
 * goodsSetInfo. Saving writes the form and those objects to preferences and to HNApplication,
 * clears the cached database tables and relaunches the app. Saving is refused until shop and store
 * information exist, either loaded from preferences at startup or fetched by a connect call.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.AppverInfo;
import cn.velnotix.hnmobile.Entities.CatInfo;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsAdjust;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.PackBindInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.RightsInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.Entities.TasksInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.APKVersionCodeUtils;
import cn.velnotix.hnmobile.util.FileUtil;
import cn.velnotix.hnmobile.util.PreferencesService;
import cn.velnotix.hnmobile.util.SPUtils;
import cn.velnotix.hnmobile.util.SerialCheck;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.sunmi.sunmiopenservice.SunmiOpenServiceWrapper;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class ServerSetActivity extends FragmentActivity implements DataProcess.DataProcessListner {

    HNApplication app;
    EditText ed_server, ed_regno, ed_barfilter, ed_bardata,ed_serialno,ed_agentno;
    EditText ed_posno;
    Activity activity;
    PreferencesService pr;
    TextView tv_store, tv_shop,tv_ver;
    LinearLayout ll_reg;
    CheckBox ch_keyboard, ch_packgoods;
    Button btn_price_noinput,btn_price_amt,btn_price_price;
    /**
     * Start from the JSON saved in preferences and are replaced by a successful getmobileset
     * reply; SaveSet refuses to run while either is null, and the registration request needs
     * shopInfo.
     */
    ShopInfo shopInfo;
    StoreInfo storeInfo;
    /**
     * Loaded the same way as shopInfo, from preferences or the getmobileset reply, and written
     * back by SaveSet.
     */
    ReceiptSetInfo receiptSetInfo;
    GoodsSetInfo goodsSetInfo;
    /**
     * A new DataProcess is created for every request and stored here, overwriting the previous
     * one.
     */
    DataProcess dataProcess;
    /**
     * Price-entry mode: noinput, amt or price. onCreate turns any other saved value into price,
     * the three price buttons set it, and SaveSet persists it.
     */
    private String priceinput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serer_set);
        findViewById(R.id.btn_serverset_ok).setOnClickListener(onClick);
        findViewById(R.id.btn_server_cancel).setOnClickListener(onClick);
        findViewById(R.id.btn_serverset_connect).setOnClickListener(onClick);
        findViewById(R.id.btn_regno).setOnClickListener(onClick);
        findViewById(R.id.btn_server_upgrade).setOnClickListener(onClick);
        activity = this;
        app = (HNApplication) getApplication();
        pr = new PreferencesService(this);
        ed_server = findViewById(R.id.ed_serverip);
        ed_regno = findViewById(R.id.ed_regno);
        ed_barfilter = findViewById(R.id.ed_barfilter);
        ed_bardata = findViewById(R.id.ed_bardata);
        tv_shop = findViewById(R.id.tv_shop);
        tv_store = findViewById(R.id.tv_store);
        ll_reg = findViewById(R.id.ll_regno);
        ed_serialno = findViewById(R.id.ed_serialno);
        ed_posno = findViewById(R.id.ed_posno);
        ed_agentno = findViewById(R.id.ed_agentno);
        tv_ver = findViewById(R.id.tv_vername);
        tv_ver.setText(APKVersionCodeUtils.getVerName(this));

        ch_keyboard = findViewById(R.id.ch_keyboard);
        ch_packgoods = findViewById(R.id.ch_packgoods);
        ed_regno.setOnEditorActionListener(onEditAction);
        ed_server.setOnEditorActionListener(onEditAction);
        ed_serialno.setOnEditorActionListener(onEditAction);
        btn_price_noinput = findViewById(R.id.btn_priceset_noinput);
        btn_price_price = findViewById(R.id.btn_priceset_price);
        btn_price_amt = findViewById(R.id.btn_priceset_amt);
        btn_price_noinput.setOnClickListener(onClick);
        btn_price_price.setOnClickListener(onClick);
        btn_price_amt.setOnClickListener(onClick);


        try
        {
            // The serial number is read from the device, not from preferences, and is sent with
            // both the connect and registration requests.
            String serial = SerialCheck.GetSerial();
            ed_serialno.setText(serial);

            String url = pr.getPreferences("serverurl");
            ed_server.setText(url);

            String posno = pr.getPreferences("posno");
            ed_posno.setText(posno);

            String storeinfo_s = pr.getPreferences("storeinfo");
            // Saved JSON is parsed only when present. A missing or empty entry leaves the field
            // null, so SaveSet will ask for a connect first.
            if (storeinfo_s != null && !storeinfo_s.isEmpty()) {
                storeInfo = JSONObject.parseObject(storeinfo_s, StoreInfo.class);
                if (storeInfo != null)
                    tv_store.setText(storeInfo.getStoreno() + "_" + storeInfo.getName());
            }
            String shopinfo_s = pr.getPreferences("shopinfo");
            if (shopinfo_s != null && !shopinfo_s.isEmpty()) {
                shopInfo = JSONObject.parseObject(shopinfo_s, ShopInfo.class);
                if (shopInfo != null)
                    tv_shop.setText(shopInfo.getShopno() + "_" + shopInfo.getName());
            }
            String rcvSet = pr.getPreferences("receiptsetinfo");
            if (rcvSet != null && !rcvSet.isEmpty()) {
                receiptSetInfo = JSONObject.parseObject(rcvSet, ReceiptSetInfo.class);
            }
            String gSet = pr.getPreferences("goodssetinfo");
            if (gSet != null && !gSet.isEmpty()) {
                goodsSetInfo = JSONObject.parseObject(gSet, GoodsSetInfo.class);
            }


            ed_barfilter.setText(pr.getPreferences("barfilter"));
            ed_bardata.setText(pr.getPreferences("bardata"));
            ed_regno.setText(pr.getPreferences("regno"));
            String keyboard = pr.getPreferences("keyboard");
            // When never saved, keyboard defaults to on (1) and packgoods to off (0). Only the
            // exact string 1 checks a box.
            if(keyboard==null || keyboard.isEmpty())keyboard="1";
            if(keyboard.equals("1"))ch_keyboard.setChecked(true);
            String packgoods = pr.getPreferences("packgoods");
            if(packgoods==null || packgoods.isEmpty())packgoods="0";
            if(packgoods.equals("1"))ch_packgoods.setChecked(true);

            // Paired with the onDestroy call on the same wrapper instance.
            SunmiOpenServiceWrapper.getInstance().onCreate(this);

            // Scheduled after regno has been put into its field, so the delayed check sees the
            // saved code.
            RegCheck();
            // Lowercased so a stored AMT still matches amt. An unknown or empty value falls to the
            // default branch, which highlights the price button and resets priceinput to price.
            priceinput = pr.getPreferences("priceinput").toLowerCase();

            switch (priceinput)
            {
                case "noinput":
                   btn_price_noinput.setBackground(getDrawable(R.drawable.radio_selected_back));
                   break;
                case "amt":
                    btn_price_amt.setBackground(getDrawable(R.drawable.radio_selected_back));
                    break;
                default:
                    btn_price_price.setBackground(getDrawable(R.drawable.radio_selected_back));
                    priceinput = "price";
                    break;
            }

        }
        catch (Exception ex){ex.printStackTrace();}
    }

    @Override
    protected void onDestroy() {
        SunmiOpenServiceWrapper.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Waits two seconds, then reads the registration field as it is at that moment. It hides the
     * registration row when the field holds a code that SerialCheck.Check accepts and shows the
     * row otherwise.
     */
    private void RegCheck() {
        // Handler() binds to the calling thread's looper; it is called from onCreate on the main
        // thread, so the Runnable may touch views.
        Handler uiHander = new Handler();
        uiHander.postDelayed(new Runnable() {
            @Override
            public void run() {
            String reg = ed_regno.getText().toString();
            if (reg.isEmpty() == false && SerialCheck.Check(reg)) {
                ll_reg.setVisibility(View.GONE);
            }
            else {
                ll_reg.setVisibility(View.VISIBLE);
            }
            }
        }, 2000);
    }

    /**
     * Clears the highlight on all three price buttons so each click handler can then highlight
     * exactly one, which makes them act as a radio group.
     */
    private void ResetPrice()
    {
        btn_price_amt.setBackground(getDrawable(R.drawable.radio_normal_back));
        btn_price_noinput.setBackground(getDrawable(R.drawable.radio_normal_back));
        btn_price_price.setBackground(getDrawable(R.drawable.radio_normal_back));
    }

    // Consumes the Done action and Enter key presses
    TextView.OnEditorActionListener onEditAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Returning true marks Done and Enter as handled, which suppresses their default
            // behaviour. Other actions return false and keep it.
            boolean flg = false;
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                            && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                flg = true;
            }
            return flg;
        }
    };

    /**
     * Relaunches through the package's launcher intent with FLAG_ACTIVITY_CLEAR_TOP, so activities
     * above the launcher entry are dropped and the new settings are read from a fresh start.
     */
    private void restartApplication() {
        final Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Deletes every row of the cached entity tables through LitePal, so data fetched under the old
     * server or branch is not reused. The first failure is logged and the deletes after it are
     * skipped.
     */
    private void ClearDb() {
        try {
            DataSupport.deleteAll(GoodsInfo.class);
            DataSupport.deleteAll(VendorInfo.class);
            DataSupport.deleteAll(CatInfo.class);
            DataSupport.deleteAll(ReceiptInfo.class);
            DataSupport.deleteAll(ReceiptDetailInfo.class);
            DataSupport.deleteAll(TasksInfo.class);
            DataSupport.deleteAll(OperatorInfo.class);
            DataSupport.deleteAll(CustInfo.class);
            DataSupport.deleteAll(StoreInfo.class);
            DataSupport.deleteAll(RightsInfo.class);
            DataSupport.deleteAll(GoodsAdjust.class);
            DataSupport.deleteAll(PackBindInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validates the form, persists it, mirrors it into the running application, clears the cache
     * and restarts. Any exception after validation is only logged, which leaves the screen open.
     */
    private void SaveSet() {
        String t_server = ed_server.getText().toString();
        String t_regno = ed_regno.getText().toString();
        String posno = ed_posno.getText().toString();
        String barfilter = ed_barfilter.getText().toString();
        String bardata = ed_bardata.getText().toString();
        // Line breaks that are pasted or scanned into the POS number are stripped, and an empty
        // value becomes 901.
        posno = posno.replace("\r", "").replace("\n", "");
        if (posno.isEmpty()) posno = "901";
        // Checked after the form is read but before anything is written, so a refused save leaves
        // preferences untouched.
        if (storeInfo == null || shopInfo == null) {
            ToastUtil.showLongToast("请先联机获取企业和分店信息");
            return;
        }
        try {

            // Preferences keep the server address as typed, while the application map gets it with
            // :8090 appended. For example, typing host stores host and exposes host:8090.
            pr.save("serverurl", t_server);
            pr.save("posno", posno);
            pr.save("regno", t_regno);
            pr.save("barfilter", barfilter);
            pr.save("bardata", bardata);
            pr.save("priceinput",priceinput);

            pr.save("shopinfo", JSON.toJSONString(shopInfo));
            pr.save("storeinfo", JSON.toJSONString(storeInfo));
            pr.save("receiptsetinfo", JSON.toJSONString(receiptSetInfo));
            pr.save("goodssetinfo", JSON.toJSONString(goodsSetInfo));
            // Checkbox states are stored as the strings 1 or 0, the same encoding onCreate reads
            // back.
            String keyboard = "0";
            if(ch_keyboard.isChecked())keyboard="1";
            pr.save("keyboard",keyboard);
            String packgoods = "0";
            if(ch_packgoods.isChecked())packgoods="1";
            pr.save("packgoods",packgoods);
            // Values are pushed into the running application as well as being persisted.
            app.put("packgoods",packgoods);
            app.put("priceinput", priceinput);
            app.put("keyboard",keyboard);
            app.put("serverurl", t_server+":8090");
            app.put("posno", posno);
            app.put("barfilter", barfilter);
            app.put("bardata", bardata);
            app.setShopInfo(shopInfo);
            app.setStoreInfo(storeInfo);
            app.setReceiptSetInfo(receiptSetInfo);
            app.setGoodsSetInfo(goodsSetInfo);
            //清除数据缓存
            ClearDb();
            Toast.makeText(this, "设置成功,APP需要重新启动！", Toast.LENGTH_SHORT).show();
            activity.finish();
            restartApplication();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One listener serves every button and dispatches on the view id.
     */
    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_serverset_ok:
                    SaveSet();
                    break;
                case R.id.btn_server_upgrade:
                    CheckUpgrade();
                    break;
                case R.id.btn_regno:
                    // Posts the serial, agent and shop numbers as form parameters to a fixed
                    // registration service; the reply is handled under GetMobileReg.
                    String svr_url = "http://api.example:8777/API/APPHANDLER.ASHX";
                    String busitype = "GetMobileReg";
                    AccessParams params = new AccessParams(ServerSetActivity.this,svr_url,busitype);
                    Map<String,String> param = new HashMap<>();
                    param.put("serialno",ed_serialno.getText().toString());
                    param.put("agentno",ed_agentno.getText().toString());
                    // The map is partly built before this check. Without shopInfo, no request is
                    // sent.
                    if(shopInfo==null){ToastUtil.showLongToast("请先获取企业信息！");return;}
                    param.put("shopno",shopInfo.getShopno());
                    dataProcess = new DataProcess(params);
                    dataProcess.SetDataListner(ServerSetActivity.this);
                    dataProcess.PostData(param);
                    break;
                case R.id.btn_serverset_connect:
                    // Builds a GET request from the server field by adding the http scheme, port
                    // 8090, the getmobileset action and the device serial. The same action name is
                    // the business type that routes the reply.
                    String url = "http://" + ed_server.getText().toString() + ":8090?action=getmobileset&serialno="+ed_serialno.getText().toString();
                    AccessParams param1 = new AccessParams(ServerSetActivity.this, url, "getmobileset");
                    dataProcess = new DataProcess(param1);
                    dataProcess.SetDataListner(ServerSetActivity.this);
                    dataProcess.GetData();
                    break;
                case R.id.btn_server_cancel:
                    activity.finish();
                    break;
                // Each price button clears all three highlights, highlights itself and records its
                // mode; nothing is persisted until SaveSet.
                case R.id.btn_priceset_noinput:
                    ResetPrice();
                    btn_price_noinput.setBackground(getDrawable(R.drawable.radio_selected_back));
                    priceinput = "noinput";
                    break;
                case R.id.btn_priceset_price:
                    ResetPrice();
                    btn_price_price.setBackground(getDrawable(R.drawable.radio_selected_back));
                    priceinput = "price";
                    break;
                case R.id.btn_priceset_amt:
                    ResetPrice();
                    btn_price_amt.setBackground(getDrawable(R.drawable.radio_selected_back));
                    priceinput = "amt";
                    break;
            }
        }
    };

    /**
     * Stores the registration code, shop, store and POS number through SPUtils and pushes store,
     * shop and POS number into the application. It then opens LoginActivity and closes this
     * screen.
     */
    private void StartLoginActivity() {
        SPUtils.put(this, "regno", ed_regno.getText().toString());
        SPUtils.put(this, "shopinfo", JSONObject.toJSONString(shopInfo));
        SPUtils.put(this, "storeinfo", JSONObject.toJSONString(storeInfo));
        SPUtils.put(this, "posno", ed_posno.getText().toString());
        app.setStoreInfo(storeInfo);
        app.setShopInfo(shopInfo);
        app.put("posno", ed_posno.getText().toString());
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onProcessResult(ResultDataInfo result) {
        if(result.getSuccess()==false){
            ToastUtil.showLongToast(result.getMsg());
            return;
        }
        switch (result.getbusiType())
        {
            case "getmobileset":
                // The body carries its own status. Anything other than 1 shows its msg and returns
                // before the fields are touched, so the previous shop and store info stay.
                JSONObject json = (JSONObject) JSON.parse(result.getJsonResult());
                if (!json.getString("status").equals("1")) {
                    ToastUtil.showShortToast(json.getString("msg"));
                    return;
                }
                // Both are assigned before the null check, so an incomplete reply clears the info
                // held before. SaveSet then refuses until a complete connect succeeds.
                shopInfo = JSON.parseObject(json.getString("shopinfo"), ShopInfo.class);
                storeInfo = JSON.parseObject(json.getString("storeinfo"), StoreInfo.class);
                if (shopInfo == null || storeInfo == null) {
                    ToastUtil.showShortToast("未能获取企业和分店信息！");
                    return;
                }
                tv_store.setText(storeInfo.getStoreno() + "_" + storeInfo.getName());
                tv_shop.setText(shopInfo.getShopno() + "_" + shopInfo.getName());
                // Receipt and goods settings are taken from the same reply only after shop and
                // store parsed.
                receiptSetInfo = JSON.parseObject(json.getString("receiptset"), ReceiptSetInfo.class);
                goodsSetInfo = JSON.parseObject(json.getString("goodsset"), GoodsSetInfo.class);
                break;
            case "getappversion":
                if(result.getSuccess()){
                    AppverInfo appverInfo = JSON.parseObject(result.getJsonResult(),AppverInfo.class);
                    // An upgrade is offered only when getMobile8verno is strictly greater than the
                    // installed version code. For example, 13 against 12 starts a download, while
                    // 12 against 12 reports that the app is already up to date.
                    if(appverInfo!=null && appverInfo.getMobile8verno()>APKVersionCodeUtils.getVersionCode(this))
                        upgrade(appverInfo.getMobile8verno());
                    else
                        ToastUtil.showShortToast("已经是最新版本！");
                }
                break;
            case "GetMobileReg":
                if(result.getSuccess()){
                    // Fills the registration field from the regno key. RegCheck is not rerun, so
                    // the registration row keeps its current visibility.
                    JSONObject objRegResult = (JSONObject) JSON.parse(result.getJsonResult());
                    ed_regno.setText(objRegResult.getString("regno"));
                }
                break;
        }
    }

    /**
     * Removes a previously downloaded package if one is present, silently ignoring any error, then
     * asks the update service for the current version. The reply is handled under getappversion.
     */
    private void CheckUpgrade(){
        try{

            String outFilePath = Environment.DIRECTORY_DOWNLOADS + "/hnmobile8.apk";
            if(FileUtil.isFileExist(outFilePath))
                FileUtil.DeleteFileName(outFilePath);

        }
        catch (Exception ex){}
        AccessParams param_AppVer = new AccessParams(this,"http://update.example/webhandler.ashx?action=getappversion","getappversion");
        dataProcess = new DataProcess(param_AppVer);
        dataProcess.SetDataListner(this);
        dataProcess.GetData();
    }

    /**
     * Starts a download-only mission in AllenVersionChecker, titled with the target version and
     * using the app name as its content.
     */
    private void upgrade(int ver) {
        String downloadUrl = "http://update.example/app/hnmobile8.apk";
        AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(downloadUrl).setTitle("升级到版本："+String.valueOf(ver)).setContent(getString(R.string.app_name)))
                .executeMission(this);
    }
}
