/*
 * Bundles one receipt header with its detail lines and serialises them with fastjson for sending.
 * toJsonString puts the header's own JSON under "receipt" and the details, as an
 * already-serialised array string, under "detaildata".
 */
package cn.velnotix.hnmobile.Entities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import org.litepal.crud.DataSupport;

public class Receipt extends DataSupport {
    private ReceiptInfo receiptInfo;
    private ArrayList<ReceiptDetailInfo> listdetail;

    public Receipt(ReceiptInfo receiptInfo, ArrayList<ReceiptDetailInfo> listdetail) {
        this.receiptInfo = receiptInfo;
        this.listdetail = listdetail;
    }

    public ReceiptInfo getReceiptInfo() {
        return receiptInfo;
    }

    public void setReceiptInfo(ReceiptInfo receiptInfo) {
        this.receiptInfo = receiptInfo;
    }

    public ArrayList<ReceiptDetailInfo> getListdetail() {
        return listdetail;
    }

    public void setListdetail(ArrayList<ReceiptDetailInfo> listdetail) {
        this.listdetail = listdetail;
    }


    /**
     * receiptInfo and listdetail must both be non-null, or this throws NullPointerException; an
     * empty detail list gives the string "[]".
     */
    public String toJsonString() {
        JSONObject mainjson = new JSONObject();
        mainjson.put("receipt", receiptInfo.toJson());//sendobj的主对象

        JSONArray detailbody = new JSONArray();
        for (ReceiptDetailInfo detailreq : listdetail) {
            detailbody.add(detailreq.toJson());
        }

        // detaildata holds JSON text, not a nested array, so the receiver must parse it a second
        // time. For example, two lines give {"receipt":{...},"detaildata":"[{...},{...}]"}.
        mainjson.put("detaildata", detailbody.toJSONString());
        return mainjson.toJSONString();
    }
}
