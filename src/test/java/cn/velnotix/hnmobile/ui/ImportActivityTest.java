/*
 * Exercises ImportActivity, the receipt entry screen chosen by the "busitype" extra (JH, JT and XS
 * here). It covers offline entry stored through LitePal and online saving to StandIn. Tests seed
 * local tables with local, pick goods either through the search screen (relay) or directly via
 * onFragmentGoods, add lines, edit or delete list rows, and save through a confirm dialog. The
 * field a always holds the most recently opened screen, and every helper acts on it. A test that
 * must keep working on an earlier screen has to assign that screen back to a.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.HNApplication;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import cn.velnotix.hnmobile.util.SPUtils;
import standin.StandIn;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImportActivityTest {
    /**
     * Holds the yyMMdd date part of offline receipt numbers such as JH-yyMMdd-00001.
     */
    static final String TODAY = new SimpleDateFormat("yyMMdd").format(new Date());
    ImportActivity a;

    /**
     * Reads the JSON array stored under key in the seed data as objects of class c and saves them
     * all locally.
     */
    static void local(String key, Class<? extends DataSupport> c) throws Exception {
        DataSupport.saveAll(TestSession.seed().getJSONArray(key).toJavaList(c));
    }

    /**
     * Looks up a stored goods by its goodsno so the test can pass it to onFragmentGoods.
     */
    static GoodsInfo g(String no) { return DataSupport.where("goodsno=?", no).findFirst(GoodsInfo.class); }

    /**
     * Assigns the new screen to a, so later helper calls act on it.
     */
    ImportActivity open(String busitype) {
        return a = Robolectric.buildActivity(ImportActivity.class, new Intent().putExtra("busitype", busitype)).setup().get();
    }

    <T extends View> T v(int id) { return a.findViewById(id); }
    String text(int id) { return ((TextView) v(id)).getText().toString(); }
    void type(int id, String s) { ((EditText) v(id)).setText(s); }
    void next(int id) { ((EditText) v(id)).onEditorAction(EditorInfo.IME_ACTION_NEXT); }
    void click(int id) { v(id).performClick(); }
    /**
     * Clicks a button on the latest dialog, then idles the main looper so the handlers posted by
     * the click run before any assertion.
     */
    static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
    static String dialog() { return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString(); }
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Builds the list row from the adapter with no view to reuse, so every call shows the current
     * adapter data for position i.
     */
    View row(int i) { ListView lv = v(R.id.lv_reciept_detail); return lv.getAdapter().getView(i, null, lv); }

    /**
     * A null price leaves the price field as it is. A null msg asserts that no toast appeared,
     * because the toast is reset just before the click.
     */
    void add(String qty, String price, String msg) {
        type(R.id.edit_import_qty, qty);
        if (price != null) type(R.id.edit_import_taxprice, price);
        ShadowToast.reset();
        click(R.id.ib_import_add);
        assertEquals(msg, toast());
    }

    // runs the search screen the receipt screen (or its goods fragment) started, and hands back its answer
    void relay() throws Exception {
        // Takes the search the screen started for a result, runs SearchActivity with that same
        // intent, and waits until it finishes by itself. It then passes that screen's result code
        // and intent back, which stands in for the real activity result. It must follow each step
        // that starts a search.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        Activity s = Robolectric.buildActivity(SearchActivity.class, r.intent).setup().get();
        TestSession.waitFor(s::isFinishing);
        shadowOf(a).receiveResult(r.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /**
     * Saving always asks for confirmation, and this helper accepts it.
     */
    void save() {
        click(R.id.tab_btn_save);
        answer(BUTTON_POSITIVE);
    }

    @Test
    public void purchaseOfflineKeepsDraftEditsAndSaves() throws Exception {
        TestSession.login(false);
        local("goods", GoodsInfo.class);
        local("vendors", VendorInfo.class);
        open("JH");
        type(R.id.edit_import_vendorno, "001");
        // The next action on the vendor number field starts a vendor search, which relay answers.
        next(R.id.edit_import_vendorno);
        relay();
        assertEquals("华联食品供应站", text(R.id.tv_import_vendorname));
        type(R.id.ed_fr_goodsno, "6901234567892");
        ((EditText) v(R.id.ed_fr_goodsno)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        relay();
        assertEquals("矿泉水550ml", text(R.id.tv_import_goodsname));
        // In the default price mode the amount field is disabled and computed: 3 × 1.20 = 3.60.
        assertEquals("1.20", text(R.id.edit_import_taxprice));
        assertFalse(v(R.id.edit_import_amt).isEnabled());
        type(R.id.edit_import_qty, "3");
        next(R.id.edit_import_qty);
        assertEquals("3.60", text(R.id.edit_import_amt));
        click(R.id.ib_import_add);
        a.onFragmentGoods(g("100006"));
        type(R.id.edit_import_qty, "1");
        click(R.id.ib_import_add);
        // The summed quantity counts lines, not pieces: quantities 3 and 1 give "2". The summed
        // amount is 3.60 plus 2.10 for the second goods, which gives 5.70.
        assertEquals("2", text(R.id.tv_import_sumqty));
        assertEquals("5.70", text(R.id.tv_import_sumamt));

        // The unsaved lines are kept as a draft per busitype. Opening JT shows no restore prompt,
        // while opening JH again asks, and accepting restores 5.70. The test then returns to the
        // first screen.
        ImportActivity first = a;
        open("JT");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        open("JH");
        assertEquals("上次有未处理完数据，是否恢复?", dialog());
        answer(BUTTON_POSITIVE);
        assertEquals("5.70", text(R.id.tv_import_sumamt));
        a = first;

        a.onFragmentGoods(g("100001"));
        type(R.id.edit_import_qty, "2");
        click(R.id.ib_import_add);
        // Adding a goods already on the list asks whether to add to it (yes) or overwrite it (no).
        // Yes gives (3+2) × 1.20 = 6.00. No with 4 gives 4 × 1.20 = 4.80, and 4.80 + 2.10 = 6.90.
        assertEquals("代码:100001已经存在，累加(是)覆盖(否)?", dialog());
        answer(BUTTON_POSITIVE);
        assertEquals("6.00", ((TextView) row(0).findViewById(R.id.tv_item_detail_amt)).getText().toString());
        a.onFragmentGoods(g("100001"));
        type(R.id.edit_import_qty, "4");
        click(R.id.ib_import_add);
        answer(BUTTON_NEGATIVE);
        assertEquals("6.90", text(R.id.tv_import_sumamt));

        // Editing a row opens the edit panel with the row's values. Setting 10 at 1.5 and then
        // deleting the other row leaves one line: 10 × 1.5 = 15.00.
        row(0).findViewById(R.id.ib_detaillist_edit).performClick();
        assertEquals(View.VISIBLE, v(R.id.ll_list_edit).getVisibility());
        assertEquals("4", text(R.id.ed_detail_qty));
        type(R.id.ed_detail_qty, "10");
        type(R.id.ed_detail_price, "1.5");
        click(R.id.btn_detail_edit);
        row(1).findViewById(R.id.ib_detaillist_delete).performClick();
        assertEquals("真的要删除商品;抽纸三层?", dialog());
        answer(BUTTON_POSITIVE);
        assertEquals("1", text(R.id.tv_import_sumqty));
        assertEquals("15.00", text(R.id.tv_import_sumamt));

        // An offline save numbers the receipt JH-date-00001 and stores the header and detail rows.
        // It clears the screen and leaves an empty draft under the "JH" key.
        save();
        assertEquals("保存成功，单号：JH-" + TODAY + "-00001", toast());
        ReceiptInfo r = DataSupport.where("busitype=?", "JH").findFirst(ReceiptInfo.class);
        assertEquals("001", r.getVendorno());
        assertEquals("15.00", r.getReceiptamt());
        ReceiptDetailInfo d = DataSupport.where("receiptno=?", r.getReceiptno()).findFirst(ReceiptDetailInfo.class);
        assertEquals("10 1.5 15.0", d.getQty() + " " + d.getPrice() + " " + d.getAmt());
        assertEquals("", text(R.id.tv_import_vendorname));
        assertEquals("0", text(R.id.tv_import_sumqty));
        assertEquals("", SPUtils.get(a, "JH", ""));
    }

    @Test
    public void priceInputModes() throws Exception {
        HNApplication app = TestSession.login(false);
        local("goods", GoodsInfo.class);
        local("vendors", VendorInfo.class);
        // In "amt" mode the price is derived from the amount: 10 / 3 is shown to four places as
        // 3.3333. The line total stays the typed 10.00 rather than being recomputed from the
        // price.
        app.put("priceinput", "amt");
        open("JH");
        assertFalse(v(R.id.edit_import_taxprice).isEnabled());
        a.onFragmentGoods(g("100001"));
        // Picking a goods fills the vendor from the goods when none has been chosen.
        assertEquals("华联食品供应站", text(R.id.tv_import_vendorname));
        type(R.id.edit_import_qty, "3");
        next(R.id.edit_import_qty);
        assertEquals("3.60", text(R.id.edit_import_amt));
        type(R.id.edit_import_amt, "10");
        next(R.id.edit_import_amt);
        assertEquals("3.3333", text(R.id.edit_import_taxprice));
        click(R.id.ib_import_add);
        TextView price = row(0).findViewById(R.id.tv_item_detail_price);
        assertEquals("3.3333", price.getText().toString());
        assertEquals("10.00", text(R.id.tv_import_sumamt));

        // In "noinput" mode neither the price nor the amount can be edited.
        app.put("priceinput", "noinput");
        open("JH");
        assertFalse(v(R.id.edit_import_taxprice).isEnabled());
        assertFalse(v(R.id.edit_import_amt).isEnabled());
    }

    @Test
    public void addChecksRefuseBadInput() throws Exception {
        HNApplication app = TestSession.login(false);
        local("goods", GoodsInfo.class);
        open("JH");
        ShadowToast.reset();
        // The refusals come in this order: no goods; a disabled goods, which also clears the goods
        // name; and a goods whose status forbids purchase.
        click(R.id.ib_import_add);
        assertEquals("请先输入商品！", toast());
        a.onFragmentGoods(g("100003"));
        assertEquals("该商品是停用商品！", toast());
        assertEquals("", text(R.id.tv_import_goodsname));
        a.onFragmentGoods(g("100002"));
        assertEquals("该商品状态为停用、只销不进，不能进货！", toast());
        assertEquals("", text(R.id.tv_import_goodsname));
        a.onFragmentGoods(g("100001"));
        // Quantity must be non-empty, above 0 and at most 999999. A price of 0 is refused, and so
        // is 999999. The last add passes with no toast.
        add("", null, "请先输入数量！");
        add("0", null, "请先输入数量！");
        add("1000000", null, "数量不能超过999999！");
        add("2", "0", "价格只能是大于0的数值！");
        add("2", "999999", "价格不能超过999999！");
        add("2", "1.20", null);
        assertEquals("1", text(R.id.tv_import_sumqty));
        // Saving without a vendor is refused and writes no receipt.
        save();
        assertEquals("请先输入供应商!", toast());
        assertEquals(0, DataSupport.findAll(ReceiptInfo.class).size());

        local("vendors", VendorInfo.class);
        // With ismsgvendor set, picking a goods whose main vendor differs from the chosen vendor
        // asks before continuing. No clears the goods and yes keeps it.
        app.getReceiptSetInfo().setIsmsgvendor(true);
        open("JH");
        // The first half of this test left a draft, so the new screen first asks to restore it;
        // the test declines.
        answer(BUTTON_NEGATIVE);
        type(R.id.edit_import_vendorno, "002");
        next(R.id.edit_import_vendorno);
        relay();
        a.onFragmentGoods(g("100001"));
        assertEquals("该商品的主供应商不是东方日化是否继续？", dialog());
        answer(BUTTON_NEGATIVE);
        assertEquals("", text(R.id.tv_import_goodsname));
        a.onFragmentGoods(g("100001"));
        answer(BUTTON_POSITIVE);
        assertEquals("矿泉水550ml", text(R.id.tv_import_goodsname));
    }

    @Test
    public void returnAndWholesaleOffline() throws Exception {
        TestSession.login(false);
        local("goods", GoodsInfo.class);
        local("vendors", VendorInfo.class);
        local("customers", CustInfo.class);
        open("JT");
        // For JT the vendor and price are filled from the goods, and the next action on the
        // quantity moves focus to the make date.
        a.onFragmentGoods(g("100002"));
        assertEquals("华联食品供应站", text(R.id.tv_import_vendorname));
        assertEquals("3.10", text(R.id.edit_import_taxprice));
        type(R.id.edit_import_qty, "2");
        next(R.id.edit_import_qty);
        assertTrue(v(R.id.edit_import_makedate).hasFocus());
        // A date that does not parse as yyyyMMdd (month 13) blocks the add.
        type(R.id.edit_import_makedate, "20241340");
        ShadowToast.reset();
        click(R.id.ib_import_add);
        assertEquals("请输入正确的日期!(格式：yyyyMMdd)", toast());
        type(R.id.edit_import_makedate, "20240105");
        click(R.id.ib_import_add);
        save();
        ReceiptDetailInfo d = DataSupport.where("receiptno=?", "JT-" + TODAY + "-00001").findFirst(ReceiptDetailInfo.class);
        // The saved detail stores the make date as yyyy-MM-dd along with a validdays value of 180.
        assertEquals("2024-01-05 180", d.getMakedate() + " " + d.getValiddays());

        open("XS");
        // For XS a customer must be chosen before goods. The customer number is typed into the
        // vendor field and resolved by relay, and the price then becomes 1.50, so 2 × 1.50 = 3.00.
        a.onFragmentGoods(g("100001"));
        assertEquals("请先选择客户！", toast());
        assertEquals("", text(R.id.edit_import_taxprice));
        type(R.id.edit_import_vendorno, "0001");
        next(R.id.edit_import_vendorno);
        relay();
        assertEquals("城东便利店", text(R.id.tv_import_vendorname));
        a.onFragmentGoods(g("100001"));
        assertEquals("1.50", text(R.id.edit_import_taxprice));
        type(R.id.edit_import_qty, "2");
        click(R.id.ib_import_add);
        save();
        ReceiptInfo r = DataSupport.where("busitype=?", "XS").findFirst(ReceiptInfo.class);
        assertEquals("XS-" + TODAY + "-00001 0001 1 3.00", r.getReceiptno() + " " + r.getVendorno() + " " + r.getVendorid() + " " + r.getReceiptamt());
    }

    @Test
    public void onlinePurchaseIsStoredOnServer() throws Exception {
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            open("JH");
            type(R.id.ed_fr_goodsno, "6901234567892");
            ((EditText) v(R.id.ed_fr_goodsno)).onEditorAction(EditorInfo.IME_ACTION_DONE);
            relay();
            // Online, the goods search alone fills the vendor, but asynchronously, so the test
            // waits for it.
            TestSession.waitFor(() -> text(R.id.tv_import_vendorname).equals("华联食品供应站"));
            type(R.id.edit_import_qty, "4");
            click(R.id.ib_import_add);
            save();
            TestSession.waitFor(() -> server.receipts().size() == 1);
            // The online save uses the server's receipt number format (JH000001) and then clears
            // the screen, as the offline save does.
            TestSession.waitFor(() -> "保存成功,单据号：JH000001".equals(toast()));
            JSONObject saved = server.receipts().get(0);
            assertEquals("JH000001", saved.getJSONObject("receipt").getString("receiptno"));
            assertEquals("001", saved.getJSONObject("receipt").getString("vendorno"));
            JSONObject line = saved.getJSONArray("detaildata").getJSONObject(0);
            assertEquals("100001 4 4.80", line.getString("goodsno") + " " + line.getString("qty") + " " + line.getString("amt"));
            assertEquals("", text(R.id.tv_import_vendorname));
            assertEquals("0", text(R.id.tv_import_sumqty));
        } finally {
            server.stop();
        }
    }

    @Test
    public void orderLinesBoundTheReceipt() throws Exception {
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            local("goods", GoodsInfo.class);
            open("JH");
            // Searching for an order needs an order number. Loading DD0001 fills the vendor and
            // locks the price field.
            click(R.id.ib_orderno_search);
            assertEquals("请先输入订单号！", toast());
            type(R.id.edit_import_orderno, "DD0001");
            click(R.id.ib_orderno_search);
            TestSession.waitFor(() -> text(R.id.tv_import_vendorname).equals("华联食品供应站"));
            assertFalse(v(R.id.edit_import_taxprice).isEnabled());
            // Goods not on the order are refused. For goods on the order the price comes from the
            // order, 1.15 here.
            a.onFragmentGoods(g("100006"));
            assertEquals("该商品不在本订单上，请重新输入！", toast());
            assertEquals("", text(R.id.tv_import_goodsname));
            a.onFragmentGoods(g("100001"));
            assertEquals("1.15", text(R.id.edit_import_taxprice));
            // A quantity above the ordered 48 is refused and the field is set to 48. Raising the
            // row to 49 later is refused too, so the line saves as 48 × 1.15 = 55.20 with the
            // order number in the header.
            add("50", null, "收货数量不能超过订单数量：48");
            assertEquals("48", text(R.id.edit_import_qty));
            click(R.id.ib_import_add);
            row(0).findViewById(R.id.ib_detaillist_edit).performClick();
            type(R.id.ed_detail_qty, "49");
            click(R.id.btn_detail_edit);
            assertEquals("数量不能超过订单数量！", toast());
            save();
            TestSession.waitFor(() -> server.receipts().size() == 1);
            JSONObject saved = server.receipts().get(0);
            assertEquals("DD0001", saved.getJSONObject("receipt").getString("orderno"));
            JSONObject line = saved.getJSONArray("detaildata").getJSONObject(0);
            assertEquals("48 1.15 55.20", line.getString("qty") + " " + line.getString("price") + " " + line.getString("amt"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void enterBeforeGoodsAndClearedEditFieldsAreRefused() throws Exception {
        HNApplication app = TestSession.login(false);
        local("goods", GoodsInfo.class);
        open("JH");
        type(R.id.edit_import_qty, "2");
        // With no goods picked, the next action on the quantity jumps to the add button.
        next(R.id.edit_import_qty);
        assertTrue(v(R.id.ib_import_add).hasFocus());
        a.onFragmentGoods(g("100001"));
        type(R.id.edit_import_qty, "2");
        click(R.id.ib_import_add);
        row(0).findViewById(R.id.ib_detaillist_edit).performClick();
        // Clearing the quantity or the price in the edit panel is refused and the row keeps 2 ×
        // 1.20 = 2.40. Deleting the only row hides the edit panel.
        type(R.id.ed_detail_qty, "");
        ShadowToast.reset();
        click(R.id.btn_detail_edit);
        assertEquals("请先输入数量！", toast());
        type(R.id.ed_detail_qty, "3");
        type(R.id.ed_detail_price, "");
        click(R.id.btn_detail_edit);
        assertEquals("价格只能是大于0的数值！", toast());
        assertEquals("2.40", text(R.id.tv_import_sumamt));
        row(0).findViewById(R.id.ib_detaillist_delete).performClick();
        answer(BUTTON_POSITIVE);
        assertEquals(View.GONE, v(R.id.ll_list_edit).getVisibility());

        app.put("priceinput", "amt");
        open("JH");
        // In "amt" mode with no goods, the next action on the amount also jumps to the add button.
        type(R.id.edit_import_amt, "5");
        next(R.id.edit_import_amt);
        assertTrue(v(R.id.ib_import_add).hasFocus());
        // On a fresh screen in "amt" mode, adding with only a quantity still computes 3 × 1.20 =
        // 3.60.
        open("JH");
        a.onFragmentGoods(g("100001"));
        type(R.id.edit_import_qty, "3");
        click(R.id.ib_import_add);
        assertEquals("3.60", text(R.id.tv_import_sumamt));
    }
}
