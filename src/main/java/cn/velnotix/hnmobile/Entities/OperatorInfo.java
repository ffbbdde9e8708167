/*
 * A LitePal entity for one operator: a numeric id, the operator number, the encrypted password and
 * the shop the operator belongs to.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * A user of the handheld. password is the DES text that LoginActivity decrypts with the shop key.
 */
public class OperatorInfo extends dbBaseInfo implements Serializable {
    /**
     * Primitive ints, so opid and shopid read as 0 when never set.
     */
    @Column
    private int opid;
    @Column
    private String operatorno;
    @Column
    private String password;
    @Column
    private int shopid;

    public int getOpid() {
        return opid;
    }

    public void setOpid(int opid) {
        this.opid = opid;
    }

    public String getOperatorno() {
        return operatorno;
    }

    public void setOperatorno(String operatorno) {
        this.operatorno = operatorno;
    }

    /**
     * Returns the stored cipher text as is; DesCrypt.decrypt turns it into the plain password.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }
}
