/*
 * Holds one sold goods line of a retail transaction. It covers goods identity, quantity, price,
 * cash and discount amounts, tax ratio, cost price and its flag, member card, operator, shop, and
 * department and category codes, all as strings. Unlike the receipt classes, no field carries a
 * LitePal @Column annotation. Every getter returns the stored value unchanged, so a field never
 * set reads as null, and callers must check for that before parsing numbers.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

public class RetailInfo extends dbBaseInfo implements Serializable
{
    //////////////////////////////////////////////////////////////////////////////
    private  String goodsname;//商品名称
    private  String saleunit;//单位
    private  String rtnraito;//上次返点比例
    ////////////////////////////////////////////////////////////////////////////
    private  String retailno;//零售流水
    private  String goodsno;//商品编号
    private  String barcode;//条码
    private  String qty;//数量
    private  String price;//售价
    private  String amt;//收银金额
    private  String disamt;//折扣金额
    private  String discount;//折扣
    private  String taxratio;//税率
    private  String costprice;//进货价
    private  String cardno;  //会员卡流水
    private  String retailprice;
    /**
     * Deptno, Catno and Operator start with a capital letter, but their accessors are still
     * getDeptno, getCatno and getOperator. Their setters assign without this. because the
     * lower-case parameter names do not shadow the fields.
     */
    private  String Deptno;
    private  String Catno;
    private  String Operator;
    private  String busiflag; //经营方式 105采购 102批发
    private  String costflag; //成本价标志（0使用实时价，1使用锁定价）
    private  String shopno;
    private  String isdm;//荣品标志

    public String getIsdm() {
        return isdm;
    }

    public void setIsdm(String isdm) {
        this.isdm = isdm;
    }

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getRetailno() {
        return retailno;
    }

    public void setRetailno(String retailno) {
        this.retailno = retailno;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * Returns null when unset, where ReceiptDetailInfo.getQty would give "0", so code that copies
     * values between the two classes must handle that difference.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * No fallback here either: price, amt, disamt and costprice come back null if never set.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTaxratio() {
        return taxratio;
    }

    public void setTaxratio(String taxratio) {
        this.taxratio = taxratio;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(String retailprice) {
        this.retailprice = retailprice;
    }

    public String getCatno() {
        return Catno;
    }

    public void setCatno(String catno) {
        Catno = catno;
    }


    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getDeptno() {
        return Deptno;
    }

    public void setDeptno(String deptno) {
        Deptno = deptno;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getSaleunit() {
        return saleunit;
    }

    public void setSaleunit(String saleunit) {
        this.saleunit = saleunit;
    }

    public String getRtnraito() {
        return rtnraito;
    }

    public void setRtnraito(String rtnraito) {
        this.rtnraito = rtnraito;
    }

    public String getDisamt() {
        return disamt;
    }

    public void setDisamt(String disamt) {
        this.disamt = disamt;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getBusiflag() {
        return busiflag;
    }

    public void setBusiflag(String busiflag) {
        this.busiflag = busiflag;
    }

    public String getCostflag() {
        return costflag;
    }

    public void setCostflag(String costflag) {
        this.costflag = costflag;
    }

}
