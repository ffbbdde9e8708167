/*
 * Shows short or long toasts at the bottom, center or top of the screen through one static Toast.
 * The Toast is created on the first call and then reused with new text, length and gravity, so a
 * new message goes through the same toast instead of a second one being created. Every method does
 * nothing while HNApplication.getAppContext() returns null. Bottom placement lifts the toast by 64
 * dp, which dip2px turns into pixels for the current screen density.
 */
package cn.velnotix.hnmobile.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import cn.velnotix.hnmobile.HNApplication;

/**
 * Toast单例类
 */

public class ToastUtil {

    /**
     * The Toast shared by all six show methods. It stays null until the first call that has a
     * context, and it is never reset after that, so it keeps the context it was created with.
     */
    private static Toast toast;

    public static void showShortToast(String str) {
        if(HNApplication.getAppContext() != null) {
            // Later calls reuse the shared toast and set the length that they ask for.
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_SHORT);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            // Gravity is set again on every call because another method may have last placed the
            // shared toast at center or top. The y offset is 64 dp, for example 192 px at density
            // 3.0.
            toast.setGravity(Gravity.BOTTOM, 0, dip2px(HNApplication.getAppContext(), 64));
            toast.show();
        }
    }

    public static void showShortToastCenter(String str) {
        if(HNApplication.getAppContext() != null) {
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_SHORT);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            // Zero offsets here replace the 64 dp bottom offset that an earlier bottom call may
            // have left on the shared toast.
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showShortToastTop(String str) {
        if(HNApplication.getAppContext() != null) {
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_SHORT);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_SHORT);
            }
            // Top placement also uses zero offsets, so the toast sits flush at the top edge.
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    public static void showLongToast(String str) {
        if(HNApplication.getAppContext() != null) {
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_LONG);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setGravity(Gravity.BOTTOM, 0, dip2px(HNApplication.getAppContext(), 64));
            toast.show();
        }
    }

    public static void showLongToastCenter(String str) {
        if(HNApplication.getAppContext() != null) {
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_LONG);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showLongToastTop(String str) {
        if(HNApplication.getAppContext() != null) {
            if(toast == null) {
                toast = Toast.makeText(HNApplication.getAppContext(), str, Toast.LENGTH_LONG);
            } else {
                toast.setText(str);
                toast.setDuration(Toast.LENGTH_LONG);
            }
            toast.setGravity(Gravity.TOP, 0, 0);
            toast.show();
        }
    }

    /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */  
    public static int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before the int cast rounds a non-negative result to the nearest pixel. For
        // example, 1 dp at density 1.5 gives 1.5 + 0.5 = 2.0, which becomes 2 instead of the
        // truncated 1.
        return (int) (dpValue * scale + 0.5f);  
    }

}
