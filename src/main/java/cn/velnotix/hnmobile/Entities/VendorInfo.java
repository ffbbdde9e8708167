/*
 * Describes one vendor row that LitePal persists. The class extends dbBaseInfo, so it inherits
 * DataSupport's save and query methods as well as the JSON conversion defined there, and it is
 * Serializable. Each field carries an empty @Column(), which keeps LitePal's default column
 * settings. Apart from getMobile and getLinkman, which turn null into "", every accessor stores or
 * returns its field unchanged. vendorDao finds rows by vendorno or vendorid, and searches name and
 * userdefno.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;
import java.math.BigDecimal;

import org.litepal.annotation.Column;

public class VendorInfo extends dbBaseInfo implements Serializable{

    /**
     * vendorDao.Get matches this column through String.valueOf(vendorid). An unset field holds 0.
     */
    @Column()
    private int vendorid;
    @Column()
    private int shopid;
    /**
     * vendorDao.GetList first matches this column exactly and then by prefix. A search text equal
     * to one vendorno therefore returns only the rows with that exact vendorno.
     */
    @Column()
    private String vendorno;
    @Column()
    private String name;
    @Column()
    private String status;
    @Column()
    private String tel;
    @Column()
    private String bank;
    @Column()
    private String acctno;
    @Column()
    private String address;
    @Column()
    private String legman;
    @Column()
    private String mobile;
    @Column()
    private String linkman;
    @Column()
    private String checkway;
    /**
     * Searched by substring, alongside name, in vendorDao's fallback query.
     */
    @Column()
    private String userdefno;
    @Column()
    private String taxno;
    @Column()
    private String remark;
    @Column()
    private String codename;
    @Column()
    private int codeid;
    @Column()
    private int days;
    /**
     * Kept as BigDecimal, so decimal values keep their exact scale. Unlike the int fields, which
     * start at 0, it stays null until set.
     */
    @Column()
    private BigDecimal bamt;
    @Column()
    private int salemode;

    public String getUserdefno() {
        return userdefno;
    }

    public void setUserdefno(String userdefno) {
        this.userdefno = userdefno;
    }

    public String getTaxno() {
        return taxno;
    }

    public void setTaxno(String taxno) {
        this.taxno = taxno;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCodename() {
        return codename;
    }

    public void setCodename(String codename) {
        this.codename = codename;
    }

    public int getCodeid() {
        return codeid;
    }

    public void setCodeid(int codeid) {
        this.codeid = codeid;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public BigDecimal getBamt() {
        return bamt;
    }

    public void setBamt(BigDecimal bamt) {
        this.bamt = bamt;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLegman() {
        return legman;
    }

    public void setLegman(String legman) {
        this.legman = legman;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAcctno() {
        return acctno;
    }

    public void setAcctno(String acctno) {
        this.acctno = acctno;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVendorno() {
        return vendorno;
    }

    public void setVendorno(String vendorno) {
        this.vendorno = vendorno;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    /**
     * Never returns null: a null field comes back as "", so callers can concatenate or compare it
     * without a null check.
     */
    public String getMobile() {
        return mobile==null ? "" : mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Follows the same null-to-empty rule as getMobile.
     */
    public String getLinkman() {
        return linkman==null ? "" : linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getCheckway() {
        return checkway;
    }

    public void setCheckway(String checkway) {
        this.checkway = checkway;
    }

    public int getSalemode() {
        return salemode;
    }

    public void setSalemode(int salemode) {
        this.salemode = salemode;
    }
}
