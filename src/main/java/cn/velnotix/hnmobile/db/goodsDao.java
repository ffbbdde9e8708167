/*
 * Finds goods in the local LitePal tables by code, barcode, gid or name. GetList tries looser
 * matches one after another and keeps the first result that has rows. The single-item getters
 * return the first match or null.
 */
package cn.velnotix.hnmobile.db;

import android.util.Log;

import cn.velnotix.hnmobile.Entities.BarcodesInfo;
import cn.velnotix.hnmobile.Entities.GoodsInfo;
import cn.velnotix.hnmobile.Entities.RgoodsdetailInfo;
import cn.velnotix.hnmobile.util.StringUtil;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class goodsDao {

    public static ArrayList<GoodsInfo> GetList(String goodsno, int page) {
        ArrayList<GoodsInfo> list = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            list = (ArrayList<GoodsInfo>) DataSupport.where("goodsno = ? or barcode = ?",goodsno,goodsno).find(GoodsInfo.class);
            // Second try: the input may be an extra barcode stored in BarcodesInfo, whose gid then
            // leads to the goods row.
            if(list.size()==0){
                BarcodesInfo b = DataSupport.where("barcode=?",goodsno).findFirst(BarcodesInfo.class);
                if(b!=null) {
                    list = (ArrayList<GoodsInfo>) DataSupport.where("gid = ? ", String.valueOf(b.getGid())).find(GoodsInfo.class);
                }
            }
            // Third try, only for input longer than 5 characters: barcodes that end with the
            // input, 15 per 1-based page. A five-digit input such as "12345" skips this step, and
            // being numeric it also skips the name search, so it returns an empty list.
            if(list.size()==0 && goodsno.length()>5)
                list = (ArrayList<GoodsInfo>) DataSupport.offset((page - 1)*15).limit(15).where("barcode like ?","%"+goodsno).find(GoodsInfo.class);

            // Last try, only for non-numeric input: names containing the text, paged like the
            // barcode-suffix step. Only these last two steps are paged.
            if(list.size()==0 && !StringUtil.isNumeric(goodsno)){
                list = (ArrayList<GoodsInfo>) DataSupport.offset((page - 1)*15).limit(15)
                        .where("name like ?","%"+goodsno+"%").find(GoodsInfo.class);
            }
        } catch (Exception e) {
            Log.e("GoodsDao", "GetList: "+e.getMessage());
            e.printStackTrace();
        }
        return list;
    }
    public static GoodsInfo GetByBarcode(String barcode) {
        GoodsInfo goods = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            goods = GoodsInfo.where("goodsno = ? or barcode = ?",barcode,barcode).findFirst(GoodsInfo.class);

        } catch (Exception e) {
            Log.e("GoodsDao", "GoodsInfo: "+e.getMessage());
            e.printStackTrace();
        }
        return goods;
    }
    /**
     * Reads the first RgoodsdetailInfo row whose rgoodsno equals parentNo and looks up goods by
     * that row's goodsno. Unlike the other getters it has no try/catch, so query errors reach the
     * caller.
     */
    public static GoodsInfo GetSubGoods(String parentNo) {
        GoodsInfo goods = null;
        RgoodsdetailInfo g = RgoodsdetailInfo.where("rgoodsno=?",parentNo).findFirst(RgoodsdetailInfo.class);
        if(g!=null){
            goods = GoodsInfo.where("goodsno=?",g.getGoodsno()).findFirst(GoodsInfo.class);
        }
        return goods;
    }
    public static GoodsInfo GetByGid(int id) {
        GoodsInfo goods = null;
        try {
            //通过 where，order，select，limit，offset在提供的方法来进行什么数据库操作，通过find就是最终执行操作
            goods = GoodsInfo.where("gid = ? ",String.valueOf(id)).findFirst(GoodsInfo.class);

        } catch (Exception e) {
            Log.e("GoodsDao", "GoodsInfo: "+e.getMessage());
            e.printStackTrace();
        }
        return goods;
    }
}
