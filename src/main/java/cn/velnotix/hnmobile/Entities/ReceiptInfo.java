/*
 * Holds the header of a purchase receipt: receipt and order numbers, totals, vendor,
 * shop/store/operator ids, business and order type codes, audit flag and audit date, and a
 * start/end date pair. Fields marked @Column are mapped by LitePal to this class's table,
 * receiptno is declared unique, and the key comes from dbBaseInfo. Several getters reshape values
 * on read. Dates are cut to their first ten characters, the amount is truncated to two decimals
 * and written back to the field, and a missing flag or date range gets a default.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class ReceiptInfo extends dbBaseInfo implements Serializable
{
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPricetype() {
        return pricetype;
    }

    public void setPricetype(String pricetype) {
        this.pricetype = pricetype;
    }

    public String getAuditflag() {
        // Only null becomes "0"; an empty string is returned as is, unlike the detail-line
        // getters, which treat null and empty alike.
        if(auditflag==null)
            return "0";
        else
            return this.auditflag;
    }

    public void setAuditflag(String auditflag) {
        this.auditflag = auditflag;
    }

    public String getAdate() {
        // Returns "" when adate is null; otherwise it keeps the first ten characters, e.g. a value
        // shaped "yyyy-MM-dd HH:mm:ss" comes back as "yyyy-MM-dd". A non-null value shorter than
        // ten characters makes substring throw StringIndexOutOfBoundsException, so stored audit
        // dates must be at least that long.
        String tempadate="";
        if(adate!=null)
        {
            tempadate=adate.substring(0,10);
        }
        return tempadate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }
    //////////////////////////////////////////////////////////////////////////////
    @Column
    private String adate;                //审核日期

    @Column
    private String  auditflag; //订单审核标志

    @Column
    private String remark; //备注

    @Column
    private String  pricetype; //订货类型

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    @Column
    private String  storename; //门店

    public String getStartdate() {
        // Null reads as "", so callers can concatenate or compare without a null check.
        if(startdate==null)
            return "";
        else
        return this.startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        if(enddate==null)
            return "";
        else
        return this.enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    @Column
    private String startdate;              //日期前段

    @Column
    private String enddate;                //日期后段
    ///////////////////////////////////////////////////////////////////////////
    //进货单（dbBaseInfo有主键，继承）
    //插入字段
    @Column
    private int orderid;

    @Column
    private String orderno;

    @Column
    private String receiptqty;
    @Column
    private String receiptamt;
    /**
     * unique = true puts a unique constraint on the column, so saving a second row with the same
     * receipt number is refused by the database.
     */
    @Column(unique = true)
    private String receiptno;               				      //某条供货单单号(唯一)

    @Column
    private int vendorid;           //供货商编号

    @Column
    private String vendorno;            //供货商主码

    @Column
    private String vendorname;        //供货商名称

    @Column
    private String inputdate;      //录入日期

    //*****主机门店字段
    @Column
    private int shopid;             //主机门店标识

    @Column
    private int storeid;            //门店标识

    @Column
    private int opid;               //用户标识

    @Column
    private String operatorno;	    //用户主码

    @Column
    private String storeno; 		//门店主码

    @Column
    private int receiptid;

    @Column
    private String busitype;

    @Column
    private String checkway;

    @Column
    private String ordertype;

    @Column
    private String orderstatus;
    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getReceiptqty() {
        return receiptqty;
    }

    public void setReceiptqty(String receiptqty) {
        this.receiptqty = receiptqty;
    }

    // 截断为两位小数，并写回字段
    public String getReceiptamt() {
        if(receiptamt==null) {
            return "0.00";
        }
        else
        {
            // The ii > 0 test leaves alone a value with no dot or one that starts with a dot, and
            // the length test cuts only when more than two digits follow the dot. "12.3456" has
            // its dot at 2 and length 7 > 4, so it becomes substring(0,5) = "12.34"; "12.3"
            // (length 4) is returned untouched. Digits are dropped, not rounded, so "1.999" reads
            // as "1.99".
            int ii=receiptamt.indexOf(".");
            if((ii>0)&&(receiptamt.length()>(ii+2)))
            {
                // Because the field itself is overwritten, later reads and any save after this
                // call see the truncated text, and the dropped digits are gone.
                receiptamt=receiptamt.substring(0,ii+3);
            }
            return receiptamt;
        }
    }

    public void setReceiptamt(String receiptamt) {
        this.receiptamt = receiptamt;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    public String getVendorno() {
        return vendorno;
    }

    public void setVendorno(String vendorno) {
        this.vendorno = vendorno;
    }

    public String getInputdate() {
        // Null passes through as null, not "" as in getAdate. Any other value is cut to ten
        // characters and, as in getAdate, throws if it is shorter.
        if(inputdate==null)
            return inputdate;
        return inputdate.substring(0,10);
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public int getStoreid() {
        return storeid;
    }

    public void setStoreid(int storeid) {
        this.storeid = storeid;
    }

    public int getOpid() {
        return opid;
    }

    public void setOpid(int opid) {
        this.opid = opid;
    }

    public String getStoreno() {
        return storeno;
    }

    public void setStoreno(String storeno) {
        this.storeno = storeno;
    }

    public String getOperatorno() {
        return operatorno;
    }

    public void setOperatorno(String operatorno) {
        this.operatorno = operatorno;
    }

    public int getReceiptid() {
        return receiptid;
    }

    public void setReceiptid(int receiptid) {
        this.receiptid = receiptid;
    }

    public String getBusitype() {
        return busitype;
    }

    public void setBusitype(String busitype) {
        this.busitype = busitype;
    }

    public String getCheckway() {
        return checkway;
    }

    public void setCheckway(String checkway) {
        this.checkway = checkway;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

}
