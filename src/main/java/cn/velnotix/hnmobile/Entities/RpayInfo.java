/*
 * Carries eight String values, each reached through a getter and setter pair that stores and
 * returns the value unchanged, with no checks. Every field starts null and stays null until set.
 * amt is kept as text like the rest, so a caller that needs arithmetic must parse it itself. No
 * parse error can arise here. The class has no LitePal base class, so the shown DAOs neither save
 * it nor turn it into JSON.
 */
package cn.velnotix.hnmobile.Entities;

public class RpayInfo {

    private String shopno;
    private String outtradeno;
    private String paymode;
    private String posno;
    private String retailno;
    private String amt;
    private String barcode;
    private String operator;

    public String getOuttradeno() {
        return outtradeno;
    }

    public void setOuttradeno(String outtradeno) {
        this.outtradeno = outtradeno;
    }

    public String getPaymode() {
        return paymode;
    }

    public void setPaymode(String paymode) {
        this.paymode = paymode;
    }

    public String getPosno() {
        return posno;
    }

    public void setPosno(String posno) {
        this.posno = posno;
    }

    public String getRetailno() {
        return retailno;
    }

    public void setRetailno(String retailno) {
        this.retailno = retailno;
    }

    public String getAmt() {
        return amt;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getShopno() {
        return shopno;
    }

    public void setShopno(String shopno) {
        this.shopno = shopno;
    }
}
