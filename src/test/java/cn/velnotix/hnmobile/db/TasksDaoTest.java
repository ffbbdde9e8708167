/*
 * Tests tasksDao.GetTaskNo, which counts up from the highest stored task number. Also tests
 * SaveTask, whose optype decides whether a row with the same task number and gid is added to,
 * overwritten, or joined by a new row.
 */
package cn.velnotix.hnmobile.db;

import static org.junit.Assert.*;

import cn.velnotix.hnmobile.Entities.TasksInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TasksDaoTest {

    static void task(String optype, String qty) {
        TasksInfo t = new TasksInfo();
        t.setTaskno("TK-00041");
        t.setGid(5);
        t.setOptype(optype);
        t.setQty(qty);
        tasksDao.SaveTask(t);
    }

    static List<TasksInfo> rows() {
        return DataSupport.order("id").find(TasksInfo.class);
    }

    @Test
    public void taskNumbersCountUp() {
        // An empty table gives TK-00001; once TK-00041 is stored, the next number is TK-00042.
        assertEquals("TK-00001", tasksDao.GetTaskNo());
        task("", "1");
        assertEquals("TK-00042", tasksDao.GetTaskNo());
    }

    @Test
    public void saveTaskAddsOverwritesOrInserts() {
        task("+", "2.5");
        task("+", "1");
        // "+" adds to the existing quantity: 2.5 + 1 is stored as "3.5".
        assertEquals("3.5", rows().get(0).getQty());
        // "#" replaces the quantity and leaves one row; "=" then inserts a second row.
        task("#", "7");
        assertEquals(1, rows().size());
        assertEquals("7", rows().get(0).getQty());
        task("=", "2");
        assertEquals(2, rows().size());
    }
}
