/*
 * Per-shop goods settings: numbering rules for goods, vendor and customer codes, price-entry modes
 * and ratios, weight-barcode parameters, and a set of permission and behaviour switches. Each
 * field is a persisted column, read and written through plain getters and setters with no
 * validation. Switches use boxed Boolean, so an unset switch reads as null rather than false;
 * unboxing one into a boolean, as in if (s.getDupbar()), throws NullPointerException. Numeric
 * lengths are primitives and read 0 when unset, except newgoodsdays, which starts at 30.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;
import java.math.BigDecimal;

import org.litepal.annotation.Column;

public class GoodsSetInfo extends  dbBaseInfo implements Serializable {
    /**
     * Marked unique, so the table holds at most one settings row per shop; saving a second row
     * with the same shopid breaks the constraint.
     */
    @Column(unique = true)
    private int shopid;

    @Column
    private String createnomethod;//货号生成方式

    /**
     * Length for generated goods codes; it reads 0 when never set.
     */
    @Column
    private int nos;//编号长度

    /**
     * Initialised to 30 on construction, so a new settings object treats goods as new for 30 days
     * until the value is set otherwise.
     */
    @Column
    private int newgoodsdays = 30;//新品判断天数

    /**
     * From here on each switch is a boxed Boolean; Boolean.TRUE.equals(getDupbar()) treats null as
     * off without risking an unboxing error.
     */
    @Column
    private Boolean dupbar;//允许重复条码

    @Column
    private Boolean retailprice;//零售价自动生成

    /**
     * Input modes are free strings; this class checks no set of allowed values.
     */
    @Column
    private String retailpriceinput;//零售价的输入方式

    @Column
    private String memberpriceinput;//会员价输入方式

    /**
     * The member discount and retail ratio are BigDecimal, unlike the string prices in GoodsInfo,
     * so exact decimal arithmetic can be done on them directly; both may be null when unset.
     */
    @Column
    private BigDecimal memberper;//会员折扣

    @Column
    private BigDecimal retailpratio;//零售价比例

    @Column
    private Boolean isvendor;//允许自动生成供应商编码

    /**
     * Barcode and weight settings are strings even when they hold positions or digits, so callers
     * parse them before use.
     */
    @Column
    private String startbarbit;//条码启动位

    @Column
    private String weightamt;//生成重量条码

    @Column
    private String weightno;//重量前两位

    @Column
    private Boolean isretrieve;//允许调入商品

    @Column
    private Boolean ispriceeditable;//允许商品调入修改价格

    @Column
    private Boolean ismsgpack;//允许件装条码

    @Column
    private Boolean isdispstoped;//显示停用商品

    @Column
    private Boolean isdupname;//是否允许商品重名

    @Column
    private Boolean isnewtask;//允许新增任务单

    @Column
    private Boolean ismodifytask;//允许调价单修改价格

    @Column
    private Boolean isadjusttask;//允许调价单调整证照

    @Column
    private Boolean isautovendorno;//自动生成供应商编号

    @Column
    private Boolean isautocustno;//是否自动生成客户编号

    /**
     * Lengths for generated vendor and customer codes, alongside nos for goods codes; each is 0
     * when never set.
     */
    @Column
    private int vendornos;//供应商编号长度

    @Column
    private int custnos;//客户编号长度

    @Column
    private Boolean isendinputqty; //台大标签打印，输入完成数量后，直接回车输入下一个位置

    @Column
    private Boolean isquerydict;//打印标签时，先查询在选择商品

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getCreatenomethod() {
        return createnomethod;
    }

    public void setCreatenomethod(String createnomethod) {
        this.createnomethod = createnomethod;
    }

    public int getNos() {
        return nos;
    }

    public void setNos(int nos) {
        this.nos = nos;
    }

    public int getNewgoodsdays() {
        return newgoodsdays;
    }

    public void setNewgoodsdays(int newgoodsdays) {
        this.newgoodsdays = newgoodsdays;
    }

    /**
     * Returns the boxed value as stored, where null means the switch was never set.
     */
    public Boolean getDupbar() {
        return dupbar;
    }

    public void setDupbar(Boolean dupbar) {
        this.dupbar = dupbar;
    }

    public Boolean getRetailprice() {
        return retailprice;
    }

    public void setRetailprice(Boolean retailprice) {
        this.retailprice = retailprice;
    }

    public String getRetailpriceinput() {
        return retailpriceinput;
    }

    public void setRetailpriceinput(String retailpriceinput) {
        this.retailpriceinput = retailpriceinput;
    }

    public String getMemberpriceinput() {
        return memberpriceinput;
    }

    public void setMemberpriceinput(String memberpriceinput) {
        this.memberpriceinput = memberpriceinput;
    }

    public BigDecimal getMemberper() {
        return memberper;
    }

    public void setMemberper(BigDecimal memberper) {
        this.memberper = memberper;
    }

    public BigDecimal getRetailpratio() {
        return retailpratio;
    }

    public void setRetailpratio(BigDecimal retailpratio) {
        this.retailpratio = retailpratio;
    }

    public Boolean getIsvendor() {
        return isvendor;
    }

    public void setIsvendor(Boolean isvendor) {
        this.isvendor = isvendor;
    }

    public String getStartbarbit() {
        return startbarbit;
    }

    public void setStartbarbit(String startbarbit) {
        this.startbarbit = startbarbit;
    }

    public String getWeightamt() {
        return weightamt;
    }

    public void setWeightamt(String weightamt) {
        this.weightamt = weightamt;
    }

    public String getWeightno() {
        return weightno;
    }

    public void setWeightno(String weightno) {
        this.weightno = weightno;
    }

    public Boolean getIsretrieve() {
        return isretrieve;
    }

    public void setIsretrieve(Boolean isretrieve) {
        this.isretrieve = isretrieve;
    }

    public Boolean getIspriceeditable() {
        return ispriceeditable;
    }

    public void setIspriceeditable(Boolean ispriceeditable) {
        this.ispriceeditable = ispriceeditable;
    }

    public Boolean getIsmsgpack() {
        return ismsgpack;
    }

    public void setIsmsgpack(Boolean ismsgpack) {
        this.ismsgpack = ismsgpack;
    }

    public Boolean getIsdispstoped() {
        return isdispstoped;
    }

    public void setIsdispstoped(Boolean isdispstoped) {
        this.isdispstoped = isdispstoped;
    }

    public Boolean getIsdupname() {
        return isdupname;
    }

    public void setIsdupname(Boolean isdupname) {
        this.isdupname = isdupname;
    }

    public Boolean getIsnewtask() {
        return isnewtask;
    }

    public void setIsnewtask(Boolean isnewtask) {
        this.isnewtask = isnewtask;
    }

    public Boolean getIsmodifytask() {
        return ismodifytask;
    }

    public void setIsmodifytask(Boolean ismodifytask) {
        this.ismodifytask = ismodifytask;
    }

    public Boolean getIsadjusttask() {
        return isadjusttask;
    }

    public void setIsadjusttask(Boolean isadjusttask) {
        this.isadjusttask = isadjusttask;
    }

    public Boolean getIsautovendorno() {
        return isautovendorno;
    }

    public void setIsautovendorno(Boolean isautovendorno) {
        this.isautovendorno = isautovendorno;
    }

    public Boolean getIsautocustno() {
        return isautocustno;
    }

    public void setIsautocustno(Boolean isautocustno) {
        this.isautocustno = isautocustno;
    }

    public int getCustnos() {
        return custnos;
    }

    public void setCustnos(int custnos) {
        this.custnos = custnos;
    }

    public int getVendornos() {
        return vendornos;
    }

    public void setVendornos(int vendornos) {
        this.vendornos = vendornos;
    }

    public Boolean getIsendinputqty() {
        return isendinputqty;
    }

    public void setIsendinputqty(Boolean isendinputqty) {
        this.isendinputqty = isendinputqty;
    }

    public Boolean getIsquerydict() {
        return isquerydict;
    }

    public void setIsquerydict(Boolean isquerydict) {
        this.isquerydict = isquerydict;
    }
}
