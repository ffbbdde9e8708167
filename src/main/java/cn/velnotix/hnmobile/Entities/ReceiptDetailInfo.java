/*
 * Holds one line of a purchase receipt. It combines goods master data (barcode, name, spec, unit,
 * department, category, sub-goods ratio) with the line's own quantities, prices, dates, vendor and
 * stock figures. Each field marked @Column is mapped by LitePal to a column of this class's table,
 * and the primary key comes from dbBaseInfo. Amounts and quantities are kept as strings. Most
 * quantity and price getters turn a null or empty value into a default text such as "0", "0.00" or
 * "1.0", so callers can parse them without a null check, while descriptive fields come back
 * exactly as stored.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * Serializable lets an instance be written whole with Java serialization, and every field declared
 * here is a String or an int.
 */
public class ReceiptDetailInfo extends dbBaseInfo implements Serializable {

    public int getSubgid() {
        return subgid;
    }

    public void setSubgid(int subgid) {
        this.subgid = subgid;
    }

    /**
     * Returns the stored ratio as is, so it may be null or empty, unlike getQty which falls back
     * to "0".
     */
    public String getSubqty() {
        return subqty;
    }

    public void setSubqty(String subqty) {
        this.subqty = subqty;
    }
    /////////////////////////////////////////////////////////
    //商品表字段
    ////////////////////////////////////////////////////////
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getSaleunit() {
        return saleunit;
    }

    public void setSaleunit(String saleunit) {
        this.saleunit = saleunit;
    }

    public int getDeptid() {
        return deptid;
    }

    public void setDeptid(int deptid) {
        this.deptid = deptid;
    }

    public String getDeptno() {
        return deptno;
    }

    public void setDeptno(String deptno) {
        this.deptno = deptno;
    }

    public String getDepname() {
        return depname;
    }

    public void setDepname(String depname) {
        this.depname = depname;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getCatno() {
        return catno;
    }

    public void setCatno(String catno) {
        this.catno = catno;
    }
    //////////////////////////////////////////////////////////////////////////////
    @Column
    private int subgid;                //子商品ID

    @Column
    private String subqty;             //子商品配比数量

    @Column
    private String barcode;			//商品条码

    @Column
    private String name; 				//商品名字

    @Column
    private String spec;				//规格型号

    @Column
    private String saleunit;		//单位

    @Column
    private int deptid;

    @Column
    private String deptno;

    @Column
    private String depname;

    @Column
    private String goodsno;			//商品主码

    @Column
    private int gid;					//商品ID

    @Column
    private int catid;				//商品类别ID

    @Column
    private String catno;			//商品类别主码
    /////////////////////////////////////////////////////////
    //进货单明细表字段
    ////////////////////////////////////////////////////////
    public String getQty() {
        // Null and empty both read as "0", so a line with no quantity entered counts as zero; a
        // string of spaces is not empty and comes back unchanged. The setter stores whatever it is
        // given, so the field itself can still be null when the row is saved.
        if(qty==null)
            return "0";
        else
        if(qty.isEmpty())
            return "0";
        else
            return this.qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getGiftqty() {
        if(giftqty==null)
            return "0";
        else
        if(giftqty.isEmpty())
            return "0";
        else
            return this.giftqty;
    }

    public void setGiftqty(String giftqty) {
        this.giftqty = giftqty;
    }

    public String getPrice() {
        // Falls back to "0.00" rather than "0", matching two-decimal money text; getCostprice uses
        // the same default, while getRetailprice, getNretailprice and getNprice fall back to plain
        // "0".
        if(price==null)
            return "0.00";
        else
        if(price.isEmpty())
            return "0.00";
        else
            return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCostprice() {
        if(costprice==null)
            return "0.00";
        else
        if(costprice.isEmpty())
            return "0.00";
        else
            return this.costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    /**
     * The amount is not derived from qty and price here; it is only what was set, with "0" when
     * null or empty.
     */
    public String getAmt() {
        if(amt==null)
            return "0";
        else
        if(amt.isEmpty())
            return "0";
        else
            return this.amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getRetailprice() {
        if(retailprice==null)
            return "0";
        else
        if(retailprice.isEmpty())
            return "0";
        else
            return this.retailprice;
    }

    public void setRetailprice(String retailprice) {
        this.retailprice = retailprice;
    }

    public String getNretailprice() {
        if(nretailprice==null)
            return "0";
        else
        if(nretailprice.isEmpty())
            return "0";
        else
            return this.nretailprice;
    }

    public void setNretailprice(String nretailprice) {
        this.nretailprice = nretailprice;
    }

    public String getTaxratio() {
        // A missing tax ratio reads as "0", so any tax worked out from it comes to zero rather
        // than failing to parse.
        if(taxratio==null)
            return "0";
        else
        if(taxratio.isEmpty())
            return "0";
        else
            return this.taxratio;
    }

    public void setTaxratio(String taxratio) {
        this.taxratio = taxratio;
    }

    public String getMakedate() {
        // No default: an unset production date comes back as null.
        return makedate;
    }

    public void setMakedate(String makedate) {
        this.makedate = makedate;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getPackratio() {
        // Falls back to "1.0", not zero, so a missing pack ratio leaves a quantity unchanged when
        // multiplied by it, e.g. 5 × 1.0 = 5, where a zero default would wipe it out.
        if(packratio==null)
            return "1.0";
        else
        if(packratio.isEmpty())
            return "1.0";
        else
            return this.packratio;
    }

    public void setPackratio(String packratio) {
        this.packratio = packratio;
    }

    public int getRowno() {
        return rowno;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
    }

    public String getDetailremark() {
        return detailremark;
    }

    public void setDetailremark(String detailremark) {
        this.detailremark = detailremark;
    }

    public String getReceiptno() {
        return receiptno;
    }

    public void setReceiptno(String receiptno) {
        this.receiptno = receiptno;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    /**
     * Unset it reads as 0, the Java default for int.
     */
    public int getValiddays() {
        return validdays;
    }

    public void setValiddays(int validdays) {
        this.validdays = validdays;
    }

    public String getMemberprice() {
        // Unlike getNmemberprice just below, this returns the stored value with no fallback, so it
        // may be null or empty.
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    public String getNmemberprice() {
        if(nmemberprice==null)
            return "0";
        else
        if(nmemberprice.isEmpty())
            return "0";
        else
            return this.nmemberprice;
    }

    public void setNmemberprice(String nmemberprice) {
        this.nmemberprice = nmemberprice;
    }

    public String getNprice() {
        if(nprice==null)
            return "0";
        else
        if(nprice.isEmpty())
            return "0";
        else
            return this.nprice;
    }

    public void setNprice(String nprice) {
        this.nprice = nprice;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    public String getVendorno() {
        return vendorno;
    }

    public void setVendorno(String vendorno) {
        this.vendorno = vendorno;
    }

    public String getVendorname() {
        return vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    //////////////////////////////////////////////////////////////////////////////
    //******进货明细单主表
    @Column
    private String qty;                //当前未终审进货数量
    @Column
    private String giftqty;            //赠送数量
    @Column
     private String price;                //进货单价
    @Column
     private String costprice;            //进货成本价
    @Column
     private String amt;                   //金额

    @Column
    private String retailprice; //当前零售价

    @Column
    private String nretailprice; //新零售价

    @Column
    private String taxratio; //当前税率

    @Column
    private String makedate; //生产日期

    @Column
    private int shopid;  //门店

    @Column
    private String packratio; //包装率

    @Column
    private int rowno;  //商品序号

    @Column
    private String detailremark;  //商品单据备注
    ////明细
    @Column
    private String receiptno;

    @Column
    private String startdate;  //单据起始日期

    @Column
    private String enddate;  //单据截止日期

    @Column
    private int validdays;  //起作用天数

    @Column
    private String memberprice;          //会员价

    @Column
    private String nmemberprice;         //新会员价

    @Column
    private String nprice;               //需要新进货单价

    @Column
    private int vendorid;     //供货商ID

    @Column
    private String vendorno;     //供货商编号

    @Column
    private String vendorname;    //供货商名称

    @Column
    private String curqty;

    @Column
    private String retailqty;    //零售的数量

    public String getCurqty() {
        // Same rule as getQty: null or empty reads as "0".
        if(curqty==null)
            return "0";
        else
            if(curqty.isEmpty())
                return "0";
            else
                return this.curqty;
    }

    public void setCurqty(String curqty) {
        this.curqty = curqty;
    }

    /**
     * Null or empty reads as "0".
     */
    public String getRetailqty() {
        if(retailqty==null)
            return "0";
        else
        if(retailqty.isEmpty())
            return "0";
        else
            return this.retailqty;
    }

    public void setRetailqty(String retailqty) {
        this.retailqty = retailqty;
    }
    ///***荣品数据
    @Column
    private String isdm;  //是否荣品

    /**
     * No fallback: unset reads as null.
     */
    public String getIsdm() {
        return isdm;
    }

    public void setIsdm(String isdm) {
        this.isdm = isdm;
    }
}
