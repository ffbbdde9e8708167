/*
 * Drives LoginActivity under Robolectric through five paths: loading saved settings at launch,
 * offline login, online login, the settings unlock dialog, and the redirect of an unregistered
 * device. Each test first seeds preferences with saveShop and then launches through open. It acts
 * through login or view clicks and reads the outcome from toasts, from the started-activity queue
 * via started, and from the HNApplication object. Preferences must be saved before open, because
 * the launch reads them. Only the online test starts a StandIn server, and it stops that server in
 * finally.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import cn.velnotix.hnmobile.util.PreferencesService;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Casts the Robolectric application so tests can read the values LoginActivity copies into it.
     */
    static HNApplication app() {
        return (HNApplication) RuntimeEnvironment.getApplication();
    }

    // Saves the shop and store as ServerSetActivity does, so the launch stays on the login screen.
    static PreferencesService saveShop() throws Exception {
        JSONObject seed = TestSession.seed();
        PreferencesService pr = new PreferencesService(app());
        pr.save("shopinfo", seed.getJSONObject("shop").toJSONString());
        pr.save("storeinfo", seed.getJSONObject("store").toJSONString());
        return pr;
    }

    /**
     * Builds the activity from the package's launch intent and runs setup, so onCreate, onStart
     * and onResume have all run before the test acts.
     */
    static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())).setup().get();
    }

    /**
     * Results appear as a toast, a started activity or app state; on the online path they arrive
     * asynchronously.
     */
    static void login(LoginActivity a, String user, String pwd) {
        ((EditText) a.findViewById(R.id.ed_login_user)).setText(user);
        ((EditText) a.findViewById(R.id.ed_login_pwd)).setText(pwd);
        a.findViewById(R.id.btn_login_net).performClick();
    }

    /**
     * Returns the resource id the online toggle's drawable was created from, so it can be compared
     * with R.mipmap ids.
     */
    static int image(LoginActivity a) {
        return shadowOf(((ImageButton) a.findViewById(R.id.ib_login_isonline)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Pops the next started activity, so each call consumes one start; a later call returning null
     * proves nothing else was started.
     */
    static String started(LoginActivity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void launchLoadsSavedSettings() throws Exception {
        JSONObject seed = TestSession.seed();
        PreferencesService pr = saveShop();
        pr.save("serverurl", "10.1.1.9");
        pr.save("barfilter", "scan.action");
        pr.save("bardata", "barcode");
        pr.save("keyboard", "0");
        pr.save("packgoods", "1");
        pr.save("priceinput", "amt");
        pr.save("receiptsetinfo", seed.getJSONObject("receiptset").toJSONString());
        pr.save("goodssetinfo", seed.getJSONObject("goodsset").toJSONString());
        LoginActivity a = open();
        HNApplication app = app();
        assertEquals("10.1.1.9:8090", app.get("serverurl"));
        assertEquals("P01", app.get("posno"));
        assertEquals("scan.action/barcode", app.get("barfilter") + "/" + app.get("bardata"));
        assertEquals("0", app.get("iskeyboard"));
        assertEquals("1", app.get("packgoods"));
        assertEquals("amt", app.get("priceinput"));
        assertEquals("HN-SHOPKEY-01", app.getShopInfo().getShopkey());
        assertEquals("01", app.getStoreInfo().getStoreno());
        assertEquals(7, app.getReceiptSetInfo().getReqdays());
        assertEquals("22", app.getGoodsSetInfo().getWeightno());
        // The launch starts nothing by itself. The redirect checked in
        // unregisteredDeviceIsSentToSettings appears only after the main looper clock is advanced.
        assertNull(started(a));
    }

    @Test
    public void localLoginChecksUserAndPassword() throws Exception {
        saveShop();
        // Saves one local operator for the offline path to match. The password field holds the
        // stored form that typed passwords are checked against: 1234 is expected to pass and 4321
        // to fail.
        OperatorInfo op = new OperatorInfo();
        op.setOpid(1);
        op.setOperatorno("1001");
        op.setPassword("37FAE66C6F4D5693");
        op.save();
        LoginActivity a = open();
        // The toggle starts online, so one click switches to the offline image off_1 and to the
        // local check.
        a.findViewById(R.id.ib_login_isonline).performClick();
        assertEquals(R.mipmap.off_1, image(a));
        login(a, "", "1234");
        assertEquals("请先输入用户名！", ShadowToast.getTextOfLatestToast());
        login(a, "1002", "1234");
        assertEquals("不存在该用户，请重新输入！", ShadowToast.getTextOfLatestToast());
        // An unknown user also clears the user field.
        assertEquals("", ((EditText) a.findViewById(R.id.ed_login_user)).getText().toString());
        login(a, "1001", "4321");
        assertEquals("密码错误，请重新输入！", ShadowToast.getTextOfLatestToast());
        // Failed attempts leave no activity started and no user in the app.
        assertNull(started(a));
        assertNull(app().getUserInfo());
        login(a, "1001", "1234");
        assertEquals(MainActivity.class.getName(), started(a));
        assertEquals("1001", app().getUserInfo().getOperatorno());
        // A successful login opens MainActivity and finishes the login screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlineLoginStoresServerSettings() throws Exception {
        saveShop();
        // The server is started before the activity and always stopped in finally, so a failed
        // assertion cannot leave it running.
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            LoginActivity a = open();
            a.findViewById(R.id.ib_login_isonline).performClick();
            // A second click returns the toggle to online, image on_1.
            a.findViewById(R.id.ib_login_isonline).performClick();
            assertEquals(R.mipmap.on_1, image(a));
            login(a, "9999", "1234");
            // The server answers off the main thread, so the test polls for the toast instead of
            // asserting at once.
            TestSession.waitFor(() -> "无此用户，请重新输入！".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(started(a));
            login(a, "1001", "1234");
            TestSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(MainActivity.class.getName(), started(a));
            HNApplication app = app();
            // A successful online login copies the operator, rights, goods and receipt settings
            // and the shop from the server into the app, and marks it connected.
            assertEquals(1, app.getUserInfo().getOpid());
            assertEquals("{\"all\":true}", app.getRightsInfo().getRights());
            assertEquals(30, app.getGoodsSetInfo().getNewgoodsdays());
            assertEquals(3, app.getReceiptSetInfo().getReceiptdays());
            assertEquals("0001", app.getShopInfo().getShopno());
            assertEquals(true, app.get("isconnected"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unlockDialogOpensSettingsOnlyWithPassword() throws Exception {
        saveShop();
        LoginActivity a = open();
        // Tries two passwords; the assertions after the loop expect exactly one of them to open
        // settings.
        for (String pwd : new String[]{"12345678", "87654321"}) {
            a.findViewById(R.id.btn_login_set).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(pwd);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idles the main looper so the dialog's click handling, and any start it posts, runs
            // before the next round.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ServerSetActivity.class.getName(), started(a));
        // The second pop is null, so only one of the two entries started ServerSetActivity.
        assertNull(started(a));
    }

    @Test
    public void unregisteredDeviceIsSentToSettings() throws Exception {
        saveShop();
        LoginActivity a = open();
        assertTrue(a.findViewById(R.id.btn_login_net).isEnabled());
        // Advances the main looper clock by three seconds so the delayed check runs. It ends with
        // the register-first toast, the login button disabled and ServerSetActivity started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("请先注册！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.findViewById(R.id.btn_login_net).isEnabled());
        assertEquals(ServerSetActivity.class.getName(), started(a));
    }
}
