/*
 * Settings are stored in fields and applied only when onCreate builds the views, which Android
 * does on the first show. So setMsg and hideCancel must be called before the dialog is first
 * shown, and later calls change only the fields. The listener, by contrast, is read at click time
 * and may be set at any point before a click.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.velnotix.hnmobile.R;

/**
 * Message dialog with an OK button and an optional Cancel button. Either button notifies the
 * listener, when one is set, then dismisses.
 */
public class HNDialog extends Dialog {
    Context context;
    TextView tv_msg;
    Button btn_cancel;
    Button btn_ok;
    /**
     * Cancel is shown by default. Only hideCancel turns it off, and nothing turns it back on.
     */
    boolean isShowCancel = true;
    String msg;
    private OnButtonClickListener buttonClickListner;

    public HNDialog(Context context) {
        super(context, R.style.Base_Theme_AppCompat_Dialog_Alert);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hndialog_layout);
        tv_msg = (TextView) findViewById(R.id.tv_dialog_msg);
        btn_cancel = (Button) findViewById(R.id.btn_dialog_cancel);
        // The button is made gone rather than invisible, so it takes no space in the layout.
        if (!isShowCancel)
            btn_cancel.setVisibility(View.GONE);
        btn_ok = (Button) findViewById(R.id.btn_dialog_ok);
        btn_cancel.setOnClickListener(onClick);
        btn_ok.setOnClickListener(onClick);
        tv_msg.setText(msg);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_dialog_cancel:
                    // The listener runs before dismiss, so the dialog is still showing while the
                    // listener runs.
                    if (buttonClickListner != null)
                        buttonClickListner.CancelButtonClick();
                    dismiss();
                    break;
                case R.id.btn_dialog_ok:
                    if (buttonClickListner != null)
                        buttonClickListner.OkButtonClick();
                    dismiss();
                    break;
            }
        }
    };

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void hideCancel() {
        isShowCancel = false;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListner = listener;
    }

    public interface OnButtonClickListener {
        void CancelButtonClick();

        void OkButtonClick();
    }
}
