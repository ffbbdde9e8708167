/*
 * Looks up one CatInfo by exact catno. It returns the first matching row, or null when nothing
 * matches or the query throws. A thrown exception is logged and not rethrown.
 */
package cn.velnotix.hnmobile.db;

import android.util.Log;

import cn.velnotix.hnmobile.Entities.CatInfo;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class catDao {
    public static CatInfo Get(String catno){
        ArrayList<CatInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<CatInfo>) DataSupport.where("catno=?",catno).find(CatInfo.class);
        } catch (Exception e) {
            Log.e("class", "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        if(list!=null && list.size()>0){
            return list.get(0);
        }
        return null;
    }
}
