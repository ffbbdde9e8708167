/*
 * Exercises ReceiptActivity in its spot-check (CP) and promotion (DM) modes: adding goods, merging
 * or overwriting duplicates, editing and deleting lines, restoring a draft and saving. Field a
 * holds the screen under test and every helper reads it, so each open retargets the helpers until
 * a is set back. Goods reach the screen through onFragmentGoods, and the lines are kept as a JSON
 * draft under the busitype key in SPUtils. Saving sends CP receipts to the StandIn server and
 * stores DM receipts in the local database.
 */
package cn.velnotix.hnmobile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import cn.velnotix.hnmobile.util.SPUtils;
import standin.StandIn;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static cn.velnotix.hnmobile.ui.ImportActivityTest.answer;
import static cn.velnotix.hnmobile.ui.ImportActivityTest.dialog;
import static cn.velnotix.hnmobile.ui.ImportActivityTest.g;
import static cn.velnotix.hnmobile.ui.ImportActivityTest.local;
import static cn.velnotix.hnmobile.ui.ImportActivityTest.toast;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReceiptActivityTest {
    ReceiptActivity a;

    ReceiptActivity open(String busitype) {
        // Also assigns a, so the view helpers act on the newest screen.
        return a = Robolectric.buildActivity(ReceiptActivity.class, new Intent().putExtra("busitype", busitype)).setup().get();
    }

    <T extends View> T v(int id) { return a.findViewById(id); }
    String text(int id) { return ((TextView) v(id)).getText().toString(); }
    void type(int id, String s) { ((EditText) v(id)).setText(s); }
    void click(int id) { v(id).performClick(); }
    View row(int i) { ListView lv = v(R.id.lv_reciept_detail); return lv.getAdapter().getView(i, null, lv); }

    // The stored draft's lines as goodsno x qty.
    String draft() {
        StringBuilder b = new StringBuilder();
        // Reads only the CP key, so it reflects spot-check drafts.
        for (ReceiptDetailInfo d : JSON.parseArray(String.valueOf(SPUtils.get(a, "CP", "")), ReceiptDetailInfo.class))
            b.append(d.getGoodsno()).append("x").append(d.getQty()).append(" ");
        return b.toString().trim();
    }

    /**
     * Hands the goods straight to the screen as if chosen in the goods fragment, types value into
     * field and presses add; field selects the quantity box or the promotion price box.
     */
    void add(String goodsno, int field, String value) {
        a.onFragmentGoods(g(goodsno));
        type(field, value);
        click(R.id.ib_receipt_add);
    }

    @Test
    public void spotCheckOnlineAddsMergesEditsAndSaves() throws Exception {
        TestSession.login(false);
        open("CP");
        // Spot check refuses to run offline: it toasts and finishes at once.
        assertEquals("抽盘只能在联网状态下运行！", toast());
        assertTrue(a.isFinishing());

        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            local("goods", GoodsInfo.class);
            JSONObject water = TestSession.seed().getJSONArray("goods").getJSONObject(0);
            List<GoodsInfo> more = new ArrayList<>();
            for (int k = 0; k < 300; k++)
                more.add(water.fluentPut("goodsno", "9" + k).toJavaObject(GoodsInfo.class));
            DataSupport.saveAll(more);
            open("CP");
            assertFalse(a.isFinishing());
            add("100001", R.id.edit_receipt_qty, "3");
            assertEquals("3.00", text(R.id.tv_receipt_sumqty));
            // Three units cost 3.60, so 100001 is priced 1.20 a unit.
            assertEquals("3.60", text(R.id.tv_receipt_sumamt));
            add("100001", R.id.edit_receipt_qty, "2");
            assertEquals("代码:100001已经存在，累加(是)覆盖(否)?", dialog());
            // Yes adds to the existing line: 3 + 2 = 5.
            answer(BUTTON_POSITIVE);
            assertEquals("5.00", text(R.id.tv_receipt_sumqty));
            assertEquals("100001x5", draft());
            add("100001", R.id.edit_receipt_qty, "1");
            // No overwrites the line instead, so it becomes 1.
            answer(BUTTON_NEGATIVE);
            assertEquals("1.00", text(R.id.tv_receipt_sumqty));
            add("100006", R.id.edit_receipt_qty, "2");
            // 1 × 1.20 + 2 × 2.10 = 5.40, so 100006 is priced 2.10.
            assertEquals("5.40", text(R.id.tv_receipt_sumamt));

            // Opening a second screen while a draft exists asks to restore it, and yes brings back
            // the 5.40 total. Afterwards a points back at the first screen for the rest of the
            // test.
            ReceiptActivity first = a;
            open("CP");
            assertEquals("上次有未处理完数据，是否恢复?", dialog());
            answer(BUTTON_POSITIVE);
            assertEquals("5.40", text(R.id.tv_receipt_sumamt));
            a = first;

            row(0).findViewById(R.id.ib_detaillist_edit).performClick();
            assertEquals("1", text(R.id.ed_detail_qty));
            // Clears old toasts so the empty-quantity message checked below must come from this
            // edit.
            ShadowToast.reset();
            type(R.id.ed_detail_qty, "");
            click(R.id.btn_detail_edit);
            assertEquals("请先输入数量！", toast());
            type(R.id.ed_detail_qty, "4");
            click(R.id.btn_detail_edit);
            // 4 × 1.20 = 4.80.
            assertEquals("4.80", ((TextView) row(0).findViewById(R.id.tv_item_detail_amt)).getText().toString());
            assertEquals("100001x4 100006x2", draft());
            row(1).findViewById(R.id.ib_detaillist_delete).performClick();
            assertEquals("真的要删除商品;抽纸三层?", dialog());
            answer(BUTTON_POSITIVE);
            // Deleting row 1 removes 100006, leaving only 100001 at 4.
            assertEquals("4.00", text(R.id.tv_receipt_sumqty));
            assertEquals("100001x4", draft());

            type(R.id.edit_receipt_qty, "00000");
            click(R.id.ib_receipt_add);
            // Adding with no goods chosen and a quantity of 00000 is expected to raise the total
            // by 300, to 304.00. That matches the 300 extra goods, and the save below sends 301
            // lines: 100001 plus 300.
            assertEquals("304.00", text(R.id.tv_receipt_sumqty));

            click(R.id.tab_btn_save);
            answer(BUTTON_POSITIVE);
            TestSession.waitFor(() -> server.receipts().size() == 1);
            JSONObject saved = server.receipts().get(0);
            String no = saved.getJSONObject("receipt").getString("receiptno");
            // CP receipt numbers are CP followed by 13 digits.
            assertTrue(no.matches("CP\\d{13}"));
            assertEquals(301, saved.getJSONArray("detaildata").size());
            TestSession.waitFor(() -> ("保存成功,单据号：" + no).equals(toast()));
            // After the server accepts the save, the totals reset to 0.00 and the CP draft is
            // cleared.
            assertEquals("0.00", text(R.id.tv_receipt_sumqty));
            assertEquals("", SPUtils.get(a, "CP", ""));
        } finally {
            server.stop();
        }
    }

    @Test
    public void promotionTakesPriceAndSavesOffline() throws Exception {
        TestSession.login(false);
        local("goods", GoodsInfo.class);
        open("DM");
        // Promotion mode relabels the input, hides the quantity box and shows the price box.
        assertEquals("促销价：", text(R.id.tv_title_qty));
        assertEquals(View.GONE, v(R.id.edit_receipt_qty).getVisibility());
        assertEquals(View.VISIBLE, v(R.id.edit_receipt_dmprice).getVisibility());
        ShadowToast.reset();
        // Pressing add with no goods chosen is rejected first.
        click(R.id.ib_receipt_add);
        assertEquals("请先输入商品！", toast());
        add("100001", R.id.edit_receipt_dmprice, "");
        assertEquals("请先输入促销价格！", toast());
        ShadowToast.reset();
        // A zero price is rejected like an empty one. The reset just before makes sure the toast
        // is emitted again and not left over.
        add("100001", R.id.edit_receipt_dmprice, "0");
        assertEquals("请先输入促销价格！", toast());
        add("100001", R.id.edit_receipt_dmprice, "1.00");
        add("100001", R.id.edit_receipt_dmprice, "0.90");
        assertEquals("代码:100001已经存在，是否覆盖?", dialog());
        // No keeps the first price, 1.00, for 100001.
        answer(BUTTON_NEGATIVE);
        add("100006", R.id.edit_receipt_dmprice, "2.50");
        add("100006", R.id.edit_receipt_dmprice, "2.20");
        // Yes overwrites 2.50 with 2.20 for 100006.
        answer(BUTTON_POSITIVE);
        // Promotion lines carry no quantity, so the total stays 0.00.
        assertEquals("0.00", text(R.id.tv_receipt_sumqty));

        click(R.id.tab_btn_save);
        answer(BUTTON_POSITIVE);
        // Offline DM saves get a local number: DM-, then TODAY from ImportActivityTest, then a
        // five-digit serial starting at 00001.
        String no = "DM-" + ImportActivityTest.TODAY + "-00001";
        assertEquals("保存成功，单号：" + no, toast());
        List<ReceiptDetailInfo> lines = DataSupport.where("receiptno=?", no).find(ReceiptDetailInfo.class);
        // The lines keep the chosen prices: 1.00 from the first 100001 entry and 2.20 from the
        // overwrite.
        assertEquals("1.00 2.20", lines.get(0).getNretailprice() + " " + lines.get(1).getNretailprice());
        assertEquals(1, DataSupport.findAll(ReceiptInfo.class).size());
        assertEquals("", SPUtils.get(a, "DM", ""));
    }
}
