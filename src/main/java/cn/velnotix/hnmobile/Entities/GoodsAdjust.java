/*
 * Persisted record of one goods price change at a shop and store, holding old and new values for
 * retail, member, wholesale and purchase prices. Each price is kept as a string, so any arithmetic
 * or comparison must parse it first. Prices come in pairs, the o-prefixed field holding the value
 * before the change and the n-prefixed one the value after. Only the new retail price is declared
 * non-null; the other old and new prices may be absent.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class GoodsAdjust extends dbBaseInfo implements Serializable {

    private int id;

    /**
     * The four IDs are primitives, so one that was never set reads as 0 rather than null.
     */
    @Column(nullable = false)
    private int opid; //--数据ID

    @Column(nullable = false)
    private int gid; //--商品ID

    @Column(nullable = false)
    private int shopid; //--门店ID

    @Column(nullable = false)
    private int storeid; //--仓库ID

    @Column(nullable = false)
    private String goodsno; //--商品货号

    /**
     * Old prices are optional, so a record can describe a price that had no earlier value.
     */
    @Column
    private String oretailprice; //--原零售价格

    /**
     * The only price column declared non-null, so a row cannot be saved without a new retail
     * price, even when only member, wholesale or purchase prices changed.
     */
    @Column(nullable = false)
    private String nretailprice; //--现零售价格

    @Column
    private String omemberprice; //--原会员价格

    @Column
    private String nmemberprice; //--现会员价格

    /**
     * Wholesale and purchase pairs follow the same optional pattern as the member pair; none of
     * them is checked against the others.
     */
    @Column
    private String osaleprice; //--原批发价格

    @Column
    private String nsaleprice; //--现批发价格

    @Column
    private String oinprice; //--原采购价格

    @Column
    private String ninprice; //--现采购价格


    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
    }

    public String getOretailprice() {
        return oretailprice;
    }

    public void setOretailprice(String oretailprice) {
        this.oretailprice = oretailprice;
    }

    public String getNretailprice() {
        return nretailprice;
    }

    public void setNretailprice(String nretailprice) {
        this.nretailprice = nretailprice;
    }

    public String getOmemberprice() {
        return omemberprice;
    }

    public void setOmemberprice(String omemberprice) {
        this.omemberprice = omemberprice;
    }

    public String getNmemberprice() {
        return nmemberprice;
    }

    public void setNmemberprice(String nmemberprice) {
        this.nmemberprice = nmemberprice;
    }

    public String getOsaleprice() {
        return osaleprice;
    }

    public void setOsaleprice(String osaleprice) {
        this.osaleprice = osaleprice;
    }

    public String getNsaleprice() {
        return nsaleprice;
    }

    public void setNsaleprice(String nsaleprice) {
        this.nsaleprice = nsaleprice;
    }

    public String getOinprice() {
        return oinprice;
    }

    public void setOinprice(String oinprice) {
        this.oinprice = oinprice;
    }

    public String getNinprice() {
        return ninprice;
    }

    public void setNinprice(String ninprice) {
        this.ninprice = ninprice;
    }
}
