/*
 * A plain serializable holder for one order line, not mapped by LitePal: goods number, quantity,
 * price, vendor number and vendor name, all as text.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

/**
 * One line of a purchase order; name is the order's vendor name.
 */
public class OrderInfo implements Serializable {
    private String goodsno;
    /**
     * Quantity and price stay strings; StringUtil.toDecimal reads a blank or malformed value as 0
     * when a number is needed.
     */
    private String qty;
    private String price;
    private String vendorno;
    private String name;

    public String getGoodsno() {
        return goodsno;
    }

    public void setGoodsno(String goodsno) {
        this.goodsno = goodsno;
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

    public String getVendorno() {
        return vendorno;
    }

    public void setVendorno(String vendorno) {
        this.vendorno = vendorno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
