/*
 * Holds one shop's purchase-receipt settings. These are switches for auto audit, auto printing,
 * vendor and last-price updates, price rules and prompts, plus day counts for demand control and
 * automatic ordering. LitePal maps the @Column fields to this class's table, and the unique shopid
 * allows at most one settings row per shop. The switches are Boolean objects, so an unset one
 * reads as null. Only getMsgonce and getIsmsgvendor put true in place of null; every other getter
 * returns the stored value.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class ReceiptSetInfo extends dbBaseInfo implements Serializable
{
    /**
     * With the unique constraint, a second row for the same shop is refused, so changing settings
     * has to go through the shop's existing row.
     */
    @Column(unique = true)
    private int shopid;                                    //门店
    /////////////////////////////////////////////////////
    @Column
    private Boolean autoaudit;                             //进货单自动审核
    /**
     * A missing value counts as true, so a shop with no saved choice reads as enabled.
     */
    public Boolean getMsgonce() {
        if(msgonce==null)
            return true;
        else
        return msgonce;
    }

    public void setMsgonce(Boolean msgonce) {
        this.msgonce = msgonce;
    }

    @Column
    private Boolean msgonce;//是否消息一次

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    /**
     * Returns null when never set; assigning that to a primitive boolean unboxes it and throws
     * NullPointerException. The same holds for every Boolean getter here except getMsgonce and
     * getIsmsgvendor.
     */
    public Boolean getAutoaudit() {
        return autoaudit;
    }

    public void setAutoaudit(Boolean autoaudit) {
        this.autoaudit = autoaudit;
    }

    public Boolean getPrintable() {
        return printable;
    }

    public void setPrintable(Boolean printable) {
        this.printable = printable;
    }

    public Boolean getChangegoodsvendor() {
        return changegoodsvendor;
    }

    public void setChangegoodsvendor(Boolean changegoodsvendor) {
        this.changegoodsvendor = changegoodsvendor;
    }

    public Boolean getChangelastprice() {
        return changelastprice;
    }

    public void setChangelastprice(Boolean changelastprice) {
        this.changelastprice = changelastprice;
    }

    public Boolean getIsmsgvendor() {
        // Null counts as true, as in getMsgonce.
        if(ismsgvendor==null)
            return true;
        else
        return ismsgvendor;
    }

    public void setIsmsgvendor(Boolean ismsgvendor) {
        this.ismsgvendor = ismsgvendor;
    }

    public Boolean getIsmsgvaliddate() {
        return ismsgvaliddate;
    }

    public void setIsmsgvaliddate(Boolean ismsgvaliddate) {
        this.ismsgvaliddate = ismsgvaliddate;
    }

    public Boolean getOrdersonlyone() {
        return ordersonlyone;
    }

    public void setOrdersonlyone(Boolean ordersonlyone) {
        this.ordersonlyone = ordersonlyone;
    }

    public Boolean getChangevendorafterinput() {
        return changevendorafterinput;
    }

    public void setChangevendorafterinput(Boolean changevendorafterinput) {
        this.changevendorafterinput = changevendorafterinput;
    }

    /**
     * The int settings (reqdays, receiptdays, dmindays, norule) read as 0 when never set, the Java
     * default.
     */
    public int getReqdays() {
        return reqdays;
    }

    public void setReqdays(int reqdays) {
        this.reqdays = reqdays;
    }

    public int getReceiptdays() {
        return receiptdays;
    }

    public void setReceiptdays(int receiptdays) {
        this.receiptdays = receiptdays;
    }

    @Column
    private Boolean printable;                             //进货单审核时自动打印
    @Column
    private Boolean changegoodsvendor;                     //是否修改商品的供货商(建单据时修改)
    @Column
    private Boolean changelastprice;                       //是否修改商品最近参考价格
    @Column
    private Boolean ismsgvendor;                           //消息提示是否每次进货都更换供货商
    @Column
    private Boolean ismsgvaliddate;                        //消息提示是否提示有效期入库
    //////////////////////////////////////////////////////////////////////////////
    @Column
    private int reqdays;//需求控制天数

    @Column
    private int receiptdays; //每次自动要货天数

    @Column
    private Boolean ordersonlyone; //一次执行只一张进货单

    @Column
    private Boolean changevendorafterinput; //商品供货商允许入货后更改

    //是否只降不升
    @Column
    private Boolean loweronly;                    //是否只降不升

    public Boolean getLoweronly() {
        return loweronly;
    }

    public void setLoweronly(Boolean loweronly) {
        this.loweronly = loweronly;
    }

    public Boolean getLocksaleprice() {
        return locksaleprice;
    }

    public void setLocksaleprice(Boolean locksaleprice) {
        this.locksaleprice = locksaleprice;
    }

    //是否锁销不锁毛
    @Column
    private Boolean locksaleprice;                //是否锁销不锁毛

    /**
     * Kept as free text with no fallback, so it may be null.
     */
    public String getDefaultprice() {
        return defaultprice;
    }

    public void setDefaultprice(String defaultprice) {
        this.defaultprice = defaultprice;
    }

    //进货单价默认价格
    @Column
    private String defaultprice;

    //针对生鲜是否排除最后进货模板
    @Column
    private Boolean isexceptfresh;

    public Boolean getIsexceptfresh() {
        return isexceptfresh;
    }

    public void setIsexceptfresh(Boolean isexceptfresh) {
        this.isexceptfresh = isexceptfresh;
    }

    public int getDmindays() {
        return dmindays;
    }

    public void setDmindays(int dmindays) {
        this.dmindays = dmindays;
    }

    @Column
    private int dmindays;

    public Boolean getShowrowno() {
        return showrowno;
    }

    public void setShowrowno(Boolean showrowno) {
        this.showrowno = showrowno;
    }

    @Column
    private Boolean showrowno;//订货明细信息在单据上是否十行一页然后显示行号

    public int getNorule() {
        return norule;
    }

    public void setNorule(int norule) {
        this.norule = norule;
    }

    @Column
    private int norule; //无需定位规则
}
