/*
 * Exercises the goodsDao lookups against the LitePal tables: the order of GetList's matching
 * rules, its paging, and the single-row lookups by code, by gid and by pack link. Each test saves
 * its own rows first.
 */
package cn.velnotix.hnmobile.db;

import static org.junit.Assert.*;

import cn.velnotix.hnmobile.Entities.BarcodesInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.RgoodsdetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsDaoTest {

    static GoodsInfo goods(int gid, String goodsno, String barcode, String name) {
        GoodsInfo g = new GoodsInfo();
        g.setGid(gid);
        g.setGoodsno(goodsno);
        g.setBarcode(barcode);
        g.setName(name);
        return g;
    }

    static int gid(List<GoodsInfo> list) {
        // Fails unless exactly one row matched, so a rule that also lets other goods through is
        // caught.
        assertEquals(1, list.size());
        return list.get(0).getGid();
    }

    @Test
    public void getListTriesNumberBarcodeExtraBarcodeSuffixThenName() {
        assertTrue(goods(1, "1001", "6901234567890", "Apple juice 330").save());
        assertTrue(goods(2, "1002", "6909999900002", "Apple pie").save());
        assertTrue(new BarcodesInfo(2, "2000000000017").save());
        // A second BarcodesInfo row with the same extra barcode is refused, even for another gid.
        assertFalse(new BarcodesInfo(1, "2000000000017").save());

        assertEquals(1, gid(goodsDao.GetList("1001", 1)));
        assertEquals(1, gid(goodsDao.GetList("6901234567890", 1)));
        assertEquals(2, gid(goodsDao.GetList("2000000000017", 1)));
        // The six-digit barcode tail finds goods 1, while the five-digit tail on the next line
        // finds nothing. The name search does not pick up "330" either.
        assertEquals(1, gid(goodsDao.GetList("567890", 1)));
        assertTrue(goodsDao.GetList("67890", 1).isEmpty());
        assertTrue(goodsDao.GetList("330", 1).isEmpty());
        assertEquals(2, gid(goodsDao.GetList("pie", 1)));
        // Name matching ignores case: "apple" finds both "Apple juice 330" and "Apple pie".
        assertEquals(2, goodsDao.GetList("apple", 1).size());
    }

    @Test
    public void getListPagesFifteen() {
        List<GoodsInfo> all = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            all.add(goods(i, "T" + i, "B" + i, "Tea " + i));
        }
        DataSupport.saveAll(all);
        // Pages start at 1 and hold 15 rows, so 20 matches split into 15 and 5.
        assertEquals(15, goodsDao.GetList("Tea", 1).size());
        assertEquals(5, goodsDao.GetList("Tea", 2).size());
    }

    @Test
    public void singleLookups() {
        goods(7, "2001", "6900000000007", "Box").save();
        goods(8, "2002", "6900000000008", "Bottle").save();
        new RgoodsdetailInfo("2001", "2002").save();

        // GetByBarcode also accepts a goods number: "2001" is the goodsno of goods 7, not its
        // barcode.
        assertEquals(7, goodsDao.GetByBarcode("2001").getGid());
        assertEquals(8, goodsDao.GetByBarcode("6900000000008").getGid());
        assertNull(goodsDao.GetByBarcode("9"));
        assertEquals("Bottle", goodsDao.GetByGid(8).getName());
        // The RgoodsdetailInfo row links 2001 to 2002, so 2001 yields goods 8. The link runs one
        // way, so 2002 yields null.
        assertEquals(8, goodsDao.GetSubGoods("2001").getGid());
        assertNull(goodsDao.GetSubGoods("2002"));
    }
}
