/*
 * Drives ServerSetActivity under Robolectric against a local server started from TestSession.SEED.
 * It covers connect and save, an unregistered device, a refused registration and the upgrade
 * check. Each test gets its own server in start and loses it in stop. open fixes the device serial
 * before the activity is created, and connect adds the address and presses connect. Server answers
 * arrive asynchronously, so checks on them first poll with TestSession.waitFor, and pr reads back
 * what the activity stored.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import cn.velnotix.hnmobile.util.PreferencesService;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServerSetActivityTest {
    StandIn server;
    /**
     * Built on the activity's application, so tests preset and read back the activity's stored
     * settings through it.
     */
    PreferencesService pr;

    @Before
    public void start() throws Exception {
        server = StandIn.start(TestSession.SEED);
        pr = new PreferencesService(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        // A start that threw leaves server null, and the check keeps that from adding a
        // NullPointerException.
        if (server != null) server.stop();
    }

    static ServerSetActivity open(String serial) {
        // Set before buildActivity, since setup() runs the activity's lifecycle at once.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial); // SerialCheck reads Build.SERIAL, not getSerial()
        return Robolectric.buildActivity(ServerSetActivity.class).setup().get();
    }

    static ServerSetActivity connect(String serial) throws Exception {
        ServerSetActivity a = open(serial);
        ((EditText) a.findViewById(R.id.ed_serverip)).setText("127.0.0.1");
        a.findViewById(R.id.btn_serverset_connect).performClick();
        return a;
    }

    /**
     * Gives one digit per price-input button, in the order noinput, price, amt, with 1 where the
     * background came from radio_selected_back; so "100" means noinput is chosen.
     */
    static String chosen(ServerSetActivity a) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.btn_priceset_noinput, R.id.btn_priceset_price, R.id.btn_priceset_amt})
            sb.append(shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.radio_selected_back ? "1" : "0");
        return sb.toString();
    }

    @Test
    public void connectAndSaveStoresSettingsAndRelaunches() throws Exception {
        // A leftover operator row, goods row and saved noinput mode: the mode must show
        // preselected as "100", and save must empty both tables, which the count sum of 0 below
        // checks.
        new OperatorInfo().save();
        new GoodsInfo().save();
        pr.save("priceinput", "noinput");
        ServerSetActivity a = connect("HN0001");
        assertEquals("100", chosen(a));
        // The shop and store labels fill only after the server answers.
        TestSession.waitFor(() -> !text(a, R.id.tv_store).isEmpty());
        assertEquals("0001_测试超市", text(a, R.id.tv_shop));
        assertEquals("01_总店", text(a, R.id.tv_store));
        // Pressing amt moves the choice from "100" to "001".
        a.findViewById(R.id.btn_priceset_amt).performClick();
        assertEquals("001", chosen(a));
        ((CheckBox) a.findViewById(R.id.ch_keyboard)).setChecked(false);
        ((CheckBox) a.findViewById(R.id.ch_packgoods)).setChecked(true);
        ((EditText) a.findViewById(R.id.ed_posno)).setText("P02");
        a.findViewById(R.id.btn_serverset_ok).performClick();
        // Joined into one string: the unchecked keyboard box gives 0, the checked packgoods box
        // gives 1, and priceinput takes the key amt.
        assertEquals("127.0.0.1|P02|amt|0|1", pr.getPreferences("serverurl") + "|" + pr.getPreferences("posno") + "|"
                + pr.getPreferences("priceinput") + "|" + pr.getPreferences("keyboard") + "|" + pr.getPreferences("packgoods"));
        assertTrue(pr.getPreferences("shopinfo").contains("HN-SHOPKEY-01"));
        assertTrue(pr.getPreferences("storeinfo").contains("总店"));
        assertTrue(pr.getPreferences("receiptsetinfo").contains("reqdays"));
        assertTrue(pr.getPreferences("goodssetinfo").contains("weightno"));
        assertEquals(0, DataSupport.findAll(OperatorInfo.class).size() + DataSupport.findAll(GoodsInfo.class).size());
        // Saving relaunches: LoginActivity is started next and this activity finishes.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void unknownDeviceGetsServerMessageAndSaveIsRefused() throws Exception {
        ServerSetActivity a = connect("HN0009");
        // No mode is saved in this test, so the middle button, price, is the default: "010".
        assertEquals("010", chosen(a));
        // HN0009 is unknown to the server, and its refusal naming the serial arrives as a toast.
        TestSession.waitFor(() -> "设备 HN0009 未登记".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.tv_shop));
        // Without fetched shop information, save only shows a toast: no shopinfo is stored and
        // nothing is started.
        a.findViewById(R.id.btn_serverset_ok).performClick();
        assertEquals("请先联机获取企业和分店信息", ShadowToast.getTextOfLatestToast());
        assertEquals("", pr.getPreferences("shopinfo"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void registrationIsRefusedAndRowStays() throws Exception {
        ServerSetActivity a = connect("HN0001");
        assertEquals("HN0001", text(a, R.id.ed_serialno));
        TestSession.waitFor(() -> !text(a, R.id.tv_shop).isEmpty());
        a.findViewById(R.id.btn_regno).performClick();
        // The server answers registration with HTTP 403, its status line becomes the toast, and
        // the code field stays empty.
        TestSession.waitFor(() -> "status code: 403, reason phrase: Forbidden".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(a, R.id.ed_regno));
        ((EditText) a.findViewById(R.id.ed_regno)).setText("0123456789ABCDEF");
        // Even with a code typed and two seconds of delayed main-thread work run, the registration
        // row stays visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_regno).getVisibility());
    }

    @Test
    public void upgradeDownloadsNewerVersionOnly() throws Exception {
        ServerSetActivity a = open("HN0001");
        a.findViewById(R.id.btn_server_upgrade).performClick();
        TestSession.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("升级到版本：8400", shadowOf(d).getTitle().toString());
        // Confirming downloads on a background thread into Download, with the file named after the
        // URL's last path segment.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/hnmobile8.apk");
        // A missing or half-written file fails to open as a zip and counts as not done yet.
        TestSession.waitFor(() -> {
            try (ZipFile z = new ZipFile(apk)) {
                return z.getEntry("version.txt") != null;
            } catch (Exception e) {
                return false;
            }
        });
        // With the server now offering 8336, a second check finds nothing newer and only shows a
        // toast.
        server.setVersion(8336, "8.3.36");
        a.findViewById(R.id.btn_server_upgrade).performClick();
        TestSession.waitFor(() -> "已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
