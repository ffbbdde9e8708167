/*
 * Checks MainActivity's menu list: each row's title and icon, the activity each row opens with its
 * busitype extra, and that the settings row needs the unlock password. MENU holds the expected
 * rows in list order, and both tests index it by list position.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.velnotix.hnmobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The columns are title, icon resource id, target activity and busitype extra. A null target
     * marks the settings row, which opens a password dialog instead of starting an activity.
     */
    static final Object[][] MENU = {
            {"商品查询", R.mipmap.ic_goodsquery, GoodsQueryActivity.class, ""},
            {"商品进货", R.mipmap.ic_import, ImportActivity.class, "JH"},
            {"商品退货", R.mipmap.ic_import_return, ImportActivity.class, "JT"},
            {"商品批发", R.mipmap.ic_sale, ImportActivity.class, "XS"},
            {"批发退货", R.mipmap.ic_salereturn, ImportActivity.class, "XT"},
            {"商品盘点", R.mipmap.ic_check, LabeltaskActivity.class, "PD"},
            {"商品抽盘", R.mipmap.ic_datain, ReceiptActivity.class, "CP"},
            {"标签打印", R.mipmap.ic_label, LabeltaskActivity.class, "LABEL"},
            {"商品促销", R.mipmap.ic_orders, ReceiptActivity.class, "DM"},
            {"数据交换", R.mipmap.ic_exchange, DataExchangeActivity.class, ""},
            {"系统设置", R.mipmap.ic_setting, null, null}};

    static void tap(ListView lv, int i) {
        // Inflates a fresh row view and passes index i as both the position and the id.
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    @Test
    public void menuOpensEachFunctionWithItsBusitype() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.lv_main);
        // The list must have exactly as many rows as MENU, so adding or removing a menu entry
        // needs a matching table row.
        assertEquals(MENU.length, lv.getAdapter().getCount());
        for (int i = 0; i < MENU.length; i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            assertEquals(MENU[i][0], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(MENU[i][1], shadowOf(((ImageView) row.findViewById(R.id.im_icon)).getDrawable()).getCreatedFromResId());
            // Skips the settings row; its dialog is covered by settingsNeedTheUnlockPassword.
            if (MENU[i][2] == null)
                continue;
            tap(lv, i);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) MENU[i][2]).getName(), next.getComponent().getClassName());
            // An empty busitype must arrive as an empty-string extra, since getStringExtra returns
            // null for a missing key and would fail the check.
            assertEquals(MENU[i][3], next.getStringExtra("busitype"));
        }
    }

    @Test
    public void settingsNeedTheUnlockPassword() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView lv = main.findViewById(R.id.lv_main);
        for (String pwd : new String[]{"12345678", "87654321"}) {
            // Index 10 is the settings row, the last entry of MENU.
            tap(lv, 10);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(d).getView()).setText(pwd);
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idles so the dialog's click handling and any posted start run before the next
            // attempt.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(ServerSetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The second pop is null, so only one of the two passwords opened settings.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
