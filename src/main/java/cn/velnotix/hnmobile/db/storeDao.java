/*
 * Looks up stores the same way shopDao.GetList looks up shops. An empty text pages through all
 * stores by storeno. Otherwise an exact storeno match is tried, then a paged search for names
 * containing the text.
 */
package cn.velnotix.hnmobile.db;

import cn.velnotix.hnmobile.Entities.StoreInfo;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class storeDao {

    public static ArrayList<StoreInfo> GetList(String storeNo, int page) {
        ArrayList<StoreInfo> list;
            // There is no try/catch here, so query errors reach the caller instead of producing
            // null. A null storeNo throws on isEmpty and also reaches the caller.
            if(storeNo.isEmpty()){
                list = (ArrayList<StoreInfo>) DataSupport.order("storeno").offset((page - 1)*15).limit(15).find(StoreInfo.class);
            }
            else {
                //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
                list = (ArrayList<StoreInfo>) DataSupport.where("storeno=?",storeNo).find(StoreInfo.class);
                if(list.size()==0)
                    list = (ArrayList<StoreInfo>) DataSupport.where("name like ?", "%"+storeNo+"%").offset((page - 1)*15).limit(15).find(StoreInfo.class);
            }
            return list;
    }
}
