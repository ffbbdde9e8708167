/*
 * Tests LabeltaskActivity in LABEL mode and in PD (stock take) mode. The screen shows a task
 * number built from "P01", today's yyMMdd and a three-digit sequence. Goods become TasksInfo rows
 * stored locally when offline, or are sent to StandIn when online. In LABEL mode a goods is added
 * at once as BQ; after ra_bartask is selected it waits for the OK button and is added as TM. In PD
 * mode scan feeds a goods and sends the quantity, and a repeat scan asks whether to add, replace
 * or cancel.
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.velnotix.hnmobile.Entities.TasksInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.goods;
import static cn.velnotix.hnmobile.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LabeltaskActivityTest {

    static LabeltaskActivity open(String busitype) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LabeltaskActivity.class).putExtra("busitype", busitype);
        return Robolectric.buildActivity(LabeltaskActivity.class, i).setup().get();
    }

    /**
     * Sorting by id returns the rows in the order they were inserted.
     */
    static List<TasksInfo> rows() {
        return DataSupport.order("id").find(TasksInfo.class);
    }

    /**
     * Compares busitype, gid, quantity and task number as one string, so a failure shows all four
     * at once.
     */
    static void row(TasksInfo t, String busitype, int gid, String qty, String taskno) {
        assertEquals(busitype + gid + "/" + qty + "/" + taskno, t.getBusitype() + t.getGid() + "/" + t.getQty() + "/" + t.getTaskno());
    }

    @Test
    public void labelNumbersTaskSavesBqAtOnceAndTmOnSave() throws Exception {
        TestSession.login(false);
        String no = "P01" + new SimpleDateFormat("yyMMdd").format(new Date());
        LabeltaskActivity a = open("LABEL");
        // The first task of the day ends in 001. Once rows exist, a new screen shows 002.
        assertEquals(no + "001", text(a, R.id.ed_task_taskno));
        a.onFragmentGoods(goods(1));
        assertEquals("商品:矿泉水550ml 增加成功！", text(a, R.id.tv_task_msg));
        a.findViewById(R.id.ra_bartask).performClick();
        // With the bar task option selected, the goods is only held until OK is pressed, so the
        // count stays at 1.
        a.onFragmentGoods(goods(2));
        assertEquals(1, rows().size());
        a.findViewById(R.id.btn_tasks_ok).performClick();
        assertEquals("商品:红烧牛肉面 增加成功！", text(a, R.id.tv_task_msg));
        row(rows().get(0), "BQ", 1, "1", no + "001");
        row(rows().get(1), "TM", 2, "1", no + "001");
        assertEquals(no + "002", text(open("LABEL"), R.id.ed_task_taskno));
    }

    @Test
    public void labelOnlineGoesToServer() throws Exception {
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            LabeltaskActivity a = open("LABEL");
            a.onFragmentGoods(goods(6));
            TestSession.waitFor(() -> text(a, R.id.tv_task_msg).equals("商品:抽纸三层 增加成功！"));
            JSONObject t = server.tasks().get(0);
            // Online, the task goes to the server with the screen's task number and no local row
            // is written.
            assertEquals("BQ6/1/" + text(a, R.id.ed_task_taskno), t.getString("busitype") + t.getIntValue("gid") + "/" + t.getString("qty") + "/" + t.getString("taskno"));
            assertEquals(0, rows().size());
        } finally {
            server.stop();
        }
    }

    /**
     * A null qty keeps whatever the quantity field already shows; the send action then records the
     * scan.
     */
    static void scan(LabeltaskActivity a, String qty) throws Exception {
        a.onFragmentGoods(goods(1));
        EditText ed = a.findViewById(R.id.ed_qty);
        if (qty != null)
            ed.setText(qty);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stockTakeCountsAndAsksOnRepeat() throws Exception {
        TestSession.login(false);
        LabeltaskActivity a = open("PD");
        String no = text(a, R.id.ed_task_taskno);
        // OK without a goods is refused. The two plus clicks raise the default 1 to 3, which the
        // first scan records.
        a.findViewById(R.id.btn_tasks_ok).performClick();
        assertEquals("请先查询商品！", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.iv_qty_add).performClick();
        a.findViewById(R.id.iv_qty_add).performClick();
        assertEquals(0, rows().size());
        scan(a, null);
        row(rows().get(0), "PD", 1, "3", no);
        for (int i = 0; i < 3; i++)
            a.findViewById(R.id.iv_qty_sub).performClick();
        assertEquals("0", text(a, R.id.ed_qty));

        // Scanning the same goods again opens a dialog. Positive adds the new count (3 + 2 = 5),
        // negative replaces it with 7, and neutral keeps 7 and resets the quantity field to 1.
        scan(a, "2");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, rows().size());
        row(rows().get(0), "PD", 1, "5", no);

        scan(a, "7");
        answer(AlertDialog.BUTTON_NEGATIVE);
        row(rows().get(0), "PD", 1, "7", no);

        scan(a, "9");
        answer(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, rows().size());
        row(rows().get(0), "PD", 1, "7", no);
        assertEquals("1", text(a, R.id.ed_qty));
    }

    @Test
    public void stockTakeCountsEmptyOrNoNumberQuantityAsZero() throws Exception {
        TestSession.login(false);
        LabeltaskActivity a = open("PD");
        EditText ed = a.findViewById(R.id.ed_qty);
        // An empty field counts as 0, so plus gives 1. "." also counts as 0, and minus leaves it
        // at 0 rather than going negative.
        ed.setText("");
        a.findViewById(R.id.iv_qty_add).performClick();
        assertEquals("1", text(a, R.id.ed_qty));
        ed.setText(".");
        a.findViewById(R.id.iv_qty_sub).performClick();
        assertEquals("0", text(a, R.id.ed_qty));
        // A scan with an empty quantity records 0.
        scan(a, "");
        row(rows().get(0), "PD", 1, "0", text(a, R.id.ed_task_taskno));
    }
}
