/*
 * Shared setup for the screen tests. seed reads the JSON seed file. goods and login turn parts of
 * it into entities and session state on HNApplication. text reads a label. waitFor drives the main
 * looper while answers from the HTTP client arrive. Tests call login before they build a screen.
 */
package cn.velnotix.hnmobile;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.GoodsSetInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.ReceiptSetInfo;
import cn.velnotix.hnmobile.Entities.ShopInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * The session that LoginActivity leaves in HNApplication, taken from the stand-in's seed, and a
 * bounded wait for answers that loopj delivers on the main looper.
 */
public class TestSession {
    /**
     * A relative path, resolved against the working directory the tests run in.
     */
    public static final String SEED = "stubs/seed.json";

    /**
     * Reads and parses the file again on every call, so each caller gets its own JSONObject and
     * may change it without affecting later calls.
     */
    public static JSONObject seed() throws Exception {
        return JSON.parseObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
    }

    // The seed's goods with this gid (gids run from 1).
    public static GoodsInfo goods(int gid) throws Exception {
        // The index is gid minus one, so this relies on the seed listing goods in gid order with
        // no gaps; goods(2) takes the second entry.
        return seed().getJSONArray("goods").getObject(gid - 1, GoodsInfo.class);
    }

    public static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the layout.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    // Logs operator 1001 in, offline unless online is set.
    public static HNApplication login(boolean online) throws Exception {
        JSONObject seed = seed();
        HNApplication app = (HNApplication) RuntimeEnvironment.getApplication();
        app.setShopInfo(seed.getObject("shop", ShopInfo.class));
        app.setStoreInfo(seed.getObject("store", StoreInfo.class));
        app.setReceiptSetInfo(seed.getObject("receiptset", ReceiptSetInfo.class));
        app.setGoodsSetInfo(seed.getObject("goodsset", GoodsSetInfo.class));
        app.setUserInfo(seed.getJSONArray("operators").getObject(0, OperatorInfo.class));
        // The server address and POS number are stored with put beside the entities. isconnected
        // decides whether screens take the online paths that the StandIn tests exercise.
        app.put("serverurl", "127.0.0.1:8090");
        app.put("posno", "P01");
        app.put("isconnected", online);
        return app;
    }

    // Runs the main looper until the condition holds, for at most ten seconds.
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round, so one that already holds returns without
        // idling. 1000 rounds of 10 ms give the ten seconds.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            // idle runs callbacks already posted to the main looper; the sleep gives background
            // request threads time to post theirs.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more after the loop, so a condition met during the final round still
        // passes.
        if (!condition.call())
            throw new AssertionError("timed out");
    }
}
