/*
 * Tests AdjustActivity, where a goods from the search fragment gets new retail and member prices.
 * The add button validates both prices. Offline it stores a GoodsAdjust row with the old and new
 * values; online it sends the change to the StandIn server and keeps nothing locally. On success
 * the message names the goods and the inputs are cleared; on failure they stay.
 */
package cn.velnotix.hnmobile.ui;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.velnotix.hnmobile.Entities.GoodsAdjust;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.goods;
import static cn.velnotix.hnmobile.TestSession.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdjustActivityTest {

    static AdjustActivity open() {
        return Robolectric.buildActivity(AdjustActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdjustActivity.class)).setup().get();
    }

    static void save(AdjustActivity a, String retail, String member) {
        ((TextView) a.findViewById(R.id.ed_retailprice)).setText(retail);
        ((TextView) a.findViewById(R.id.ed_memberprice)).setText(member);
        a.findViewById(R.id.btn_adjust_add).performClick();
    }

    /**
     * Joins the goods number, the retail label and both inputs, so an empty result means all four
     * were cleared.
     */
    static String cleared(AdjustActivity a) {
        return text(a, R.id.tv_adjust_goodsno) + text(a, R.id.tv_adjust_retailprice) + text(a, R.id.ed_retailprice) + text(a, R.id.ed_memberprice);
    }

    @Test
    public void offlineChecksPricesSavesRowAndClears() throws Exception {
        TestSession.login(false);
        AdjustActivity a = open();
        // No goods is chosen yet, so add is refused with a toast before any price is read.
        a.findViewById(R.id.btn_adjust_add).performClick();
        assertEquals("请先输入商品！", ShadowToast.getTextOfLatestToast());
        // The goods fills the number and both price labels, and prefills the inputs with its
        // current prices.
        a.onFragmentGoods(goods(1));
        assertEquals("100001 2.00 1.80 2.00 1.80", text(a, R.id.tv_adjust_goodsno) + " " + text(a, R.id.tv_adjust_retailprice) + " "
                + text(a, R.id.tv_adjust_membprice) + " " + text(a, R.id.ed_retailprice) + " " + text(a, R.id.ed_memberprice));
        // A retail price of 0 is refused with its own message, while a member price of 0 is
        // accepted further down.
        save(a, "0", "1.80");
        assertEquals("价格只能是大于等于0的数值！", ShadowToast.getTextOfLatestToast());
        // A negative member price gets a different message.
        save(a, "2.50", "-1");
        assertEquals("价格必须是大于等于0的数字！", ShadowToast.getTextOfLatestToast());
        // An empty member price fails at save time: the toast starts with the failure text and no
        // row is written.
        save(a, "2.50", "");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调价失败"));
        assertEquals(0, DataSupport.findAll(GoodsAdjust.class).size());
        // Valid input stores one row holding the gid, the number and each price as old and new
        // values; the member price is kept as typed, "0".
        save(a, "2.50", "0");
        List<GoodsAdjust> rows = DataSupport.findAll(GoodsAdjust.class);
        assertEquals(1, rows.size());
        GoodsAdjust r = rows.get(0);
        assertEquals("1 100001 2.00>2.50 1.80>0", r.getGid() + " " + r.getGoodsno() + " " + r.getOretailprice() + ">" + r.getNretailprice()
                + " " + r.getOmemberprice() + ">" + r.getNmemberprice());
        assertEquals("商品：100001保存调价记录成功,请继续...", text(a, R.id.tv_adjust_msg));
        // After a success every field is empty again.
        assertEquals("", cleared(a));
    }

    @Test
    public void onlineSendsTjAndServerServesNewPrice() throws Exception {
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            AdjustActivity a = open();
            a.onFragmentGoods(goods(2));
            save(a, "5.00", "4.80");
            // Online, the change goes out as a request, and the message updates only when the
            // answer arrives.
            TestSession.waitFor(() -> text(a, R.id.tv_adjust_msg).equals("商品：100002调价成功,请继续..."));
            // The server recorded the old and new prices as sent: retail 4.50 to 5.00 and member
            // 4.20 to 4.80.
            JSONObject adj = server.adjustments().get(0);
            assertEquals("2 4.50>5.00 4.20>4.80", adj.getIntValue("gid") + " " + adj.getString("oretailprice") + ">" + adj.getString("nretailprice")
                    + " " + adj.getString("omemberprice") + ">" + adj.getString("nmemberprice"));
            // The server now serves the new prices for goods 2.
            assertEquals("5.00/4.80", server.goods(2).getString("retailprice") + "/" + server.goods(2).getString("memberprice"));
            // An online success leaves no local GoodsAdjust row behind.
            assertEquals(0, DataSupport.findAll(GoodsAdjust.class).size());
            assertEquals("", cleared(a));

            GoodsInfo unknown = goods(2);
            // The server knows neither this gid nor this number, so it refuses the change.
            unknown.setGid(999);
            unknown.setGoodsno("999999");
            a.onFragmentGoods(unknown);
            save(a, "5.00", "4.80");
            TestSession.waitFor(() -> text(a, R.id.tv_adjust_msg).equals("商品：999999调价失败！"));
            // On failure the fields are not cleared, so the goods number stays on screen.
            assertEquals("999999", text(a, R.id.tv_adjust_goodsno));
        } finally {
            server.stop();
        }
    }
}
