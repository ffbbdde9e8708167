/*
 * Maps one barcode string to a goods ID, so each row links a gid to one of its barcodes.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class BarcodesInfo extends dbBaseInfo implements Serializable {
    public BarcodesInfo(){}
    /**
     * Builds a complete row in one step; the no-argument constructor above is also kept.
     */
    public BarcodesInfo(int gid,String barcode){
        this.gid = gid;
        this.barcode = barcode;
    }

    @Column(nullable = false)
    private int gid;

    /**
     * Marked unique, so a barcode can belong to only one row, while several barcodes may share a
     * gid.
     */
    @Column(unique = true)
    private String barcode;

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
