/*
 * Exercises SearchActivity for goods, vendors and customers, both online through the StandIn
 * server and offline against the local database. search launches the screen with searchtype and
 * inputno and drains the main looper. A single match is returned at once as a serializable extra
 * with RESULT_OK, no match closes the screen, and several matches fill the RecyclerView 15 at a
 * time as it scrolls. row and scrollToEnd idle after every move so rows can bind and further pages
 * load. Tapping a row returns that item.
 */
package cn.velnotix.hnmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.velnotix.hnmobile.Adapter.GoodsAdapter;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static SearchActivity search(String type, String no) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("searchtype", type).putExtra("inputno", no);
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, i).setup().get();
        // Drains the main looper so work the activity posts at start, such as loading results or
        // finishing on one match, has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return s;
    }

    static RecyclerView list(Activity a) {
        return a.findViewById(R.id.rv_result_list);
    }

    static String row(RecyclerView rv, int pos, int id) {
        // Scrolls the position into view and idles. findViewHolderForAdapterPosition returns null
        // for a position that is not laid out.
        rv.scrollToPosition(pos);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineGetPageDataListsGoodsAndTapReturnsOne() throws Exception {
        TestSession.login(true);
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            SearchActivity s = search("goods", "矿泉水");
            RecyclerView rv = list(s);
            TestSession.waitFor(() -> rv.getAdapter() != null);
            // The server query is expected to return two goods.
            assertEquals(2, rv.getAdapter().getItemCount());
            assertEquals("矿泉水整箱24瓶[箱]", row(rv, 1, R.id.tv_item_goodsname));
            // Row 1 shows the name followed by its unit in brackets, and the price with ￥ and two
            // decimals.
            assertEquals("￥45.00", row(rv, 1, R.id.tv_item_retailprice));
            rv.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
            GoodsInfo g = (GoodsInfo) shadowOf(s).getResultIntent().getSerializableExtra("goodsinfo");
            // Tapping a row returns that goods, gid 4, with its vendor name filled in.
            assertEquals(4, g.getGid());
            assertEquals("华联食品供应站", g.getVendorname());

            SearchActivity v = search("vendor", "华联");
            // A vendor search with one server match closes by itself, so the test polls until the
            // screen is finishing.
            TestSession.waitFor(v::isFinishing);
            assertEquals("001", ((VendorInfo) shadowOf(v).getResultIntent().getSerializableExtra("vendorinfo")).getVendorno());
        } finally {
            server.stop();
        }
    }

    @Test
    public void offlineOneMatchIsChosenNoneCloses() throws Exception {
        TestSession.login(false);
        JSONObject seed = TestSession.seed();
        // Saves only the first goods, the first vendor and the second customer, so each offline
        // search below has at most one match.
        seed.getJSONArray("goods").getObject(0, GoodsInfo.class).save();
        seed.getJSONArray("vendors").getObject(0, VendorInfo.class).save();
        seed.getJSONArray("customers").getObject(1, CustInfo.class).save();

        // A barcode with one local match returns the goods at once, with its vendor name included.
        SearchActivity s = search("goods", "6901234567892");
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        GoodsInfo g = (GoodsInfo) shadowOf(s).getResultIntent().getSerializableExtra("goodsinfo");
        assertEquals("100001", g.getGoodsno());
        assertEquals("华联食品供应站", g.getVendorname());
        s = search("goods", "6900000000000");
        assertTrue(s.isFinishing());
        // No match finishes the screen with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(s).getResultCode());

        s = search("vendor", "华联");
        assertEquals("001", ((VendorInfo) shadowOf(s).getResultIntent().getSerializableExtra("vendorinfo")).getVendorno());
        s = search("vendor", "东方");
        assertTrue(s.isFinishing());
        // A vendor or customer search with no match toasts and finishes.
        assertEquals("没有此供应商，请检查！", ShadowToast.getTextOfLatestToast());

        s = search("cust", "学校");
        assertEquals("0002", ((CustInfo) shadowOf(s).getResultIntent().getSerializableExtra("custinfo")).getCustno());
        s = search("cust", "城东");
        assertTrue(s.isFinishing());
        assertEquals("没有此客户，请检查！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Saves count goods with gid 1 to count, goodsno as no plus the index, and name as the word, a
     * space and the index. For example, Tea with 40 gives T1 to T40 and Tea 1 to Tea 40; a count
     * of 0 saves nothing.
     */
    static void saveGoods(String no, String name, int count) {
        List<GoodsInfo> all = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            GoodsInfo g = new GoodsInfo();
            g.setGid(i);
            g.setGoodsno(no + i);
            g.setName(name + " " + i);
            all.add(g);
        }
        DataSupport.saveAll(all);
    }

    // Scrolls up to the top, then down until the list can go no further, as a user would.
    static int scrollToEnd(RecyclerView rv) {
        // Starts from the top, so a list reused after a new query is scrolled through from its
        // first page.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Capped at 500 steps of 60 pixels so the loop always ends; the returned count shows how
        // many items have loaded.
        for (int i = 0; i < 500 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 60);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return rv.getAdapter().getItemCount();
    }

    @Test
    public void severalMatchesPageFifteenOnScroll() throws Exception {
        TestSession.login(false);
        saveGoods("T", "Tea", 40);
        SearchActivity s = search("goods", "Tea");
        RecyclerView rv = list(s);
        // The first page holds 15 of the 40 matches.
        assertEquals(15, rv.getAdapter().getItemCount());
        for (int i = 0; i < 500 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 60);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Scrolling loads further pages: 15, then 30, then the last 10 make 40.
        assertEquals(40, rv.getAdapter().getItemCount());
        assertEquals("T40", row(rv, 39, R.id.tv_item_goodsno));
        rv.findViewHolderForAdapterPosition(39).itemView.performClick();
        // Tapping the last row returns gid 40.
        assertEquals(40, ((GoodsInfo) shadowOf(s).getResultIntent().getSerializableExtra("goodsinfo")).getGid());
    }

    @Test
    public void aNewQueryByButtonOrKeyboardStartsAFreshPagedList() throws Exception {
        TestSession.login(false);
        saveGoods("T", "Tea", 40);
        saveGoods("M", "Milk", 20);
        SearchActivity s = search("goods", "Tea");
        RecyclerView rv = list(s);
        assertEquals(40, scrollToEnd(rv));

        EditText ed = s.findViewById(R.id.ed_search_no);
        ed.setText("Milk");
        s.findViewById(R.id.ib_search_button).performClick();
        // A new query from the search button replaces the list with a fresh first page of 15.
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals(20, scrollToEnd(rv));
        assertEquals("M20", row(rv, 19, R.id.tv_item_goodsno));

        ed.setText("Tea");
        // The keyboard's next action runs the same search and restarts the list at T1.
        ed.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals("T1", row(rv, 0, R.id.tv_item_goodsno));
        assertEquals(40, scrollToEnd(rv));
    }

    @Test
    public void retailRowFollowsTheFlagWhenRowsAreBoundAgain() throws Exception {
        TestSession.login(false);
        saveGoods("T", "Tea", 20);
        RecyclerView rv = list(search("goods", "Tea"));
        GoodsAdapter adapter = (GoodsAdapter) rv.getAdapter();
        for (boolean show : new boolean[]{true, false}) {
            adapter.setShowRetail(show);
            // Rebinds the shown rows so the new flag is applied. The retail row must be visible
            // when the flag is on and gone when it is off.
            adapter.notifyDataSetChanged();
            shadowOf(Looper.getMainLooper()).idle();
            View retail = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_item_retailqty);
            assertEquals(show ? View.VISIBLE : View.GONE, retail.getVisibility());
        }
    }
}
