/*
 * A LitePal-mapped entity that adds only a category number to what dbBaseInfo carries; being
 * Serializable, it can travel in an Intent.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * One goods category, found by its number.
 */
public class CatInfo extends dbBaseInfo implements Serializable {
    @Column
    private String catno;

    public String getCatno() {
        return catno;
    }

    public void setCatno(String catno) {
        this.catno = catno;
    }
}
