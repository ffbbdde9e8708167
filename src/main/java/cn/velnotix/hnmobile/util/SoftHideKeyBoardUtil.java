/*
 * Watches every layout pass of the activity's content child and sets the child's height to the
 * visible window height.
 */
package cn.velnotix.hnmobile.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出时把页面高度缩到可见区域，输入框不被键盘挡住
 */
public class SoftHideKeyBoardUtil {
    public static void assistActivity(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Call this after setContentView; with no child yet this is null and the next line throws.
        final View child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int usableHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                child.getWindowVisibleDisplayFrame(r);
                int height = r.bottom - r.top;
                // The height is stored so that the pass requestLayout triggers sees no change and
                // stops; for example, 1800 visible becomes 1000 when the keyboard opens.
                if (height > 0 && height != usableHeight) {
                    usableHeight = height;
                    child.getLayoutParams().height = height;
                    child.requestLayout();
                }
            }
        });
    }
}
