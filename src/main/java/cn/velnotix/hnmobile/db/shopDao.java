/*
 * Lists shops from LitePal, either paged by search text or, through the no-argument GetList, all
 * at once in shopno order.
 */
package cn.velnotix.hnmobile.db;

import android.util.Log;

import cn.velnotix.hnmobile.Entities.ShopInfo;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class shopDao {

    public static ArrayList<ShopInfo> GetList(String shopno, int page) {
        ArrayList<ShopInfo> list = null;
        try {
            // An empty text lists every shop in shopno order, 15 per 1-based page. Otherwise an
            // unpaged exact shopno match is tried before a paged search for names containing the
            // text. A null shopno throws here, and the method then returns null after only
            // printing the stack trace.
            if(shopno.isEmpty()){
                list = (ArrayList<ShopInfo>) DataSupport.order("shopno").offset((page - 1)*15).limit(15).find(ShopInfo.class);
            }
            else {
                //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
                list = (ArrayList<ShopInfo>) DataSupport.where("shopno=?",shopno).find(ShopInfo.class);
                if(list.size()==0)
                    list = (ArrayList<ShopInfo>) DataSupport.where("name like ?", "%"+shopno+"%").offset((page - 1)*15).limit(15).find(ShopInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    public static ArrayList<ShopInfo> GetList() {
        ArrayList<ShopInfo> list = null;
        try {
            list = (ArrayList<ShopInfo>) DataSupport.order("shopno").find(ShopInfo.class);
        } catch (Exception e) {
            Log.e("shopdao", "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }
}
