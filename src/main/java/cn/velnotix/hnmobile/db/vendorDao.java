/*
 * Queries VendorInfo rows through a paged search by code, name or userdefno, and through single
 * lookups by exact vendorno or vendorid. Errors are logged and turned into a null result rather
 * than thrown.
 */
package cn.velnotix.hnmobile.db;

import android.util.Log;

import cn.velnotix.hnmobile.Entities.VendorInfo;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class vendorDao {
    private static final String TAG = "vendordao";

    public static ArrayList<VendorInfo> GetList(String vendorno, int page) {
        ArrayList<VendorInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<VendorInfo>) DataSupport.where("vendorno=?",vendorno).find(VendorInfo.class);
            // Runs only when there is no exact vendorno match. It matches vendorno as a prefix, or
            // name or userdefno as a substring, 15 per 1-based page, so page 1 reads rows 0 to 14.
            if(list.size()==0){
                list = (ArrayList<VendorInfo>) DataSupport.where("vendorno like ? or name like ? or userdefno like ?",
                        vendorno+"%", "%"+vendorno+"%", "%"+vendorno+"%")
                        .offset((page-1)*15).limit(15).find(VendorInfo.class);
            }
        } catch (Exception e) {
            Log.e(TAG, "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns the first exact vendorno match, or null. When several rows share the vendorno, only
     * the first is returned.
     */
    public static VendorInfo GetByVendorno(String vendorno){
        ArrayList<VendorInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<VendorInfo>) DataSupport.where("vendorno=?",vendorno).find(VendorInfo.class);
        } catch (Exception e) {
            Log.e(TAG, "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        if(list!=null && list.size()>0)
            return  list.get(0);
        else
            return null;
    }

    /**
     * Binds vendorid as a string parameter. Returns null when no row has that vendorid or when the
     * query fails.
     */
    public static VendorInfo Get(int vendorid){
        ArrayList<VendorInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<VendorInfo>) DataSupport.where("vendorid=?",String.valueOf(vendorid)).find(VendorInfo.class);
        } catch (Exception e) {
            Log.e(TAG, "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        if(list!=null && list.size()>0)
            return  list.get(0);
        else
            return null;
    }
}
