/*
 * A LitePal entity for one store: its numeric id, its store number and its name.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * The branch store the handheld works for.
 */
public class StoreInfo extends dbBaseInfo implements Serializable {
    /**
     * An int, so a store never loaded reads as 0.
     */
    @Column
    private int storeid;
    /**
     * Text, unlike storeid, so any leading zeros in the number are kept.
     */
    @Column
    private String storeno;
    @Column
    private String name;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
