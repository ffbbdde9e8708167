/*
 * Tests ReceiptListActivity over locally stored receipts: listing them with totals, uploading one
 * to the StandIn server, and deleting one after confirmation. Receipts are created with
 * DataExchangeActivityTest.receipt before open launches a fresh screen. rows lays out the
 * RecyclerView and reads each row's number and amount. tap clicks a button in a child view that
 * exists only after that layout, so rows must run before tap.
 */
package cn.velnotix.hnmobile.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiptListActivityTest {
    ReceiptListActivity screen;

    void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReceiptListActivity.class);
        // Fails early if the manifest does not resolve the activity.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        screen = Robolectric.buildActivity(ReceiptListActivity.class, intent).setup().get();
    }

    List<String> rows() {
        RecyclerView rv = screen.findViewById(R.id.rv_receipt_list);
        // Measures and lays out at 480 by 800 so the RecyclerView creates child views; only rows
        // that fit in that height are read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_receipt_no)).getText() + " "
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_receipt_amount)).getText());
        return rows;
    }

    void tap(int row, int button) {
        RecyclerView rv = screen.findViewById(R.id.rv_receipt_list);
        // Uses the child index, which equals the list position only while every row fits in the
        // laid-out height.
        rv.getChildAt(row).findViewById(button).performClick();
    }

    @Test
    public void listsSavedReceiptsWithTotalsOrSaysThereAreNone() throws Exception {
        TestSession.login(false);
        open();
        assertEquals("暂无单据数据！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows().size());

        DataExchangeActivityTest.receipt("JH-1", "3.50", "2.25");
        // JH-1's amounts sum to 3.50 + 2.25 = 5.75; JH-2 has no detail amounts and shows ¥0.00.
        DataExchangeActivityTest.receipt("JH-2");
        open();
        assertEquals("[单据号：JH-1 ¥5.75, 单据号：JH-2 ¥0.00]", rows().toString());
    }

    @Test
    public void uploadsOneReceiptAndDeletesOneAfterConfirmation() throws Exception {
        TestSession.login(true);
        DataExchangeActivityTest.receipt("JH-1", "3.50");
        DataExchangeActivityTest.receipt("JH-2", "1.00");
        DataExchangeActivityTest.receipt("JH-3", "2.00");
        open();
        // Lays the list out so tap can find row 0.
        rows();
        tap(0, R.id.btn_upload);
        // The login is online but no server runs yet, so the upload fails asynchronously and all
        // three receipts stay.
        TestSession.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("上传失败："));
        assertEquals(3, DataSupport.findAll(ReceiptInfo.class).size());
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            tap(0, R.id.btn_upload);
            TestSession.waitFor(() -> "上传成功：JH-1".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("JH-1", server.receipts().get(0).getJSONObject("receipt").getString("receiptno"));
            assertEquals("3.50", server.receipts().get(0).getJSONArray("detaildata").getJSONObject(0).getString("amt"));
        } finally {
            server.stop();
        }
        // A successful upload removes JH-1 and its detail line locally, leaving two receipts and
        // two details.
        assertEquals("[单据号：JH-2 ¥1.00, 单据号：JH-3 ¥2.00]", rows().toString());
        assertEquals(2, DataSupport.findAll(ReceiptDetailInfo.class).size());

        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // The first pass cancels the delete dialog and keeps both receipts. The second
            // confirms and removes JH-3 (row 1) along with its detail.
            tap(1, R.id.btn_delete);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            // Idles so the dialog's click handling runs before counting.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE ? 2 : 1, DataSupport.findAll(ReceiptInfo.class).size());
        }
        assertEquals("删除成功：JH-3", ShadowToast.getTextOfLatestToast());
        assertEquals("[单据号：JH-2 ¥1.00]", rows().toString());
        assertEquals("JH-2", DataSupport.findAll(ReceiptInfo.class).get(0).getReceiptno());
        assertEquals("JH-2", DataSupport.findAll(ReceiptDetailInfo.class).get(0).getReceiptno());
        assertEquals(1, DataSupport.findAll(ReceiptDetailInfo.class).size());
    }
}
