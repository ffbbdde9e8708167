/*
 * Common base for the app's screens, which builds a shared header with title, back button and
 * network icon and loads the session state from HNApplication. onCreate replaces the window
 * content with a vertical LinearLayout holding the base layout. The setContentView overrides
 * append each subclass's layout below it, so a subclass must call super.onCreate before setting
 * its content. Server address, online flag, keyboard mode and pack-goods mode are read from the
 * application's key-value store, and missing login, shop, store or setting objects send the app
 * back to its launch screen. The network icon switches between online and offline, probing the
 * server before going online.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.StringUtil;
import cn.velnotix.hnmobile.util.ToastUtil;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/*
* 基类
* **/
public class BaseActivity extends FragmentActivity {
    protected HNApplication app;
    protected OperatorInfo user;
    protected ShopInfo shopInfo;
    protected StoreInfo storeInfo;
    protected ReceiptSetInfo receiptSetInfo;
    protected GoodsSetInfo goodsSetInfo;
    protected TextView tv_title;
    protected ImageButton ib_back;
    protected ImageView iv_net;
    protected String posno;
    protected boolean isKeyboard;
    protected boolean ispackgoods;
    protected boolean isQInPrice = true;
    protected String serverUrl;
    /**
     * Subclasses such as AdjustActivity read this flag to choose between posting to the server and
     * saving locally; it is also written back to the application under "isconnected".
     */
    protected boolean isConnected;
    AsyncHttpClient httpClient;
    ProgressDialog progressDialog;
    // 内容页面的视图
    private LinearLayout parentLinearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initContentView(R.layout.activity_base);

        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_net = (ImageView) findViewById(R.id.iv_net);
        ib_back = (ImageButton) findViewById(R.id.ib_btn_back);
        app = (HNApplication) getApplication();

        // A missing or blank server address closes the screen at once, since ConnectTest builds
        // its URL from it.
        serverUrl = StringUtil.getString(String.valueOf(app.get("serverurl")));
        if (serverUrl.isEmpty()) {
            ToastUtil.showShortToast("请先设置服务器IP地址！");
            finish();
            return;
        }
        // Line breaks are stripped so that a value stored with a trailing newline still forms a
        // usable host in ConnectTest's URL.
        serverUrl = serverUrl.replace("\r", "");
        serverUrl = serverUrl.replace("\n", "");
        // String.valueOf turns a missing extra into "null", so only an explicit "0" clears
        // isQInPrice.
        if (String.valueOf(getIntent().getStringExtra("inprice")).equals("0")) {
            isQInPrice = false;
        }

        // parseBoolean gives true only for "true" in any letter case, so an absent entry (the
        // string "null") means offline.
        isConnected = Boolean.parseBoolean(String.valueOf(app.get("isconnected")));
        if (isConnected)
            iv_net.setImageResource(R.mipmap.online_48);
        else
            iv_net.setImageResource(R.mipmap.offline_48);
        // Makes the icon's background fully transparent, leaving only the online or offline image.
        iv_net.getBackground().setAlpha(0);
        user = app.getUserInfo();
        shopInfo = app.getShopInfo();
        storeInfo = app.getStoreInfo();
        receiptSetInfo = app.getReceiptSetInfo();
        goodsSetInfo = app.getGoodsSetInfo();

        // Subclasses such as AdjustActivity need all five session objects; if any is missing, the
        // app is relaunched from its start screen.
        if (user == null || shopInfo == null || storeInfo == null
                || receiptSetInfo == null || goodsSetInfo == null) {
            restartApplication();
            return;
        }

        // An absent entry becomes the literal string "null".
        posno = String.valueOf(app.get("posno"));
        iv_net.setOnClickListener(onClick);
        ib_back.setOnClickListener(onClick);

        initProgressDialog();
        isKeyboard = true;
        // An "iskeyboard" value of "0" keeps the soft keyboard always visible; any other value,
        // including none, keeps it hidden.
        if (String.valueOf(app.get("iskeyboard")).equals("0"))
            isKeyboard = false;
        if (!isKeyboard)
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE // 始终显示软键盘
            );
        else
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN // 隐藏软键盘
            );

        ispackgoods = false;
        // Only the exact string "1" enables pack-goods mode.
        if (String.valueOf(app.get("packgoods")).equals("1"))
            ispackgoods = true;
    }

    /**
     * Starts the launch activity with CLEAR_TOP, which removes the activities above it in the task
     * if it is already there; this screen does not call finish itself.
     */
    private void restartApplication() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * 初始化基础布局的视图
     */
    private void initContentView(int resId) {
        // 获取屏幕根视图
        ViewGroup rootView = (ViewGroup) this.findViewById(android.R.id.content);
        // 将屏幕根视图全部移除
        rootView.removeAllViews();
        // 初始化相应的视图
        parentLinearLayout = new LinearLayout(this);
        // Vertical, so the base header inflated below sits at the top and each page added through
        // setContentView stacks under it.
        parentLinearLayout.setOrientation(LinearLayout.VERTICAL);

        // 将值放回rootView根容器中
        rootView.addView(parentLinearLayout);

        // 加载base根视图，将它添加到base的内容容器中
        LayoutInflater.from(this).inflate(resId, parentLinearLayout, true);
    }

    /**
     * 将页面布局加入内容容器
     */
    @Override
    public void setContentView(int layoutResID) {
        // Page layouts are appended after the base layout instead of replacing the window content;
        // parentLinearLayout must already exist, so this works only after super.onCreate.
        LayoutInflater.from(this).inflate(layoutResID, parentLinearLayout, true);
    }

    /**
     * 将页面视图加入内容容器
     */
    @Override
    public void setContentView(View view) {
        parentLinearLayout.addView(view);
    }

    /**
     * 将页面视图加入内容容器
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        parentLinearLayout.addView(view, params);
    }

    private void initProgressDialog() {
        // A non-cancelable spinner shown while ConnectTest waits, so the user cannot act until the
        // probe answers or times out.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在联网...");
        progressDialog.setCancelable(false);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // While offline, tapping probes the server and goes online when it answers. While
                // online, tapping goes offline and stores the flag in the application.
                case R.id.iv_net:
                    if (!isConnected)
                        ConnectTest();
                    else {
                        isConnected = !isConnected;
                        app.put("isconnected", isConnected);
                        iv_net.setImageResource(R.mipmap.offline_48);
                    }
                    break;
                // The header back button asks for confirmation; only 确定 finishes the activity,
                // while 取消 just closes the dialog.
                case R.id.ib_btn_back:
                    new AlertDialog.Builder(BaseActivity.this)
                            .setTitle("提示")
                            .setMessage("是否要退出?")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            }).show();

                    break;
            }
        }
    };

    private void ConnectTest() {
        httpClient = new AsyncHttpClient();
        // Any successful answer to this user lookup counts as connected; the response body is not
        // read.
        String url = "http://" + serverUrl + "/GetData?action=getuser&userno=" + user.getOperatorno() + "&pageindex=1";
        progressDialog.show();
        try {
            // The 3000 ms timeout bounds how long the non-cancelable dialog can stay up.
            httpClient.setTimeout(3000);
            httpClient.get(url,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            // Each outcome dismisses the dialog, including the synchronous failure
                            // path in the catch below.
                            SetConnect(true);
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                            SetConnect(false);
                            progressDialog.dismiss();
                        }
                    });
        } catch (Exception ex) {
            SetConnect(false);
            progressDialog.dismiss();
            ex.printStackTrace();
        }
    }

    /**
     * A failed probe only shows a toast; isConnected is already false whenever ConnectTest runs,
     * so nothing needs resetting.
     */
    private void SetConnect(boolean res) {
        if (res) {
            iv_net.setImageResource(R.mipmap.online_48);
            isConnected = true;
            app.put("isconnected", true);
        } else {
            ToastUtil.showShortToast("联网失败["+ serverUrl +"]，请检查！");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Menu are swallowed, so leaving a screen goes through ib_back's confirmation
        // dialog instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            ToastUtil.showShortToast("Home");
            return true;
        }

        //根据返回值来判断事件是否将由系统进行处理.true：该事件由该方法消费，系统不会再进行处理；false则由系统进行处理
        return super.onKeyDown(keyCode, event);
    }
}
