/*
 * Starts the app the way the launcher would, checks the login screen, then follows it to the
 * server settings screen that the login screen opens on its own. The visible texts and hints of
 * each screen are printed through dump so they can be read in the test output. Only the login
 * fields, the version label and the next started screen are asserted.
 */
package cn.velnotix.hnmobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.velnotix.hnmobile.ui.LoginActivity;
import cn.velnotix.hnmobile.ui.ServerSetActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsLoginThenSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent (MAIN action, LAUNCHER category) goes to LoginActivity, so the
        // screen starts as it would from the home screen.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull(login.findViewById(R.id.ed_login_user));
        assertNotNull(login.findViewById(R.id.ed_login_pwd));
        assertEquals("8.336", ((TextView) login.findViewById(R.id.tv_login_ver)).getText().toString());
        System.out.println("== " + login.getClass().getSimpleName() + dump(login.getWindow().getDecorView()));

        // Nothing was clicked, so this started activity comes from the login screen's own setup.
        // The test expects it to be ServerSetActivity.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ServerSetActivity.class.getName(), next.getComponent().getClassName());
        Activity set = Robolectric.buildActivity(ServerSetActivity.class, next).setup().get();
        System.out.println("== " + set.getClass().getSimpleName() + dump(set.getWindow().getDecorView()));
    }

    // The texts and hints a person sees, one view a line.
    static String dump(View view) {
        StringBuilder sb = new StringBuilder();
        // The visibility check comes first, so a hidden group drops its whole subtree, not just
        // its own line.
        if (view.getVisibility() != View.VISIBLE)
            return "";
        // EditText and Button extend TextView, so inputs and buttons get a line too, such as
        // "EditText [] " followed by the hint. A null hint prints as nothing.
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            sb.append("\n").append(view.getClass().getSimpleName()).append(" [").append(tv.getText())
                    .append("] ").append(tv.getHint() == null ? "" : tv.getHint());
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(dump(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
