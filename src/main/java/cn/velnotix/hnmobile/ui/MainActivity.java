/*
 * Main menu that lists the business functions from FuncRetail in a ListView and launches the
 * screen for the tapped one. Each entry's name is looked up in BusiIntent to pick the activity
 * class. Its busitype travels in the "busitype" extra, so one activity such as ImportActivity or
 * ReceiptActivity can serve several document kinds. The settings entry is guarded by the same
 * unlock dialog as the login screen. On create the activity also broadcasts requests to switch off
 * the home and menu keys.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import cn.velnotix.hnmobile.Adapter.funcAdapters;
import cn.velnotix.hnmobile.Entities.FuncInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 主页面：包含商品管理所有功能列表
 */
public class MainActivity extends Activity {
    // 一、全局变量定义
    final int LOGINREQUEST = 1;
    /**
     * This instance's copy of FuncRetail. Adapter positions index straight into it.
     */
    ArrayList<FuncInfo> mList = new ArrayList<FuncInfo>();
    HNApplication hnApplication;

    /**
     * 二、系统主页面跳转各类功能菜单
     */
    // 业务功能跳转：键值对【单据类型，Activity】
    private static final Map<String, Class<?>> BusiIntent = new HashMap<String, Class<?>>() {
        {
            // All the import, return, order and wholesale keys share ImportActivity; the busitype
            // extra tells them apart.
            put("import", ImportActivity.class);            // 商品进货
            put("importreturn", ImportActivity.class);      // 商品退货
            put("directimport", ImportActivity.class);
            put("orders", ImportActivity.class);
            put("sale", ImportActivity.class);              // 商品批发
            put("salereturn", ImportActivity.class);          // 批发退货

            put("goodsquery", GoodsQueryActivity.class);    // 商品查询
            put("label", LabeltaskActivity.class);          // 标签打印
            put("check", LabeltaskActivity.class);          // 商品盘点

            // These document keys all open ReceiptActivity. "dm" is put again further down with
            // the same class, so the later put changes nothing.
            put("checknow", ReceiptActivity.class);         // 商品抽盘
            put("shopreturn", ReceiptActivity.class);
            put("allocin", ReceiptActivity.class);
            put("allocout", ReceiptActivity.class);
            put("req", ReceiptActivity.class);
            put("loss", ReceiptActivity.class);
            put("orderplan", ReceiptActivity.class);
            put("dm", ReceiptActivity.class);               // 商品促销

            put("exchange", DataExchangeActivity.class);    // 数据交换
            // 系统设置
            put("serverset", ServerSetActivity.class);      // 服务器设置
            // 商品价格调整
            put("adjust", AdjustActivity.class);
            // 商品促销
            put("dm", ReceiptActivity.class);
            // 组包绑定
            put("packbind", GoodsPackActivity.class);
        }
    };

    // 业务功能List页面，由功能名称、功能图片、单据类型
    private static ArrayList<FuncInfo> FuncRetail = new ArrayList<FuncInfo>() {
        {
            add(new FuncInfo("goodsquery", "商品查询", R.mipmap.ic_goodsquery, ""));        // 商品查询
            add(new FuncInfo("import", "商品进货", R.mipmap.ic_import, "JH"));            // 商品进货
            add(new FuncInfo("importreturn", "商品退货", R.mipmap.ic_import_return, "JT")); // 商品退货
            add(new FuncInfo("sale", "商品批发", R.mipmap.ic_sale, "XS"));                // 商品批发
            add(new FuncInfo("salereturn", "批发退货", R.mipmap.ic_salereturn, "XT"));     // 批发退货
            add(new FuncInfo("check", "商品盘点", R.mipmap.ic_check, "PD"));              // 商品盘点
            add(new FuncInfo("checknow", "商品抽盘", R.mipmap.ic_datain, "CP"));                // 商品抽盘
            add(new FuncInfo("label", "标签打印", R.mipmap.ic_label, "LABEL"));             // 标签打印
            add(new FuncInfo("dm", "商品促销", R.mipmap.ic_orders, "DM"));                // 商品促销
            add(new FuncInfo("exchange", "数据交换", R.mipmap.ic_exchange, ""));            // 数据交换
            add(new FuncInfo("serverset", "系统设置", R.mipmap.ic_setting, ""));            // 系统设置
        }
    };


    /*****************
     * 系统主页面构造函数
     ******************/

    // 系统主页面创建
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // 禁用系统HOME键
        DisableHomeKey();
        // 全局变量初始化
        hnApplication = (HNApplication) getApplication();
        // 系统主页面布局定义
        ListView lv_main = (ListView) findViewById(R.id.lv_main);
        //数据权限处理，可以进行重新设置功能列表
        mList.clear();
        // The adapter shows mList, so removing entries from it here would hide functions without
        // touching the static list.
        mList.addAll(FuncRetail);
        // 功能菜单权限处理
        for (int i = mList.size() - 1; i >= 0; i--) {

        }
        // 加载适配器、页面初始化
        lv_main.setAdapter(new funcAdapters(mList, this));
        // The clicked position maps straight to an entry in mList.
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 单击跳转功能
                SetToIntent(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /*****************
     * 一、事件处理
     ******************/
    // 控制输入解锁密码跳转到服务器设置功能
    private void alert_set() {
        final EditText et = new EditText(this);
        et.setHint("解锁密码");
        new AlertDialog.Builder(this).setTitle("请输入解锁密码").setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String password = String.valueOf(et.getText().toString());
                        // Only an exact match with the fixed unlock code opens ServerSetActivity;
                        // anything else just closes the dialog.
                        if (password.equals("87654321")) {
                            Intent intent = new Intent(MainActivity.this, ServerSetActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }


    // 功能单击事件，跳转到对应的activity
    private void SetToIntent(int position) {
        try {
            // The entry name both picks the target class from BusiIntent and is checked for the
            // settings entry below.
            String keyBusiIntent = mList.get(position).name;
            if (position < 0 || position > mList.size())
                return;
            // serverset goes through the unlock dialog instead of launching directly, even though
            // BusiIntent maps it to a class.
            if (mList.get(position).name.equals("serverset")) {
                //控制输入密码
                alert_set();
            } else {
                Intent intent = new Intent(this, BusiIntent.get(keyBusiIntent));
                // The target screen gets its document type from this extra, for example "JH" for
                // the import entry.
                intent.putExtra("busitype", mList.get(position).busitype);
                startActivity(intent);
            }
        } catch (Exception ex) {
            // A launch failure is shown as a long toast with the exception message instead of
            // crashing the menu.
            ToastUtil.showLongToast("进入功能提示：" + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * 禁用  按键监听器 ：禁用系统导航栏和菜单、HOME按键
     */
    private void DisableHomeKey() {
        // One Intent is reused: its action changes, but the false "enable" extra carries over to
        // the menu-key broadcast. Two further broadcasts carry only an action.
        Intent intent = new Intent();
        intent.setAction("com.android.server.keyguardservice.homekeyswitch");// 系统导航栏的按键
        intent.putExtra("enable", false);//false为关闭，true为开启，
        sendBroadcast(intent);

        intent.setAction("com.android.server.keyguardservice.menukeyswitch");
        intent.putExtra("enable", false);//false为关闭，true为开启，
        sendBroadcast(intent);

        sendBroadcast(new Intent("android.intent.action.MENU_DISABLED"));
        sendBroadcast(new Intent("android.intent.action.HOME_DISABLED"));
    }

    /**
     * Mirror of DisableHomeKey. It sends the same key-switch actions with enable set to true, plus
     * the ENABLE variants.
     */
    private void EnableHomeKey() {
        Intent intent = new Intent();
        intent.setAction("com.android.server.keyguardservice.homekeyswitch");
        intent.putExtra("enable", true);
        sendBroadcast(intent);

        intent.setAction("com.android.server.keyguardservice.menukeyswitch");
        intent.putExtra("enable", true);
        sendBroadcast(intent);

        sendBroadcast(new Intent("android.intent.action.MENU_ENABLE"));
        sendBroadcast(new Intent("android.intent.action.HOME_ENABLE"));
    }

}
