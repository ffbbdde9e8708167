/*
 * A LitePal entity for one line of a task. It records which task and row the line belongs to, and
 * the goods with its vendor, category and department. It also records who entered the line for
 * which shop and store, and the line's quantity, prices and remark. Every persisted field is
 * tagged @Column; pairs such as vendorid and vendorno keep both a numeric id and a code for the
 * same thing.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * A label (BQ, TM) or stock-take (PD) line. optype tells tasksDao.SaveTask to add (+), overwrite (#) or
 * insert (n, any other).
 */
public class TasksInfo extends dbBaseInfo implements Serializable {
    private int id;
    @Column
    private String taskno;
    /**
     * Primitive, so a line never numbered reads as 0.
     */
    @Column
    private int rowno;
    /**
     * A type code such as PD; Constants.BusiType maps PD to a title but has no entries for BQ or
     * TM.
     */
    @Column
    private String busitype;
    // 新任务默认直接新增
    @Column
    private String optype = "n";
    /**
     * The goods are identified by the numeric gid, the text goodsno and the barcode, plus the
     * display name.
     */
    @Column
    private int gid;
    @Column
    private String goodsno;
    @Column
    private String name;
    @Column
    private String barcode;
    @Column
    private int vendorid;
    @Column
    private String vendorno;
    @Column
    private int catid;
    @Column
    private String catno;
    @Column
    private int deptid;
    @Column
    private String deptno;
    /**
     * These have the same names and types as OperatorInfo's opid and shopid and StoreInfo's
     * storeid.
     */
    @Column
    private int opid;
    @Column
    private int shopid;
    @Column
    private int storeid;
    @Column
    private String storeno;
    /**
     * Quantity and the three prices are text; StringUtil.toDecimal reads a blank or malformed one
     * as 0, and Constants.MaxQty is the upper bound for both quantities and prices.
     */
    @Column
    private String qty;
    @Column
    private String price;
    @Column
    private String retailprice;
    @Column
    private String memberprice;
    @Column
    private String remark;

    /**
     * Zero until assigned, so a 0 here means this object holds no id yet.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTaskno() {
        return taskno;
    }

    public void setTaskno(String taskno) {
        this.taskno = taskno;
    }

    public int getRowno() {
        return rowno;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
    }

    public String getBusitype() {
        return busitype;
    }

    public void setBusitype(String busitype) {
        this.busitype = busitype;
    }

    public String getOptype() {
        return optype;
    }

    public void setOptype(String optype) {
        this.optype = optype;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public int getOpid() {
        return opid;
    }

    public void setOpid(int opid) {
        this.opid = opid;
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

    public String getStoreno() {
        return storeno;
    }

    public void setStoreno(String storeno) {
        this.storeno = storeno;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(String retailprice) {
        this.retailprice = retailprice;
    }

    public String getMemberprice() {
        return memberprice;
    }

    public void setMemberprice(String memberprice) {
        this.memberprice = memberprice;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
