/*
 * Saves a receipt header and its detail lines under a newly numbered receipt number, and reports
 * the outcome with a Toast. The number from GetReceiptNo is stamped on the header and on every
 * detail line first. The header is then saved, and only after that the details. If saving the
 * details throws, the header is deleted again and false is returned.
 */
package cn.velnotix.hnmobile.db;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.velnotix.hnmobile.Entities.ReceiptDetailInfo;
import cn.velnotix.hnmobile.Entities.ReceiptInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.litepal.crud.DataSupport;

public class ReceiptDao {

    private static String GetReceiptNo(String busiType) {
        // 获取该业务类型的最大单号，序号从第10位开始
        String tempNo = DataSupport.where("busitype=?", busiType).max(ReceiptInfo.class, "receiptno", String.class);
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyMMdd");
        String dtString = simpleDateFormat.format(date);
        if (tempNo == null || tempNo.isEmpty()) {
            tempNo = busiType+"-" + dtString + "-" + "00001";
        } else {
            // Builds busiType-yyMMdd-NNNNN, reading the sequence from index 10 onward, which lines
            // up with the five digits only for a two-character busiType. For the maximum
            // "XY-yyMMdd-00007", characters 0 to 9 are "XY-yyMMdd-", so 7 is parsed and 00008
            // follows today's date. The maximum is taken over all numbers of that type, so the
            // counter carries over from day to day.
            int number = Integer.parseInt(tempNo.substring(10));
            tempNo = busiType+"-" + dtString + "-" + String.format("%05d", ++number);
        }
        return tempNo;
    }

    public static boolean Save(Context ctx, ReceiptInfo mainData, ArrayList<ReceiptDetailInfo> subData){
        try{
            mainData.setReceiptno(GetReceiptNo(mainData.getBusitype()));
            mainData.setRemark(mainData.getRemark()+mainData.getReceiptno());
            for (ReceiptDetailInfo o : subData) {
                o.setReceiptno(mainData.getReceiptno());
            }
            if (mainData.save()) {
                try{
                    DataSupport.saveAll(subData);
                }catch(Exception e){
                    // The header is already stored at this point, so it is removed by its number.
                    // This keeps a header from being left without details. The deleted count is
                    // only logged.
                    int d = ReceiptInfo.deleteAll(ReceiptInfo.class, "receiptno=?",mainData.getReceiptno());
                    Toast.makeText(ctx, "保存失败", Toast.LENGTH_SHORT).show();
                    Log.e("ContentValues", "delete: " + String.valueOf(d));
                    return false;
                }
            } else {
                Toast.makeText(ctx, "保存失败", Toast.LENGTH_SHORT).show();
                return false;
            }
            Toast.makeText(ctx, "保存成功，单号：" + mainData.getReceiptno(), Toast.LENGTH_SHORT).show();
            return true;
        }catch (Exception e){
            Toast.makeText(ctx, "保存失败", Toast.LENGTH_SHORT).show();
            Log.e("receipt", "SaveReceipt: " + e.getLocalizedMessage());
            return false;
        }
    }
}
