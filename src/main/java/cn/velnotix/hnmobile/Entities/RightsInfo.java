/*
 * Stores a shop and operator pair together with that operator's rights as a JSON string, mapped by
 * LitePal. getRightsDetailInfo turns the string into a RightsDetailInfo with fastjson on each
 * call, so the JSON text in rights is the only stored form of the detail.
 */
package cn.velnotix.hnmobile.Entities;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class RightsInfo extends dbBaseInfo implements Serializable {
    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    @Column
    private int shopid;
    ////以上商户信息全球唯一标识商户
    //////////////////////////////////////////////////////////////
    public int getOpid() {
        return opid;
    }

    public void setOpid(int opid) {
        this.opid = opid;
    }
    ////////////////////**门店和权限信息
    @Column
    private int opid;

    //权限信息
    public String getRights() {
        return rights;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    @Column
    private String rights;

    private RightsDetailInfo rightsDetailInfo;

    // 由 rights 的 JSON 内容解析得出
    public RightsDetailInfo getRightsDetailInfo(){
        // Null or empty rights give null, not an empty object. Any other text is parsed again on
        // each call, so changes made to a returned object are not written back to rights, and
        // malformed JSON makes fastjson throw a JSONException.
        if(rights==null)
            return null;
        else
        if(rights.isEmpty())
            return null;
        else
            return JSONObject.parseObject(rights,RightsDetailInfo.class);
    }
}
