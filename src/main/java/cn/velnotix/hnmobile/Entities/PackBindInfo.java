/*
 * Links a goods ID to a sub-goods ID with a quantity, one binding per row.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class PackBindInfo extends dbBaseInfo implements Serializable {
    @Column(nullable = true)
    private int gid;

    /**
     * Not unique, so one sub-goods ID may appear in many bindings; subqty is a string and is
     * returned without parsing.
     */
    @Column(unique = false)
    private int subgid;

    @Column(unique = false)
    private String subqty;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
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
}
