/*
 * Holds one shop's record and implements Serializable. Most members are plain getter and setter
 * pairs, but four getters derive their results. getHosturl and getIisheader split dataurl on "@"
 * on every call. getDataurl turns null into an empty string, and getDatasys turns 0 into 1. What
 * the two split-based getters return depends only on dataurl.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

public class ShopInfo implements Serializable{

    private int shopid;
    private String shopno;
    private String name;

    private int shoptype;
    private String tel;
    private String mobile;
    private String taxno;
    private String address;
    private String linkman;
    private String enddate;
    private String zfbset;
    private int isdefault;
    private String shopkey;

    private String dataurl;
    private int datasys;
    private String iisheader;
    private String hosturl;

    public void setIisheader(String url){
        this.iisheader = url;
    }

    public void setHosturl(String url){
        this.hosturl = url;
    }

    public String getHosturl() {
        if(dataurl==null){
            return "";
        }
        String[] arr = dataurl.split("@");
        if(arr.length>1)
            return arr[0];
        else
            return dataurl;
    }

    /**
     * Returns the piece after the first "@", or "" when there is none. For "x@y@z" the result is
     * "y" and "z" is ignored. For "x@" the split yields only "x", so the result is "".
     */
    public String getIisheader() {
        if(dataurl==null){
            return "";
        }
        String[] arr = dataurl.split("@");
        if(arr.length>1)
            return arr[1];
        else
            return "";
    }

    /**
     * A stored 0, which is also what an unset int holds, is reported as 1. Any other value,
     * negatives included, passes through unchanged.
     */
    public int getDatasys() {
        return datasys==0 ? 1: datasys;
    }

    public String getDataurl() {
        return dataurl==null ?  "" : dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public void setDatasys(int datasys) {
        this.datasys = datasys;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShoptype() {
        return shoptype;
    }

    public void setShoptype(int shoptype) {
        this.shoptype = shoptype;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTaxno() {
        return taxno;
    }

    public void setTaxno(String taxno) {
        this.taxno = taxno;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getZfbset() {
        return zfbset;
    }

    public void setZfbset(String zfbset) {
        this.zfbset = zfbset;
    }

    public String getShopkey() {
        return shopkey;
    }

    public void setShopkey(String shopkey) {
        this.shopkey = shopkey;
    }
}
