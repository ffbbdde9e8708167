/*
 * Tests ReceiptDao.Save: how it numbers a receipt from the highest existing number of the same
 * busitype, that details are stored under that number, and that a failed insert leaves neither
 * header nor details. Failures are forced by a SQLite trigger added through a second database
 * connection.
 */
package cn.velnotix.hnmobile.db;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiptDaoTest {

    /**
     * Today's date, in the yyMMdd form the receipt numbers use.
     */
    static final String TODAY = new SimpleDateFormat("yyMMdd").format(new Date());

    static ReceiptInfo header(String busitype) {
        ReceiptInfo r = new ReceiptInfo();
        r.setBusitype(busitype);
        return r;
    }

    static ArrayList<ReceiptDetailInfo> details(String... goodsnos) {
        ArrayList<ReceiptDetailInfo> list = new ArrayList<>();
        for (String no : goodsnos) {
            ReceiptDetailInfo d = new ReceiptDetailInfo();
            d.setGoodsno(no);
            list.add(d);
        }
        return list;
    }

    static String save(String busitype, String... goodsnos) {
        ReceiptInfo r = header(busitype);
        assertTrue(ReceiptDao.Save(RuntimeEnvironment.getApplication(), r, details(goodsnos)));
        // Save writes the number it assigned back into the header object, which is read here.
        return r.getReceiptno();
    }

    @Test
    public void numbersFollowTheHighestOfTheBusitype() {
        String first = save("JH", "A", "B");
        // Numbers take the form busitype-yyMMdd-NNNNN. The first JH receipt gets 00001, and both
        // of its details carry that number.
        assertEquals("JH-" + TODAY + "-00001", first);
        assertEquals(2, DataSupport.where("receiptno=?", first).find(ReceiptDetailInfo.class).size());
        assertEquals("JH-" + TODAY + "-00002", save("JH", "C"));

        ReceiptInfo older = header("JT");
        older.setReceiptno("JT-200101-00041");
        older.save();
        // The sequence follows the highest stored number of the busitype, whatever its date: an
        // older JT-200101-00041 makes the next one JT-today-00042.
        assertEquals("JT-" + TODAY + "-00042", save("JT"));
    }

    // Makes the database refuse inserts into the table when the condition holds.
    static Context refuse(String table, String when) {
        // Reading both tables through LitePal first makes it create the database file and tables,
        // so the trigger has a table to attach to.
        DataSupport.findAll(ReceiptInfo.class);
        DataSupport.findAll(ReceiptDetailInfo.class);
        Context ctx = RuntimeEnvironment.getApplication();
        File file = new File(ctx.getExternalFilesDir(""), "databases/mobile.db");
        SQLiteDatabase other = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // RAISE(ABORT) fails the insert. The trigger is always named refuse, so a second call
        // against the same database would fail on the existing name.
        other.execSQL("CREATE TRIGGER refuse BEFORE INSERT ON " + table + " WHEN " + when
                + " BEGIN SELECT RAISE(ABORT, 'refused'); END");
        other.close();
        return ctx;
    }

    @Test
    public void refusedDetailRemovesTheHeader() {
        Context ctx = refuse("ReceiptDetailInfo", "NEW.goodsno = 'bad'");

        ReceiptInfo r = header("JH");
        // Detail "A" is inserted before "bad" is refused, yet both tables end up empty, so Save
        // removes everything it wrote.
        assertFalse(ReceiptDao.Save(ctx, r, details("A", "bad")));
        assertTrue(DataSupport.findAll(ReceiptInfo.class).isEmpty());
        assertTrue(DataSupport.findAll(ReceiptDetailInfo.class).isEmpty());
    }

    @Test
    public void refusedHeaderFailsWithoutDetails() {
        Context ctx = refuse("ReceiptInfo", "1");

        assertFalse(ReceiptDao.Save(ctx, header("JH"), details("A")));
        // The header insert fails first, so Save shows its failure toast and writes no detail.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertTrue(DataSupport.findAll(ReceiptDetailInfo.class).isEmpty());
    }
}
