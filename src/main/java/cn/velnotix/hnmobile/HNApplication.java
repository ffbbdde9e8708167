/*
 * Acts as the process-wide application object: onCreate publishes the application context and this
 * instance through static getters, then installs a crash handler. Screens share session data
 * through the typed shop, store, receipt, goods, rights and user fields or through the
 * string-keyed map. The static getters return null until onCreate has run, and each setter
 * overwrites the previous value.
 */
package cn.velnotix.hnmobile;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import cn.velnotix.crashhander.Cockroach;
import cn.velnotix.crashhander.ExceptionHandler;
import cn.velnotix.crashhander.support.CrashLog;
import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.RightsInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;

import java.util.HashMap;

import org.litepal.LitePalApplication;

public class HNApplication extends LitePalApplication {
    private ShopInfo shopInfo;

    private ReceiptSetInfo receiptSetInfo;
    private GoodsSetInfo goodsSetInfo;

    private StoreInfo storeInfo;

    private RightsInfo rightsInfo;

    private OperatorInfo operatorInfo;

    /**
     * Untyped shared store: put with an existing key replaces the old value, and get returns null
     * for a key never stored.
     */
    private HashMap<String, Object> map = new HashMap<>();

    private static HNApplication instance;

    private static Context mAppContext;

    public static HNApplication getInstance() {
        return instance;
    }

    private OperatorInfo userInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before the crash handler is installed, so code reached from its
        // callbacks can already use getAppContext and getInstance.
        mAppContext = getApplicationContext();
        instance = this;
        crashinstall();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public ShopInfo getShopInfo() {
        return shopInfo;
    }

    public RightsInfo getRightsInfo() {
        return rightsInfo;
    }

    public void setRightsInfo(RightsInfo rightsInfo) {
        this.rightsInfo = rightsInfo;
    }

    public ReceiptSetInfo getReceiptSetInfo() {
        return receiptSetInfo;
    }

    public void setReceiptSetInfo(ReceiptSetInfo receiptSetInfo) {
        this.receiptSetInfo = receiptSetInfo;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
    }

    public GoodsSetInfo getGoodsSetInfo() {
        return goodsSetInfo;
    }

    public void setGoodsSetInfo(GoodsSetInfo goodsSetInfo) {
        this.goodsSetInfo = goodsSetInfo;
    }

    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }


    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public OperatorInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(OperatorInfo userInfo) {
        this.userInfo = userInfo;
    }

    private void crashinstall() {
        // Read before Cockroach.install runs, so it keeps the default handler present at that
        // moment; onMayBeBlackScreen hands crashes on to it.
        final Thread.UncaughtExceptionHandler sysExcepHandler = Thread.getDefaultUncaughtExceptionHandler();
        Cockroach.install(new ExceptionHandler() {
            @Override
            protected void onUncaughtExceptionHappened(Thread thread, Throwable throwable) {
                // Logs and writes the throwable to a crash log through the application context,
                // without rethrowing.
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", throwable);
                CrashLog.saveCrashLog(HNApplication.this.getApplicationContext(), throwable);
            }

            @Override
            protected void onBandageExceptionHappened(Throwable throwable) {
                throwable.printStackTrace();
            }

            // The empty body means entering safe mode triggers nothing here.
            @Override
            protected void onEnterSafeMode() {
            }

            @Override
            protected void onMayBeBlackScreen(Throwable e) {
                // Reports the main looper's thread, whichever thread delivered the callback.
                Thread thread = Looper.getMainLooper().getThread();
                // The original exception is only logged; the handler below receives a new
                // RuntimeException instead.
                Log.e("AndroidRuntime", "--->onUncaughtExceptionHappened:" + thread + "<---", e);
                //黑屏时建议直接杀死app
                sysExcepHandler.uncaughtException(thread, new RuntimeException("black screen"));
            }

        });
    }
}
