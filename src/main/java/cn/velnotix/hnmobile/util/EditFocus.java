/*
 * Helpers that move focus: an EditText gets focus with all its text selected, and a button is made
 * focusable first.
 */
package cn.velnotix.hnmobile.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 输入焦点控制：焦点移到输入框时全选，便于直接覆盖输入
 */
public class EditFocus {
    public static void Focus(EditText editText) {
        editText.requestFocus();
        editText.selectAll();
    }

    public static void ButtonFocus(View button) {
        button.setFocusable(true);
        // Without focusableInTouchMode, requestFocus fails while the device is in touch mode.
        button.setFocusableInTouchMode(true);
        button.requestFocus();
    }

    public static final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && v instanceof EditText)
                Focus((EditText) v);
            // Returning false leaves the touch unconsumed, so the view's own handling runs
            // afterwards.
            return false;
        }
    };
}
