/*
 * Checks that RetailDetailAdapters shows each RetailInfo's five fields in its row. It also checks
 * that a delete click reports the row's current position, including after a row view is reused for
 * another position.
 */
package cn.velnotix.hnmobile.Adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.velnotix.hnmobile.Entities.RetailInfo;
import cn.velnotix.hnmobile.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RetailDetailAdaptersTest {
    static RetailInfo line(String name, String barcode, String qty, String price, String amt) {
        RetailInfo r = new RetailInfo();
        r.setGoodsname(name);
        r.setBarcode(barcode);
        r.setQty(qty);
        r.setPrice(price);
        r.setAmt(amt);
        return r;
    }

    /**
     * Joins the row's five text views in order, each followed by '|', so a row reads
     * name|barcode|qty|price|amount|.
     */
    static String text(View row) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.tv_item_retail_goodsname, R.id.tv_item_retail_barcode,
                R.id.tv_item_retail_qty, R.id.tv_item_retail_price, R.id.tv_item_retail_amt})
            sb.append(((TextView) row.findViewById(id)).getText()).append('|');
        return sb.toString();
    }

    @Test
    public void showsEachLineAndReportsDeleteWithItsPosition() {
        List<RetailInfo> lines = Arrays.asList(line("矿泉水550ml", "6901234567892", "2", "2.00", "4.00"),
                line("可乐330ml", "6901234567908", "1", "3.00", "3.00"));
        RetailDetailAdapters adapter = new RetailDetailAdapters(lines, RuntimeEnvironment.getApplication());
        List<String> heard = new ArrayList<>();
        // Records each callback as action and position, in click order.
        adapter.SetButtonClickListner((action, position) -> heard.add(action + " " + position));
        ListView parent = new ListView(RuntimeEnvironment.getApplication());

        View row = adapter.getView(1, null, parent);
        assertEquals("可乐330ml|6901234567908|1|3.00|3.00|", text(row));
        row.findViewById(R.id.ib_retail_delete).performClick();
        // Passing the first row back as convertView makes the adapter refill it; its delete button
        // must now report 0, not the 1 it was built for.
        View reused = adapter.getView(0, row, parent);
        assertEquals("矿泉水550ml|6901234567892|2|2.00|4.00|", text(reused));
        reused.findViewById(R.id.ib_retail_delete).performClick();
        // One entry per click: position 1 from the fresh row, then 0 from the reused one.
        assertEquals("[delete 1, delete 0]", heard.toString());
    }
}
