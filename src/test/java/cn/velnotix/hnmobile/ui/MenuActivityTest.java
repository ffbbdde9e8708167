/*
 * Checks that MenuActivity, opened for a result, finishes with RESULT_OK and returns the chosen
 * payment layout's name in the extra menu. It also checks that a touch away from the choices
 * finishes it with no result. Each case needs a fresh screen from open, because every choice
 * finishes the activity.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.velnotix.hnmobile.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * Starts MenuActivity for a result from a plain host Activity, then builds it from the intent
     * captured there, so each call gives a new menu with a caller.
     */
    MenuActivity open() {
        Activity checkout = Robolectric.buildActivity(Activity.class).setup().get();
        checkout.startActivityForResult(new Intent(checkout, MenuActivity.class), 1);
        Intent started = shadowOf(checkout).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MenuActivity.class, started).setup().get();
    }

    @Test
    public void eachPaymentMethodIsReturnedAndATouchElsewhereCancels() {
        int[] ids = {R.id.llayout_cash, R.id.llayout_qrcode, R.id.llayout_card};
        // The names line up with ids by index: cash for llayout_cash, qrcode for llayout_qrcode
        // and card for llayout_card.
        String[] names = {"cash", "qrcode", "card"};
        for (int i = 0; i < ids.length; i++) {
            MenuActivity menu = open();
            menu.findViewById(ids[i]).performClick();
            ShadowActivity shadow = shadowOf(menu);
            assertTrue(menu.isFinishing());
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals(names[i], shadow.getResultIntent().getStringExtra("menu"));
        }
        MenuActivity menu = open();
        long now = SystemClock.uptimeMillis();
        // A down event at 5000,5000 lands away from the three layouts. The menu is expected to
        // finish with result code 0 and no result intent.
        menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5000, 5000, 0));
        assertTrue(menu.isFinishing());
        assertEquals(0, shadowOf(menu).getResultCode());
        assertNull(shadowOf(menu).getResultIntent());
    }
}
