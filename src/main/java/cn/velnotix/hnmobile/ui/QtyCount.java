/*
 * Drives a quantity row inside a given layout: an edit box with plus and minus images. Each image
 * calls Add with +1 or -1, which reads the current text through GetQty, adds the step, clamps at
 * zero and writes the result back. Callers set and read the value with SetQty and GetQty.
 */
package cn.velnotix.hnmobile.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.util.EditFocus;
import cn.velnotix.hnmobile.util.StringUtil;

import java.math.BigDecimal;

/**
 * 销售单/出入库/盘点单数量简单计算
 */

public class QtyCount {
    private LinearLayout layout;
    private EditText ed_qty;
    private ImageView iv_add, iv_sub;

    public EditText getEd_qty() {
        return ed_qty;
    }

    /**
     * The layout must contain ed_qty, iv_qty_add and iv_qty_sub. Otherwise findViewById returns
     * null and the listener setup below throws.
     */
    public QtyCount(LinearLayout layout) {
        this.layout = layout;
        ed_qty = (EditText) layout.findViewById(R.id.ed_qty);
        iv_add = (ImageView) layout.findViewById(R.id.iv_qty_add);
        iv_sub = (ImageView) layout.findViewById(R.id.iv_qty_sub);
        iv_add.setOnClickListener(onClick);
        iv_sub.setOnClickListener(onClick);
        ed_qty.setOnTouchListener(EditFocus.onTouchListener);
    }

    View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_qty_add:
                    Add(1);
                    break;
                case R.id.iv_qty_sub:
                    Add(-1);
                    break;
            }
        }
    };

    public void SetQty(BigDecimal qty) {
        ed_qty.setText(String.valueOf(qty));
    }

    /**
     * Decimal input keeps its scale, so "2.50" plus 1 gives "3.50". "0.5" minus 1 gives -0.5,
     * which is clamped to 0.
     */
    private void Add(int step) {
        BigDecimal qty = GetQty();
        qty = qty.add(new BigDecimal(step));
        if(qty.compareTo(BigDecimal.ZERO)<0) qty=BigDecimal.ZERO;//不能为负
        ed_qty.setText(String.valueOf(qty));
    }

    // An empty field or text that is no number counts as 0.
    public BigDecimal GetQty() {
        return StringUtil.toDecimal(ed_qty.getText().toString());
    }
}
