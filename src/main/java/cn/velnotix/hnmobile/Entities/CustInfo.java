/*
 * A LitePal entity holding a customer's id, number, name, phone and contact person, each mapped to
 * a column through @Column.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * A wholesale customer; XS and XT receipts carry its number and id in their vendor fields.
 */
public class CustInfo extends dbBaseInfo implements Serializable {
    /**
     * A primitive int, so an unset id reads as 0 rather than null.
     */
    @Column
    private int custid;
    @Column
    private String custno;
    @Column
    private String name;
    /**
     * Kept as text, so leading zeros and separators in a phone number survive.
     */
    @Column
    private String mobile;
    @Column
    private String linkman;

    public int getCustid() {
        return custid;
    }

    public void setCustid(int custid) {
        this.custid = custid;
    }

    public String getCustno() {
        return custno;
    }

    public void setCustno(String custno) {
        this.custno = custno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }
}
