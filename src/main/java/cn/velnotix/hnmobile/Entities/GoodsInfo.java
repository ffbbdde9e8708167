/*
 * Wide goods record that holds the persisted master data and also carries per-document values such
 * as order, loss, retail and sub quantities. Most fields are strings, including prices, ratios,
 * flags and dates, so callers parse them before doing any math. Several getters substitute
 * defaults for null: names and some codes become an empty string, quantity fields become "0", and
 * the loss price becomes "0.00". This lets callers display, concatenate or parse the values
 * without null checks. Setters store values unchanged, so a raw field can still hold null even
 * when its getter never returns it.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class GoodsInfo extends dbBaseInfo implements Serializable {
    /**
     * Integer keys such as gid, catid, brandid, deptid, vendorid and shopid are primitives, so an
     * unset one reads as 0, which cannot be told apart from a real zero.
     */
    @Column
    private int gid;

    @Column
    private String goodsno;

    @Column
    private String name;

    @Column
    private int catid;

    @Column
    private String catno;

    /**
     * The category, brand, department and vendor name fields are all read through getters that
     * return an empty string in place of null.
     */
    @Column
    private String catname;//先不管，看是否有值！！！

    @Column
    private int brandid;

    @Column
    private String brandno;

    @Column
    private String brandname;//先不管，看是否有值！！！

    @Column
    private String barcode;

    @Column
    private String remno;

    @Column
    private int deptid;

    @Column
    private String deptno;

    @Column
    private String deptname;//先不管，看是否有值！！！

    @Column
    private int vendorid;

    @Column
    private String vendorno;

    @Column
    private String vendorname;//先不管，看是否有值！！！

    @Column
    private String spec;

    /**
     * Prices are strings, and no rounding, scale or numeric check is applied to them anywhere in
     * this class.
     */
    @Column
    private String retailprice;

    @Column
    private String memberprice;

    @Column
    private String memberprice2;

    @Column
    private String saleprice;

    @Column
    private String saleprice2;

    @Column
    private String saleprice3;

    @Column
    private String psprice;

    @Column
    private String saleunit;

    @Column
    private String packunit;

    @Column
    private String packratio;

    @Column
    private String model;

    @Column
    private String parea;

    @Column
    private String grade;

    /**
     * Primitive int, so it reads 0 when never set; the same holds for salemode and subgid.
     */
    @Column
    private int validdays;

    @Column
    private String isstock;

    @Column
    private String rtnratio;

    @Column
    private String status;

    /**
     * Flags such as isweight, isdis, isstock and isfresh are strings, not booleans, and are
     * returned raw, so callers compare the text and must allow for null.
     */
    @Column
    private String isweight;

    @Column
    private String isdis;

    @Column
    private String lastprice;

    @Column
    private String intaxratio;

    @Column
    private String outtaxratio;

    @Column
    private String ispoints;

    @Column
    private String points;

    @Column
    private String ordertype;

    @Column
    private String inputdate;

    @Column
    private String mdate;

    @Column
    private String remark;

    @Column
    private String isamt;

    @Column
    private String navratio;

    @Column
    private String goodstype;

    @Column
    private String plu;

    @Column
    private String shielfid;

    @Column
    private String isfresh;

    @Column
    private int salemode;

    @Column
    private int shopid;

    private String amt;//amt-现有数量

    /**
     * Kept as a separate field from orderqty, with its own accessors. getQty has no default and
     * may return null, while getOrderqty returns "0".
     */
    @Column
    private String qty;//qty-单据中数量，与orderqty共用了，此处只是方便用

    @Column
    private String subqty;

    private String orderqty;//orderqty-订货数量

    /**
     * Read through getCurprice, which turns both null and an empty string into "0.00".
     */
    @Column
    private String curprice;//curprice-报损价格

    /**
     * Read through getCurqty, which defaults only null to "0"; an empty string is returned as it
     * is.
     */
    @Column
    private String curqty;//curqty-报损数量

    /**
     * subgid and subqty share their names with the binding fields in PackBindInfo; subqty is
     * returned raw, with no default.
     */
    @Column
    private int subgid;

    private String dminfo;//dminfo-陈列编号

    private String retailqty;

    /**
     * A string flag, not a boolean; its getter returns it unchanged, so callers compare the text.
     */
    @Column
    private String isdm;//是否促销，用于移动结算

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    /**
     * Returns an empty string instead of null, so the name can be shown or concatenated directly.
     */
    public String getCatname() {
        return catname == null ? "" : catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public String getDeptname() {
        return deptname == null ? "" : deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    /**
     * Returns "0" when no order quantity was set, so parsing the result gives zero instead of
     * failing on null.
     */
    public String getOrderqty() {
        return orderqty == null ? "0" : orderqty;
    }
    /**
     * Uses the same null-to-"0" default as getOrderqty.
     */
    public String getRetailqty() {
        return retailqty == null ? "0" : retailqty;
    }

    public void setRetailqty(String retailqty) {
        this.retailqty = retailqty;
    }

    public void setOrderqty(String orderqty) {
        this.orderqty = orderqty;
    }

    public String getDminfo() {
        return dminfo;
    }

    public void setDminfo(String dminfo) {
        this.dminfo = dminfo;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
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

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    /**
     * The only getter that also trims. A stored " 0101 " comes back as "0101", and null comes back
     * as an empty string. The setter does not trim, so the field itself keeps any padding.
     */
    public String getCatno() {
        return catno == null ? "" : catno.trim();
    }

    public void setCatno(String catno) {
        this.catno = catno;
    }

    public int getBrandid() {
        return brandid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    /**
     * Unlike getCatno, this code getter has no null default and may return null; getDeptno behaves
     * the same way.
     */
    public String getBrandno() {
        return brandno;
    }

    public void setBrandno(String brandno) {
        this.brandno = brandno;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getRemno() {
        return remno;
    }

    public void setRemno(String remno) {
        this.remno = remno;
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

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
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

    public String getMemberprice2() {
        return memberprice2;
    }

    public void setMemberprice2(String memberprice2) {
        this.memberprice2 = memberprice2;
    }

    public String getSaleprice() {
        return saleprice;
    }

    public void setSaleprice(String saleprice) {
        this.saleprice = saleprice;
    }

    public String getSaleprice2() {
        return saleprice2;
    }

    public void setSaleprice2(String saleprice2) {
        this.saleprice2 = saleprice2;
    }

    public String getSaleprice3() {
        return saleprice3;
    }

    public void setSaleprice3(String saleprice3) {
        this.saleprice3 = saleprice3;
    }

    public String getPsprice() {
        return psprice;
    }

    public void setPsprice(String psprice) {
        this.psprice = psprice;
    }

    /**
     * Returns an empty string when unset, like the name getters.
     */
    public String getSaleunit() {
        return saleunit == null ? "" : saleunit;
    }

    public void setSaleunit(String saleunit) {
        this.saleunit = saleunit;
    }

    public String getPackunit() {
        return packunit;
    }

    public void setPackunit(String packunit) {
        this.packunit = packunit;
    }

    public String getPackratio() {
        return packratio;
    }

    public void setPackratio(String packratio) {
        this.packratio = packratio;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getParea() {
        return parea;
    }

    public void setParea(String parea) {
        this.parea = parea;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getValiddays() {
        return validdays;
    }

    public void setValiddays(int validdays) {
        this.validdays = validdays;
    }

    public String getIsstock() {
        return isstock;
    }

    public void setIsstock(String isstock) {
        this.isstock = isstock;
    }

    public String getRtnratio() {
        return rtnratio;
    }

    public void setRtnratio(String rtnratio) {
        this.rtnratio = rtnratio;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsweight() {
        return isweight;
    }

    public void setIsweight(String isweight) {
        this.isweight = isweight;
    }

    public String getIsdis() {
        return isdis;
    }

    public void setIsdis(String isdis) {
        this.isdis = isdis;
    }

    public String getLastprice() {
        return lastprice;
    }

    public void setLastprice(String lastprice) {
        this.lastprice = lastprice;
    }

    public String getIntaxratio() {
        return intaxratio;
    }

    public void setIntaxratio(String intaxratio) {
        this.intaxratio = intaxratio;
    }

    public String getOuttaxratio() {
        return outtaxratio;
    }

    public void setOuttaxratio(String outtaxratio) {
        this.outtaxratio = outtaxratio;
    }

    public String getIspoints() {
        return ispoints;
    }

    public void setIspoints(String ispoints) {
        this.ispoints = ispoints;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public String getInputdate() {
        return inputdate;
    }

    public void setInputdate(String inputdate) {
        this.inputdate = inputdate;
    }

    public String getMdate() {
        return mdate;
    }

    public void setMdate(String mdate) {
        this.mdate = mdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsamt() {
        return isamt;
    }

    public void setIsamt(String isamt) {
        this.isamt = isamt;
    }

    public String getNavratio() {
        return navratio;
    }

    public void setNavratio(String navratio) {
        this.navratio = navratio;
    }

    public String getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(String goodstype) {
        this.goodstype = goodstype;
    }

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }

    public String getShielfid() {
        return shielfid;
    }

    public void setShielfid(String shielfid) {
        this.shielfid = shielfid;
    }

    public String getIsfresh() {
        return isfresh;
    }

    public void setIsfresh(String isfresh) {
        this.isfresh = isfresh;
    }

    public int getSalemode() {
        return salemode;
    }

    public void setSalemode(int salemode) {
        this.salemode = salemode;
    }

    /**
     * This code getter guards against null, unlike getBrandno and getDeptno.
     */
    public String getVendorno() {
        return vendorno == null ? "" : vendorno;
    }

    public void setVendorno(String vendorno) {
        this.vendorno = vendorno;
    }

    public int getSubgid() {
        return subgid;
    }

    public void setSubgid(int subgid) {
        this.subgid = subgid;
    }

    public String getSubqty() {
        return subqty;
    }

    public void setSubqty(String subqty) {
        this.subqty = subqty;
    }

    public String getVendorname() {
        return vendorname == null ? "" : vendorname;
    }

    public void setVendorname(String vendorname) {
        this.vendorname = vendorname;
    }

    public String getBrandname() {
        return brandname == null ? "" : brandname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    /**
     * Has no default, so a caller that parses the result must handle null.
     */
    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    /**
     * Treats null and empty alike: "" becomes "0.00", while "12.5" passes through unchanged.
     */
    public String getCurprice() {
        return curprice == null || curprice.isEmpty() ? "0.00" : curprice;
    }

    public void setCurprice(String curprice) {
        this.curprice = curprice;
    }

    /**
     * Replaces only null. A blank or non-numeric string is returned unchanged, so callers that
     * parse it must still handle those cases.
     */
    public String getCurqty() {
        return curqty == null ? "0" : curqty;
    }

    public void setCurqty(String curqty) {
        this.curqty = curqty;
    }

    public String getIsdm() {
        return isdm;
    }

    public void setIsdm(String isdm) {
        this.isdm = isdm;
    }
}
