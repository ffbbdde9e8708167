/*
 * Payment-method picker that returns the chosen option to the activity that started it. Tapping
 * the cash, QR code or card row sets RESULT_OK with a "menu" extra of "cash", "qrcode" or "card",
 * then closes. A touch that no row handles closes it with RESULT_CANCELED.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import cn.velnotix.hnmobile.R;

public class MenuActivity extends Activity implements View.OnClickListener {
    /**
     * 付款方式选项
     */
    private LinearLayout layout_cash, layout_qr, layout_card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initView();
    }

    private void initView() {
        layout_cash = findViewById(R.id.llayout_cash);
        layout_qr = findViewById(R.id.llayout_qrcode);
        layout_card = findViewById(R.id.llayout_card);
        layout_cash.setOnClickListener(this);
        layout_card.setOnClickListener(this);
        layout_qr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same data Intent is handed to setResult and then given its "menu" extra, so the
        // extra is set before finish ends the activity.
        Intent data=new Intent();
        switch (v.getId()) {
            case R.id.llayout_card:
                setResult(RESULT_OK,data);
                data.putExtra("menu","card");
                break;
            case R.id.llayout_cash:
                setResult(RESULT_OK,data);
                data.putExtra("menu","cash");
                break;
            case R.id.llayout_qrcode:
                setResult(RESULT_OK,data);
                data.putExtra("menu","qrcode");
                break;
        }
        // Every click reaching this listener closes the picker.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, such as taps outside
        // the three rows, so those cancel the choice.
        setResult(RESULT_CANCELED);
        finish();
        return true;
    }
}
