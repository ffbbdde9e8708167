/*
 * Numbers tasks and saves task lines. A line can be merged into an existing line with the same gid
 * and taskno, depending on its optype.
 */
package cn.velnotix.hnmobile.db;

import cn.velnotix.hnmobile.Entities.TasksInfo;

import java.math.BigDecimal;

import org.litepal.crud.DataSupport;

public class tasksDao {
    public static String GetTaskNo() {
        // 获取最大任务号并加一：
        String tempNo = DataSupport.where().max(TasksInfo.class, "taskno", String.class);
        if (tempNo == null || tempNo.isEmpty()) {
            tempNo = "TK-" + "00001";
        } else {
            // Strips the "TK-" prefix and adds one, so the maximum "TK-00041" gives "TK-00042".
            // With no tasks the first number is "TK-00001".
            int number = Integer.parseInt(tempNo.substring(3));
            tempNo = "TK-" + String.format("%05d", ++number);
        }
        return tempNo;
    }

    public static void SaveTask(TasksInfo item){
        // "+" adds the item's qty to an existing line, and "#" overwrites that line's qty. Both
        // insert the item when no matching line exists. Any other optype always inserts, and a
        // null optype throws.
        switch (item.getOptype()){
            case "+":
                TasksInfo qr = DataSupport.where("gid=? and taskno=?",String.valueOf(item.getGid()), item.getTaskno())
                        .findFirst(TasksInfo.class);
                if(qr!=null){
                    // Quantities are strings summed exactly with BigDecimal, so "2.5" plus "1" is
                    // stored as "3.5". A non-numeric qty throws NumberFormatException.
                    BigDecimal q = new BigDecimal(qr.getQty());
                    q = q.add(new BigDecimal(item.getQty()));
                    qr.setQty(String.valueOf(q));
                    qr.save();
                }else{
                    item.save();
                }
                break;
            case "#":
                TasksInfo qr2 = DataSupport.where("gid=? and taskno=?",String.valueOf(item.getGid()), item.getTaskno())
                        .findFirst(TasksInfo.class);
                if(qr2!=null){
                    qr2.setQty(item.getQty());
                    qr2.save();
                }else{
                    item.save();
                }
                break;
            default:
                item.save();
                break;
        }
    }
}
