/*
 * Searches customers first by exact custno, unpaged. Only when that finds nothing does it run a
 * paged search with custno as a prefix or name as a substring.
 */
package cn.velnotix.hnmobile.db;

import android.util.Log;

import cn.velnotix.hnmobile.Entities.CustInfo;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class custDao {

    private static final String TAG = "custdao";

    public static ArrayList<CustInfo> GetList(String custno, int page) {
        ArrayList<CustInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<CustInfo>) DataSupport.where("Custno=?",custno).find(CustInfo.class);
            // Pages are 1-based with 15 rows each, so page 2 skips 15 rows. If the fallback
            // throws, the empty exact result is returned. If the first query throws, null is
            // returned.
            if(list.size()==0){
                list = (ArrayList<CustInfo>) DataSupport.where("custno like ? or name like ?", custno+"%", "%"+custno+"%")
                        .offset((page-1)*15).limit(15).find(CustInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }
}
