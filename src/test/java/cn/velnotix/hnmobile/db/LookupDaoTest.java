/*
 * Checks the lookups of vendorDao, custDao, storeDao, shopDao and catDao. An exact number match is
 * returned alone. Otherwise the filter matches a number prefix or text in other fields, ignoring
 * case. An empty filter lists rows ordered by number, in pages of 15.
 */
package cn.velnotix.hnmobile.db;

import static org.junit.Assert.*;

import cn.velnotix.hnmobile.Entities.CatInfo;
import cn.velnotix.hnmobile.Entities.CustInfo;
import cn.velnotix.hnmobile.Entities.StoreInfo;
import cn.velnotix.hnmobile.Entities.VendorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LookupDaoTest {

    @Test
    public void vendorsByNumberThenPrefixOrText() {
        // The rows are built so that "V01" is an exact number, a prefix of V010 and text inside
        // the third vendor's name.
        String[][] rows = {{"V01", "North Farm", "NF"}, {"V010", "South Mill", "SM9"}, {"W20", "East V01 Trade", "ET"}};
        for (int i = 0; i < rows.length; i++) {
            VendorInfo v = new VendorInfo();
            v.setVendorid(i + 1);
            v.setVendorno(rows[i][0]);
            v.setName(rows[i][1]);
            v.setUserdefno(rows[i][2]);
            v.save();
        }
        // The exact vendorno match returns only V01, although V010 and "East V01 Trade" would
        // match the looser rules.
        assertEquals(1, vendorDao.GetList("V01", 1).size());
        // With no exact match, "V0" takes the two prefix matches plus the third vendor, through
        // the "V0" in its name.
        assertEquals(3, vendorDao.GetList("V0", 1).size());
        assertEquals("V010", vendorDao.GetList("mill", 1).get(0).getVendorno());
        // userdefno is searched too: "SM9" appears only there.
        assertEquals(2, vendorDao.GetList("SM9", 1).get(0).getVendorid());
        assertEquals("North Farm", vendorDao.GetByVendorno("V01").getName());
        // GetByVendorno needs the whole number; a prefix gives null.
        assertNull(vendorDao.GetByVendorno("V0"));
        // Get looks up by vendorid and returns null when it is absent.
        assertEquals("W20", vendorDao.Get(3).getVendorno());
        assertNull(vendorDao.Get(4));
    }

    @Test
    public void custByNumberThenPrefixOrName() {
        for (String[] c : new String[][]{{"C1", "Lin"}, {"C10", "Wang"}, {"D5", "C1 Shop"}}) {
            CustInfo cust = new CustInfo();
            cust.setCustno(c[0]);
            cust.setName(c[1]);
            cust.save();
        }
        // The same rule holds for customers: "C1" stays exact, although C10 and "C1 Shop" also
        // contain it.
        List<CustInfo> exact = custDao.GetList("C1", 1);
        assertEquals(1, exact.size());
        assertEquals("Lin", exact.get(0).getName());
        assertEquals(3, custDao.GetList("C", 1).size());
        assertEquals("D5", custDao.GetList("shop", 1).get(0).getCustno());
    }

    @Test
    public void storesListedByNumberWhenEmpty() {
        List<StoreInfo> stores = new ArrayList<>();
        // Saved in reverse, so the ordering checked below comes from the query and not from
        // insertion order. The two-digit padding makes string order match number order, for
        // example S02 before S10.
        for (int i = 17; i >= 1; i--) {
            StoreInfo s = new StoreInfo();
            s.setStoreno(String.format("S%02d", i));
            s.setName("Store " + i);
            stores.add(s);
        }
        DataSupport.saveAll(stores);
        List<StoreInfo> page1 = storeDao.GetList("", 1);
        assertEquals(15, page1.size());
        assertEquals("S01", page1.get(0).getStoreno());
        // Page 2 holds S16 and S17, so its second row is S17.
        assertEquals("S17", storeDao.GetList("", 2).get(1).getStoreno());
        assertEquals("Store 3", storeDao.GetList("S03", 1).get(0).getName());
        assertEquals("S12", storeDao.GetList("store 12", 1).get(0).getStoreno());
    }

    @Test
    public void shopsAndCategories() {
        // On an empty table both GetList overloads return an empty list, not null.
        assertTrue(shopDao.GetList("", 1).isEmpty());
        assertTrue(shopDao.GetList().isEmpty());
        CatInfo cat = new CatInfo();
        cat.setCatno("01");
        cat.save();
        assertEquals("01", catDao.Get("01").getCatno());
        assertNull(catDao.Get("02"));
    }
}
