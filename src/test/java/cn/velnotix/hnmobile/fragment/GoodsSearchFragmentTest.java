/*
 * Drives GoodsSearchFragment inside a subclass of GoodsQueryActivity. Codes arrive as scanner
 * broadcasts or as typed input. Most lookups go through a SearchActivity started for a result,
 * while online scale codes and pack lookups are answered by a StandIn server. Robolectric does not
 * launch started activities itself, so answer plays the SearchActivity round trip by hand, and
 * scan delivers a broadcast and runs the receivers. The goods found reaches the screen through
 * onFragmentGoods, which Probe records.
 */
package cn.velnotix.hnmobile.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import cn.velnotix.hnmobile.ui.GoodsQueryActivity;
import cn.velnotix.hnmobile.ui.HNDialog;
import cn.velnotix.hnmobile.ui.SearchActivity;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchFragmentTest {
    // The goods query screen, keeping the goods the fragment hands over (the amount is shown nowhere).
    public static class Probe extends GoodsQueryActivity {
        /**
         * The last goods handed over, or null until the first arrives. Tests reset it when they
         * need to wait for a fresh one.
         */
        GoodsInfo got;

        @Override
        public void onFragmentGoods(GoodsInfo goods) {
            got = goods;
            // Still calls through, so the screen fills its labels as usual.
            super.onFragmentGoods(goods);
        }
    }

    // Runs the SearchActivity that the caller's fragment started and hands its result back.
    public static void answer(Activity caller) throws Exception {
        // Throws NullPointerException if the caller started no activity for a result, so every
        // call must follow a search that was actually triggered.
        Intent req = shadowOf(caller).getNextStartedActivityForResult().intent;
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, req).setup().get();
        // SearchActivity finishes itself once its lookup is done; waiting on isFinishing also
        // covers a lookup that answers later.
        TestSession.waitFor(s::isFinishing);
        // Hands the result to the caller with the same intent the request carried, as Android does
        // when an activity returns.
        shadowOf(caller).receiveResult(req, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        // Runs the result handling the caller posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void scan(String action, String key, String code) {
        // Sent through the application so every receiver registered for the action sees it. The
        // idle runs those receivers before the caller asserts.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action).putExtra(key, code));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * These indexes count from zero, unlike TestSession.goods: saveGoods(0, 5) stores the first
     * and sixth goods in the seed.
     */
    static void saveGoods(int... index) throws Exception {
        JSONArray goods = TestSession.seed().getJSONArray("goods");
        for (int i : index)
            goods.getObject(i, GoodsInfo.class).save();
    }

    @Test
    public void scannerBroadcastFillsFieldAndSearches() throws Exception {
        HNApplication app = TestSession.login(false);
        // barfilter adds a broadcast action for the fragment to listen to, besides the built-in
        // scanner actions.
        app.put("barfilter", "cn.test.SCAN");
        saveGoods(0, 5);
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        scan("com.scanner.broadcast", "data", "6901234567892\n");
        // The trailing newline is stripped before the code fills the field and a search starts.
        assertEquals("6901234567892", text(a, R.id.ed_fr_goodsno));
        answer(a);
        assertEquals("矿泉水550ml", text(a, R.id.tv_name));
        // The field is cleared once the goods is handed over, ready for the next scan.
        assertEquals("", text(a, R.id.ed_fr_goodsno));

        // A trailing "#" is stripped as well.
        scan("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED", "data", "6901234567939#");
        answer(a);
        assertEquals("抽纸三层", text(a, R.id.tv_name));
        // bardata names the extra read from the barfilter action. It is set after the screen is
        // built and still applies, so it is read on each broadcast. A trailing "\r\n" is stripped
        // too.
        app.put("bardata", "code");
        scan("cn.test.SCAN", "code", "6901234567892\r\n");
        assertEquals("6901234567892", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("inputno"));
    }

    @Test
    public void scaleCodeLooksUpItsPluWithTheAmount() throws Exception {
        // Online, a scale code goes straight to the server and no search screen starts, as the
        // null check below confirms.
        TestSession.login(true);
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            Probe a = Robolectric.buildActivity(Probe.class).setup().get();
            // The server answers this code with goods 5, and the goods handed over carries the
            // amount 12.34.
            scan("com.scanner.broadcast", "data", "2200012012345");
            TestSession.waitFor(() -> a.got != null);
            assertEquals(5, a.got.getGid());
            assertEquals("12.34", a.got.getAmt());
            assertEquals("散装红富士苹果", text(a, R.id.tv_name));
            assertNull(shadowOf(a).getNextStartedActivityForResult());

            // This code's PLU is 99999, as the toast shows. No goods has it, so the field is
            // cleared.
            scan("com.scanner.broadcast", "data", "2299999000100");
            TestSession.waitFor(() -> text(a, R.id.ed_fr_goodsno).isEmpty());
            assertEquals("没有 PLU 为 99999 的商品", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop();
        }
    }

    @Test
    public void packGoodsHandsOnItsSubGoods() throws Exception {
        HNApplication app = TestSession.login(false);
        saveGoods(0, 3, 5);
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        ((GoodsSearchFragment) a.getSupportFragmentManager().findFragmentById(R.id.fr_goods_search)).setGetSubno(true);
        EditText ed = a.findViewById(R.id.ed_fr_goodsno);
        ed.setText("6901234567922");
        // IME_ACTION_DONE on the field starts a search, as the search button does further down.
        ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        answer(a);
        assertEquals(1, a.got.getGid());
        ed.setText("100006");
        ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        answer(a);
        assertEquals(6, a.got.getGid());

        // The live application is switched online, so the same screen now also asks the server
        // once the search returns.
        app.put("isconnected", true);
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            // Cleared so that the wait below ends only on the goods from this lookup, not on gid 6
            // from before.
            a.got = null;
            ed.setText("100004");
            a.findViewById(R.id.ib_fr_search).performClick();
            answer(a);
            // answer only completes the search; the server's reply arrives later on the main
            // looper.
            TestSession.waitFor(() -> a.got != null);
            // 100004 is handed over as goods 1, and that goods' name replaces the label.
            assertEquals(1, a.got.getGid());
            assertEquals("矿泉水550ml", text(a, R.id.tv_name));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unknownCodeShowsDialogAndPausesTheScanner() throws Exception {
        TestSession.login(false);
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        scan("com.scanner.broadcast", "data", "123456");
        // Nothing was saved, so the search finds no goods and a dialog reports the code with only
        // its OK button visible.
        answer(a);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("条码:123456不存在!", ((TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.btn_dialog_cancel).getVisibility());

        // While the dialog is open, scans are dropped: no search starts and the field stays empty.
        scan("com.scanner.broadcast", "data", "6901234567892");
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals("", text(a, R.id.ed_fr_goodsno));
        // OK closes the dialog and resumes scanning, so the same code now starts a search.
        d.findViewById(R.id.btn_dialog_ok).performClick();
        scan("com.scanner.broadcast", "data", "6901234567892");
        assertEquals("6901234567892", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("inputno"));
    }

    @Test
    public void plainDialogWithoutListenerClosesOnEitherButton() throws Exception {
        TestSession.login(false);
        Probe a = Robolectric.buildActivity(Probe.class).setup().get();
        // A fresh HNDialog is made for each button, because each click closes its dialog.
        for (int button : new int[]{R.id.btn_dialog_ok, R.id.btn_dialog_cancel}) {
            HNDialog d = new HNDialog(a);
            d.setMsg("提示");
            d.show();
            d.findViewById(button).performClick();
            assertFalse(d.isShowing());
        }
    }
}
