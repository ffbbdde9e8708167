/*
 * Drives GoodsPackActivity under Robolectric to check binding a pack goods to a sub-code goods
 * with a quantity. Offline, a valid bind writes a PackBindInfo row through LitePal; online, it
 * goes to the StandIn server and nothing is stored locally. The first goods passed to
 * onFragmentGoods fills the pack side and the next fills the sub side. A refresh or a successful
 * bind clears both sides and resets the quantity to 0.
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

import cn.velnotix.hnmobile.Entities.PackBindInfo;
import cn.velnotix.hnmobile.R;
import cn.velnotix.hnmobile.TestSession;
import standin.StandIn;

import static cn.velnotix.hnmobile.TestSession.goods;
import static cn.velnotix.hnmobile.TestSession.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GoodsPackActivityTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are ready when it
     * is returned.
     */
    static GoodsPackActivity open() {
        return Robolectric.buildActivity(GoodsPackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsPackActivity.class)).setup().get();
    }

    /**
     * Joins the pack name, sub name and quantity with "|" so one assertion covers all three; a
     * cleared screen reads "||0".
     */
    static String sides(GoodsPackActivity a) {
        return text(a, R.id.tv_goods_name) + "|" + text(a, R.id.tv_goods_name_sub) + "|" + text(a, R.id.ed_packgoods_qty);
    }

    /**
     * A null toast skips the toast check; the success paths use this and check the bind message
     * view instead.
     */
    static void bind(GoodsPackActivity a, String qty, String toast) {
        ((TextView) a.findViewById(R.id.ed_packgoods_qty)).setText(qty);
        // The toast is reset first, so a toast left over from an earlier step cannot satisfy the
        // check.
        ShadowToast.reset();
        a.findViewById(R.id.btn_pack_bind).performClick();
        if (toast != null)
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineRefusesBadBindsRefreshClearsAndSavesRow() throws Exception {
        TestSession.login(false);
        GoodsPackActivity a = open();
        // A goods that is already a pack goods is refused, so the pack side stays empty and a bind
        // asks for the pack goods first.
        a.onFragmentGoods(goods(4));
        assertEquals("商品:矿泉水整箱24瓶已经是打包商品！", ShadowToast.getTextOfLatestToast());
        bind(a, "2", "请先输入打包商品！");
        // With the pack side filled, the quantity 2 typed earlier is still shown, and a bind
        // without a sub goods is refused.
        a.onFragmentGoods(goods(6));
        assertEquals("抽纸三层[包]||2", sides(a));
        bind(a, "2", "请先输入子码商品！");
        // Feeding the same goods again puts it on the sub side. The quantity checks (0, empty,
        // ".") run before the check that the sub code is not the pack itself.
        a.onFragmentGoods(goods(6));
        bind(a, "0", "请先输入打包数量！");
        bind(a, "", "请先输入打包数量！");
        bind(a, ".", "请先输入打包数量！");
        bind(a, "2", "打包商品子码不能是自己！");
        a.findViewById(R.id.btn_pack_refresh).performClick();
        assertEquals("||0", sides(a));
        a.onFragmentGoods(goods(6));
        a.onFragmentGoods(goods(1));
        assertEquals("抽纸三层[包]|矿泉水550ml[瓶]|0", sides(a));
        // Nothing is stored until a bind passes all checks.
        assertEquals(0, DataSupport.findAll(PackBindInfo.class).size());
        bind(a, "6", null);
        List<PackBindInfo> rows = DataSupport.findAll(PackBindInfo.class);
        assertEquals(1, rows.size());
        assertEquals("6>1x6", rows.get(0).getGid() + ">" + rows.get(0).getSubgid() + "x" + rows.get(0).getSubqty());
        assertEquals("100006绑定成功！", text(a, R.id.tv_bind_msg));
        assertEquals("||0", sides(a));
    }

    @Test
    public void onlineSendsPackBind() throws Exception {
        StandIn server = StandIn.start(TestSession.SEED);
        try {
            TestSession.login(true);
            GoodsPackActivity a = open();
            a.onFragmentGoods(goods(6));
            a.onFragmentGoods(goods(1));
            bind(a, "10", null);
            // The online bind completes asynchronously, so the test polls until the success
            // message appears.
            TestSession.waitFor(() -> text(a, R.id.tv_bind_msg).equals("100006绑定成功！"));
            JSONObject b = server.packBinds().get(0);
            assertEquals("6>1x10", b.getIntValue("gid") + ">" + b.getIntValue("subgid") + "x" + b.getString("subqty"));
            // After the bind, the server reports goodstype "1" for the pack goods.
            assertEquals("1", server.goods(6).getString("goodstype"));
            assertEquals(0, DataSupport.findAll(PackBindInfo.class).size());
            assertEquals("||0", sides(a));
        } finally {
            server.stop();
        }
    }
}
