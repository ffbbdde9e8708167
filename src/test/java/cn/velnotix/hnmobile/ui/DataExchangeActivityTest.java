/*
 * Tests DataExchangeActivity against a StandIn server started afresh for each test after an online
 * login. Downloading replaces the base tables and reports counts. Uploading sends tasks, price
 * adjustments, receipts and crash logs, then removes locally what the server took. The screen can
 * also delete one receipt, clear local data behind a code, and upload the database file. Results
 * are read from the message label, from toasts, from the LitePal tables, and from what the server
 * recorded through tasks(), receipts(), goods() and uploads().
 */
package cn.velnotix.hnmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.velnotix.crashhander.support.CrashLog;
import cn.velnotix.hnmobile.Entities.BarcodesInfo;
import cn.velnotix.hnmobile.Entities.CatInfo;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsAdjust;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.OperatorInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.RgoodsdetailInfo;
import cn.velnotix.hnmobile.Entities.RightsInfo;
import cn.velnotix.hnmobile.Entities.TasksInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataExchangeActivityTest {
    StandIn server;
    DataExchangeActivity screen;

    @Before
    public void start() throws Exception {
        TestSession.login(true);
        // Login runs first, so the session is already online when the server starts and any screen
        // is built.
        server = StandIn.start(TestSession.SEED);
    }

    @After
    public void stop() {
        // Runs after each test whatever its outcome, and stops whichever server the field holds,
        // including a replacement started inside a test.
        server.stop();
    }

    void open() {
        // The upload test relies on the screen collecting crash log files after it is built, so
        // tests put their rows and files in place before calling open.
        screen = Robolectric.buildActivity(DataExchangeActivity.class).setup().get();
    }

    String msg() {
        return ((TextView) screen.findViewById(R.id.tv_exchange_msg)).getText().toString();
    }

    /**
     * Saves one JH header and one detail per amount; rows are numbered from 1, and every detail is
     * for goods 100001.
     */
    static void receipt(String no, String... amts) {
        ReceiptInfo r = new ReceiptInfo();
        r.setReceiptno(no);
        r.setBusitype("JH");
        r.save();
        for (int i = 0; i < amts.length; i++) {
            ReceiptDetailInfo d = new ReceiptDetailInfo();
            d.setReceiptno(no);
            d.setRowno(i + 1);
            d.setGoodsno("100001");
            d.setQty("1");
            d.setAmt(amts[i]);
            d.save();
        }
    }

    @Test
    public void downloadReplacesBaseDataAndCountsEachKind() throws Exception {
        // One empty row of each kind is saved first, so the counts after the download prove the
        // tables were replaced, not added to.
        Map<Class<? extends DataSupport>, Integer> expected = new LinkedHashMap<>();
        expected.put(GoodsInfo.class, 6);
        expected.put(VendorInfo.class, 3);
        expected.put(CatInfo.class, 3);
        expected.put(OperatorInfo.class, 2);
        expected.put(CustInfo.class, 2);
        expected.put(BarcodesInfo.class, 2);
        expected.put(RgoodsdetailInfo.class, 1);
        for (Class<? extends DataSupport> c : expected.keySet())
            c.newInstance().save();
        open();
        screen.findViewById(R.id.btn_exchange_downdata_online).performClick();
        TestSession.waitFor(() -> msg().startsWith("下载完成"));
        // The message lists each kind with its count in a fixed layout with \r\n line ends. Rights
        // show 3 even though no RightsInfo row was saved beforehand.
        assertEquals("下载完成：\r\n商品：    6  供应商：   3\r\n类别:    3  用户:    2\r\n"
                + "商品包:    1  用户权限:    3\r\n客户:    2 多条码:    2\r\n", msg());
        for (Map.Entry<Class<? extends DataSupport>, Integer> e : expected.entrySet())
            assertEquals(e.getKey().getSimpleName(), (int) e.getValue(), DataSupport.findAll(e.getKey()).size());
        assertEquals(3, DataSupport.findAll(RightsInfo.class).size());
        assertEquals("矿泉水550ml", DataSupport.where("goodsno=?", "100001").findFirst(GoodsInfo.class).getName());
    }

    @Test
    public void downloadCountsZeroForAKindTheServerSendsNoneOf() throws Exception {
        JSONObject seed = TestSession.seed();
        // Categories and rights become empty arrays; the changed seed is written to a temp file
        // and the server is restarted from it.
        seed.put("categories", new JSONArray());
        seed.put("rights", new JSONArray());
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toJSONString().getBytes(StandardCharsets.UTF_8));
        // The old server is stopped before its replacement starts.
        server.stop();
        server = StandIn.start(file.getPath());
        new CatInfo().save();
        open();
        screen.findViewById(R.id.btn_exchange_downdata_online).performClick();
        TestSession.waitFor(() -> msg().startsWith("下载完成"));
        // A kind the server sends none of is still reported, with a count of 0.
        assertTrue(msg(), msg().contains("类别:    0") && msg().contains("用户权限:    0"));
        // The saved category is gone, so the table is emptied even when nothing arrives to replace
        // it.
        assertTrue(DataSupport.findAll(CatInfo.class).isEmpty());
    }

    @Test
    public void aSecondDownloadKeepsOneCopyOfTheRights() throws Exception {
        // Two downloads, each on a fresh screen; the rights must not add up to 6.
        for (int i = 0; i < 2; i++) {
            open();
            screen.findViewById(R.id.btn_exchange_downdata_online).performClick();
            TestSession.waitFor(() -> msg().startsWith("下载完成"));
        }
        assertEquals(3, DataSupport.findAll(RightsInfo.class).size());
    }

    @Test
    public void uploadSendsTasksAdjustmentsReceiptsAndCrashLogs() throws Exception {
        TasksInfo task = new TasksInfo();
        task.setTaskno("BQ-1");
        task.setBusitype("BQ");
        task.setGid(1);
        task.setGoodsno("100001");
        task.setQty("2");
        task.save();
        // One adjustment the server accepts (goods 2) and one it refuses (gid 999).
        for (String no : new String[]{"100002", "999999"}) {
            GoodsAdjust a = new GoodsAdjust();
            a.setGid(no.equals("100002") ? 2 : 999);
            a.setGoodsno(no);
            a.setNretailprice("9.90");
            a.save();
        }
        receipt("JH-1", "3.00", "4.50");
        // Writes a crash log file; exactly one must exist before the screen opens.
        CrashLog.saveCrashLog(RuntimeEnvironment.getApplication(), new IllegalStateException("boom"));
        File[] logs = new File(CrashLog.crashLogDir(RuntimeEnvironment.getApplication())).listFiles();
        assertEquals(1, logs.length);
        open();
        // The screen lists crash log files after it starts, and the upload needs that list to hold
        // the one file.
        TestSession.waitFor(() -> screen.clogfiles.size() == 1);

        screen.findViewById(R.id.btn_exchange_updata).performClick();
        // The crash log is deleted only after its own upload, apart from the message update, so
        // the wait covers both.
        TestSession.waitFor(() -> msg().startsWith("传送完成") && !logs[0].exists());
        // Counts successes and notices for tasks and for receipts: one task and one receipt went
        // through. Adjustments are not counted here.
        assertEquals("传送完成\r\n成功数：采集数据：[1]  单据：[1]\r\n提示数：采集数据：[0]  单据：[0]\r\n", msg());
        assertEquals("BQ-1", server.tasks().get(0).getString("taskno"));
        // The accepted adjustment changed the retail price of goods 2 on the server.
        assertEquals("9.90", server.goods(2).getString("retailprice"));
        assertEquals("JH-1", server.receipts().get(0).getJSONObject("receipt").getString("receiptno"));
        assertEquals(2, server.receipts().get(0).getJSONArray("detaildata").size());
        assertTrue(DataSupport.findAll(TasksInfo.class).isEmpty());
        // Only the refused 999999 adjustment stays. The sent task, receipt and details are removed
        // locally.
        assertEquals("999999", DataSupport.findAll(GoodsAdjust.class).get(0).getGoodsno());
        assertEquals(1, DataSupport.findAll(GoodsAdjust.class).size());
        assertTrue(DataSupport.findAll(ReceiptInfo.class).isEmpty());
        assertTrue(DataSupport.findAll(ReceiptDetailInfo.class).isEmpty());
        // The log is stored on the server under UpLog/ with its file name.
        String log = new String(server.uploads().get("UpLog/" + logs[0].getName()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: boom"));
    }

    @Test
    public void deleteOneReceiptAndClearOnlyWithTheCode() throws Exception {
        receipt("JH-1", "1.00");
        receipt("JH-2", "2.00");
        new GoodsInfo().save();
        open();
        EditText no = screen.findViewById(R.id.ed_receiptno);
        // With an empty receipt number there is a toast and nothing is removed.
        screen.findViewById(R.id.btn_exchange_delete).performClick();
        assertEquals("请先输入单据号!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DataSupport.findAll(ReceiptInfo.class).size());
        no.setText("JH-1");
        // Only JH-1 and its detail go; JH-2 and its detail stay.
        screen.findViewById(R.id.btn_exchange_delete).performClick();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("JH-2", DataSupport.findAll(ReceiptInfo.class).get(0).getReceiptno());
        assertEquals("JH-2", DataSupport.findAll(ReceiptDetailInfo.class).get(0).getReceiptno());
        assertEquals(1, DataSupport.findAll(ReceiptDetailInfo.class).size());

        // A wrong code first, then the accepted one: data must remain after 54321 and be gone
        // after 12345.
        for (String code : new String[]{"54321", "12345"}) {
            screen.findViewById(R.id.btn_exchange_clearlocal).performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) shadowOf(dialog).getView()).setText(code);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs whatever the confirm click posted before the tables are checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(code.equals("12345"), DataSupport.findAll(ReceiptInfo.class).isEmpty());
            assertEquals(code.equals("12345"), DataSupport.findAll(GoodsInfo.class).isEmpty());
        }
        // After the accepted code the label reports success, and the details are gone as well.
        assertEquals("本地数据清除成功！", msg());
        assertTrue(DataSupport.findAll(ReceiptDetailInfo.class).isEmpty());
    }

    @Test
    public void uploadsTheDatabaseFile() throws Exception {
        open();
        screen.findViewById(R.id.btn_exchange_updb).performClick();
        TestSession.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // ISO-8859-1 maps each byte to one char, so the binary file can be compared as text. Every
        // SQLite database file begins with "SQLite format 3".
        assertTrue(new String(server.uploads().get("updb/mobile.db"), StandardCharsets.ISO_8859_1).startsWith("SQLite format 3"));
    }
}
