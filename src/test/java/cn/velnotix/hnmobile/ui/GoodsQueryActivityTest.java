/*
 * Checks GoodsQueryActivity, which looks up one goods and shows its name, code, retail price,
 * vendor and class. The first test searches by name offline against one locally saved goods and
 * vendor, then switches online with the net icon and searches by barcode against StandIn. The
 * second test covers the title bar: the net icon going offline and the exit confirmation dialog.
 * answer, borrowed from GoodsSearchFragmentTest, completes each search round trip before the
 * fields are read.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.text;
import static cn.velnotix.hnmobile.fragment.GoodsSearchFragmentTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoodsQueryActivityTest {

    /**
     * Online or offline state is read from the resource id that the net icon's drawable was
     * created from, not from any text.
     */
    static int icon(GoodsQueryActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_net)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void findsGoodsOfflineThenOnlineAndShowsIt() throws Exception {
        HNApplication app = TestSession.login(false);
        JSONObject seed = TestSession.seed();
        // Only the first seeded goods and vendor are saved, so the offline search can see just
        // these rows.
        seed.getJSONArray("goods").getObject(0, GoodsInfo.class).save();
        seed.getJSONArray("vendors").getObject(0, VendorInfo.class).save();
        GoodsQueryActivity a = Robolectric.buildActivity(GoodsQueryActivity.class).setup().get();
        assertEquals("商品查询", text(a, R.id.tv_title));
        EditText ed = a.findViewById(R.id.ed_fr_goodsno);
        ed.setText("矿泉水");
        // The IME done action starts the same search as the search button.
        ed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        answer(a);
        assertEquals("矿泉水550ml", text(a, R.id.tv_name));
        assertEquals("100001", text(a, R.id.tv_goodsno));
        assertEquals("2.00", text(a, R.id.tv_retailprice));
        assertEquals("001-华联食品供应站", text(a, R.id.tv_vendorno));
        // The input field is cleared after a successful lookup.
        assertEquals("", ed.getText().toString());

        StandIn server = StandIn.start(TestSession.SEED);
        try {
            // Clicking the icon while offline tries to connect. The connection is asynchronous, so
            // the test waits on the application's "isconnected" flag before checking the icon.
            a.findViewById(R.id.iv_net).performClick();
            TestSession.waitFor(() -> Boolean.TRUE.equals(app.get("isconnected")));
            assertEquals(R.mipmap.online_48, icon(a));
            ed.setText("6901234567946");
            a.findViewById(R.id.ib_fr_search).performClick();
            answer(a);
            // The online result also fills the class name, which the offline check does not
            // assert.
            assertEquals("抽纸三层", text(a, R.id.tv_name));
            assertEquals("3.50", text(a, R.id.tv_retailprice));
            assertEquals("003-北方纸业", text(a, R.id.tv_vendorno));
            assertEquals("日用品", text(a, R.id.tv_classname));
        } finally {
            server.stop();
        }
    }

    @Test
    public void titleBarGoesOfflineAndAsksBeforeClosing() throws Exception {
        HNApplication app = TestSession.login(true);
        GoodsQueryActivity a = Robolectric.buildActivity(GoodsQueryActivity.class).setup().get();
        assertEquals(R.mipmap.online_48, icon(a));
        // Going offline takes effect at once, so the flag and icon are checked without waiting.
        a.findViewById(R.id.iv_net).performClick();
        assertEquals(false, app.get("isconnected"));
        assertEquals(R.mipmap.offline_48, icon(a));

        // The negative answer comes first and must leave the activity running, which is checked at
        // the top of the second pass. Only the positive answer finishes it.
        for (int button : new int[]{AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE}) {
            assertFalse(a.isFinishing());
            a.findViewById(R.id.ib_btn_back).performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("是否要退出?", shadowOf(d).getMessage().toString());
            d.getButton(button).performClick();
            // Idling the main looper runs the work posted by the dialog click before the next
            // assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(a.isFinishing());
    }
}
