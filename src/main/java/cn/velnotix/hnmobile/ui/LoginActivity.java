/*
 * Login screen that signs an operator in, either against the server or against operators stored on
 * the device. onCreate loads the saved shop, store and device settings into the HNApplication
 * object through GetSet, then schedules a registration check three seconds later. The login button
 * goes through Login to either Login_online or Login_local. Login_online posts a UserLogin request
 * whose reply arrives in onProcessResult; Login_local reads the local OperatorInfo table. Both
 * paths end in pwdCheck, which decrypts the operator's stored password with a key built from the
 * shop key that GetSet loaded. A passing check stores the operator in the application object and
 * replaces this screen with MainActivity.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.velnotix.hnmobile.DataAccess.DataProcess;
import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;
import cn.velnotix.hnmobile.Entities.RightsInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.APKVersionCodeUtils;
import cn.velnotix.hnmobile.util.DesCrypt;
import cn.velnotix.hnmobile.util.PreferencesService;
import cn.velnotix.hnmobile.util.SerialCheck;
import cn.velnotix.hnmobile.util.SignUtil;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sunmi.sunmiopenservice.SunmiOpenServiceWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆类
 */
public class LoginActivity extends FragmentActivity implements DataProcess.DataProcessListner {
    Button btn_login_net, btn_login_set;
    EditText ed_user, ed_pwd, ed_shop;
    TextView tv_ver;
    // 登陆 参数
    String regno, pwd, serverurl;
    HNApplication app;                      // 全局变量
    /**
     * Shop settings read from preferences by GetSet. pwdCheck needs their shop key, so any login
     * attempt before a shop has been saved fails as a wrong password.
     */
    ShopInfo shopInfo;
    private StoreInfo storeInfo;            // 店铺信息

    /**
     * Rebuilt on every online attempt. The request parameters receive this activity, which
     * implements DataProcessListner, and onProcessResult handles the reply.
     */
    DataProcess dataProcess;                // 数据请求、返回处理类
    PreferencesService pr;                  // xml 保存类
    ImageButton ib_login_isonline;           // 是否是在线登录 true 在线登录，false 本机登录
    /**
     * Read by the login button and flipped by the toggle button. It is not saved anywhere, so
     * every launch of this screen starts in online mode.
     */
    boolean isOnline = true;                // 是否是在线登录：默认在线登录

    // 事件处理
    android.view.View.OnClickListener onClick = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_login_set:
                    //控制输入密码
                    alert_set();
                    break;
                case R.id.btn_login_net:
                    // 登陆处理
                    Login(isOnline);
                    break;
                // The image set is for the state being switched to: while online, a tap shows the
                // off image and then clears isOnline.
                case R.id.ib_login_isonline:
                    //控制是否是在线登录
                    if (isOnline) {
                        ib_login_isonline.setImageResource(R.mipmap.off_1);
                    } else {
                        ib_login_isonline.setImageResource(R.mipmap.on_1);
                    }
                    isOnline = !isOnline;
            }
        }
    };

    /********************
     * 一、系统登陆初始化
     ***********************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // GetSet runs before RegCheck, so regno is already loaded when the delayed check reads it.
        // The Sunmi service started in onCreate is shut down again in onDestroy.
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, because the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //将标题栏隐藏
        setContentView(R.layout.activity_login);
        // 对象初始化
        app = (HNApplication) getApplication();
        pr = new PreferencesService(this);

        // 设置按钮事件
        btn_login_net = (Button) findViewById(R.id.btn_login_net);
        btn_login_set = (Button) findViewById(R.id.btn_login_set);
        btn_login_net.setOnClickListener(onClick);
        btn_login_set.setOnClickListener(onClick);

        // 设置是否是在线版本：true：在线版本，false：离线版本
        ib_login_isonline = (ImageButton) findViewById(R.id.ib_login_isonline);
        ib_login_isonline.setOnClickListener(onClick);

        // 控制布局初始化
        ed_user = (EditText) findViewById(R.id.ed_login_user);
        ed_pwd = (EditText) findViewById(R.id.ed_login_pwd);
        ed_shop = (EditText) findViewById(R.id.ed_login_shop);
        tv_ver = (TextView) findViewById(R.id.tv_login_ver);
        tv_ver.setText(APKVersionCodeUtils.getVerName(this));

        // 获取 服务器信息
        GetSet();

        // SUNMI开放服务初始化
        SunmiOpenServiceWrapper.getInstance().onCreate(this);

        // 注册验证处理
        RegCheck();
    }

    @Override
    protected void onDestroy() {
        SunmiOpenServiceWrapper.getInstance().onDestroy();
        super.onDestroy();
    }


    /********************
     * 二、状态管理事件
     ***********************/
    /**
     * 1、控制输入解锁密码：跳转到服务器设置功能
     */
    private void alert_set() {
        final EditText et = new EditText(this);
        et.setHint("解锁密码");
        new AlertDialog.Builder(this).setTitle("请输入解锁密码").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = String.valueOf(et.getText().toString());
                        // Only an exact match with the fixed unlock code opens ServerSetActivity;
                        // any other entry, or Cancel, just closes the dialog.
                        if (password.equals("87654321")) {
                            Intent intent = new Intent(LoginActivity.this, ServerSetActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 2、登陆处理：包含联网登陆和本机登陆
     */
    private void Login(boolean online) {
        pwd = ed_pwd.getText().toString();
        String user = ed_user.getText().toString();
        // Only the user name is required. An empty password still goes on to the online or local
        // check, where it fails in pwdCheck unless the stored password decrypts to empty.
        if (user.isEmpty()) {
            Toast toast = Toast.makeText(this, "请先输入用户名！", Toast.LENGTH_SHORT);
            toast.show();
            ed_user.requestFocus();
            return;
        }
        if (online) {
            Login_online(user, pwd);
        } else {
            Login_local(user, pwd, "");
        }
    }


    /********************
     * 三、系统登陆处理
     ***********************/
    // 在线登陆：从服务器上获取用户信息
    private void Login_online(String userno, String sign) {
        // Only the user number is posted. The password is checked on the device afterwards, in
        // onProcessResult, by decrypting the password that comes back.
        AccessParams param = new AccessParams(this, "http://api.example:8777/API/APPHANDLER.ASHX", "UserLogin");
        this.dataProcess = new DataProcess(param);
        Map<String, String> mapData = new HashMap<>();
        mapData.put("userno", userno);
        dataProcess.PostData(mapData);
    }

    // 登陆成功后，开启 MainActivity
    private void StartMainIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so pressing Back in MainActivity
        // does not return here.
        finish();
    }

    // 本机登陆：从本机数据库中获取最新的用户信息
    private void Login_local(String userno, String sign, String isSale) {
        ArrayList list = (ArrayList) OperatorInfo.findAll(OperatorInfo.class);
        // Takes the first stored operator whose operatorno equals the typed user name. If none
        // exists, both fields are cleared and focus goes back to the user box.
        OperatorInfo operator = OperatorInfo.where("operatorno=?", userno).findFirst(OperatorInfo.class);
        if (operator == null) {
            Toast toast = Toast.makeText(this, "不存在该用户，请重新输入！", Toast.LENGTH_SHORT);
            toast.show();
            ed_user.setText("");
            ed_pwd.setText("");
            ed_user.requestFocus();
            return;
        }

        // 密码验证，获取登陆用户信息
        if (pwdCheck(operator.getPassword())) {
            app.setUserInfo(operator);
            StartMainIntent();
        }
    }


    /********************
     * 四、系统初始信息数据获取
     ***********************/
    // 获取服务器配置信息
    private void GetSet() {
        // Each saved JSON setting is parsed only when it is non-empty. Any exception, including a
        // parse failure, is printed and skips the rest of the method, leaving the later settings
        // unset.
        try {
            String shopinfo = pr.getPreferences("shopinfo");
            if (!shopinfo.isEmpty()) {
                shopInfo = JSON.parseObject(pr.getPreferences("shopinfo"), ShopInfo.class);
            }


            String storeinfo = pr.getPreferences("storeinfo");
            StoreInfo store = null;
            if (!storeinfo.isEmpty()) {
                store = JSON.parseObject(pr.getPreferences("storeinfo"), StoreInfo.class);
            }

            String posno = pr.getPreferences("posno");
            if (posno == null || posno.isEmpty())
                posno = "P01";  //默认收银机编号

            String httpurl = pr.getPreferences("serverurl");

            String barfilter = pr.getPreferences("barfilter");
            if (barfilter == null)
                barfilter = "";
            String bardata = pr.getPreferences("bardata");
            if (bardata == null)
                bardata = "";
            // The port is appended to the saved server address: a saved value X becomes X followed
            // by ":8090".
            serverurl = httpurl + ":8090";
            regno = pr.getPreferences("regno");

            // These go into the application-wide store for other screens. keyboard, priceinput and
            // packgoods are copied as read, with no defaults.
            app.put("barfilter", barfilter);
            app.put("bardata", bardata);
            app.put("posno", posno);
            app.put("serverurl", serverurl);
            app.put("iskeyboard", pr.getPreferences("keyboard"));
            app.put("priceinput", pr.getPreferences("priceinput"));
            app.put("packgoods", pr.getPreferences("packgoods"));
            String receiptset = pr.getPreferences("receiptsetinfo");
            if (receiptset != null && !receiptset.isEmpty()) {
                ReceiptSetInfo receiptsetinfo = com.alibaba.fastjson.JSONObject.parseObject(receiptset, ReceiptSetInfo.class);
                app.setReceiptSetInfo(receiptsetinfo);
            }

            String goodsset = pr.getPreferences("goodssetinfo");
            if (goodsset != null && !goodsset.isEmpty()) {
                GoodsSetInfo goodssetinfo = com.alibaba.fastjson.JSONObject.parseObject(goodsset, GoodsSetInfo.class);
                app.setGoodsSetInfo(goodssetinfo);
            }
            // Both shop and store settings must exist. If either is missing, the user is sent to
            // ServerSetActivity and neither is placed in the application object. shopInfo still
            // stays on this activity when only it was found.
            if (shopInfo == null || store == null) {
                // 如果为空，则重新设置各个参数
                Intent intent = new Intent(this, ServerSetActivity.class);
                startActivity(intent);
            } else {
                app.setShopInfo(shopInfo);
                app.setStoreInfo(store);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /********************
     * 五、系统验证
     ***********************/
    private void RegCheck() {
        // Runs three seconds after onCreate on the main thread. On failure the login button is
        // disabled, and nothing in this class enables it again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SerialCheck.Check(regno)) {
                    Toast toast = Toast.makeText(LoginActivity.this, "请先注册！", Toast.LENGTH_SHORT);
                    toast.show();
                    btn_login_net.setEnabled(false);
                    Intent intent = new Intent(LoginActivity.this, ServerSetActivity.class);
                    startActivity(intent);
                }
            }
        }, 3000);
    }

    /**
     * 密码验证：采用加密串解密后与输入的内容比较
     *
     * @param password
     * @return true：密码一致，false：密码错误
     */
    private boolean pwdCheck(String password) {
        try {
            String pwd = null;
            // The DES key is the first 8 characters of the upper-cased SignUtil.md5 result for the
            // shop key; for example, a result starting "a1b2c3d4e5" gives the key "A1B2C3D4".
            String sign0 = SignUtil.md5(shopInfo.getShopkey()).toUpperCase().substring(0, 8);
            // 用店铺密钥解密密码
            pwd = DesCrypt.decrypt(password, sign0);
            // Compares with the password box directly, not with the pwd field that Login filled.
            if (pwd.equals(ed_pwd.getText().toString())) {
                return true;
            } else {
                ToastUtil.showLongToast("密码错误，请重新输入！");
                return false;
            }
        } catch (Exception e) {
            ToastUtil.showLongToast("密码错误，请重新输入！");
            e.printStackTrace();
            return false;
        }
    }

    /********************
     * 六、网络请求结果处理
     ***********************/
    @Override
    public void onProcessResult(ResultDataInfo rdif) {
        // Only UserLogin replies are handled; any other busiType is ignored.
        switch (rdif.getbusiType()) {
            case "UserLogin":
                // 网络返回用户信息
                if (!rdif.getSuccess()) {
                    Toast toast = Toast.makeText(this, "不存在该用户，请重新输入！", Toast.LENGTH_SHORT);
                    toast.show();
                    ed_user.setText("");
                    ed_pwd.setText("");
                    ed_user.requestFocus();
                    return;
                }
                com.alibaba.fastjson.JSONObject json = (com.alibaba.fastjson.JSONObject) JSON.parse(rdif.getJsonResult());
                String status = json.getString("status");

                if (status.equals("0")) {
                    Toast toast = Toast.makeText(this, "无此用户，请重新输入！", Toast.LENGTH_SHORT);
                    toast.show();
                    ed_pwd.setText("");
                    ed_user.setText("");
                    ed_user.requestFocus();
                    return;
                }

                OperatorInfo operator = com.alibaba.fastjson.JSONObject.parseObject(json.getString("data"), OperatorInfo.class);
                // pwdCheck runs before the reply's shopinfo is applied, so decryption uses the
                // shop key that GetSet loaded from preferences.
                if (pwdCheck(operator.getPassword())) {
                    // 当返回密码和用户状态都正确时，保存用户信息，并获取用户权限和单据设置
                    ReceiptSetInfo receiptSetInfo = com.alibaba.fastjson.JSONObject.parseObject(json.getString("receiptset"), ReceiptSetInfo.class);

                    RightsInfo rights = com.alibaba.fastjson.JSONObject.parseObject(json.getString("rightsdata"), RightsInfo.class);

                    GoodsSetInfo goodsSetInfo = com.alibaba.fastjson.JSONObject.parseObject(json.getString("goodsset"), GoodsSetInfo.class);

                    ShopInfo shopInfo = com.alibaba.fastjson.JSONObject.parseObject(json.getString("shopinfo"), ShopInfo.class);

                    app.setUserInfo(operator);
                    app.setGoodsSetInfo(goodsSetInfo);
                    app.setRightsInfo(rights);
                    app.setReceiptSetInfo(receiptSetInfo);
                    // The returned shop settings replace the loaded ones and are saved under
                    // shopinfo, so the next GetSet starts with them. The rights, receipt and goods
                    // settings are kept only in the application object here.
                    if (shopInfo != null) {
                        app.setShopInfo(shopInfo);
                        try {
                            PreferencesService preferencesService = new PreferencesService(this);
                            preferencesService.save("shopinfo", JSON.toJSONString(shopInfo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    StartMainIntent();
                }
                // Set for every reply that gets past the status check, even when the password
                // check failed.
                app.put("isconnected", true);
                break;
        }
    }
}
