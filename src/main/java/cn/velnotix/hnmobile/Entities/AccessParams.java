/*
 * Holds the three values a DataProcess needs for one call; they are set once in the constructor
 * and have no setters. The context doubles as the default result listener.
 */
package cn.velnotix.hnmobile.Entities;

import android.content.Context;

/**
 * One server call: the screen that makes it, the address, and the call's name (busitype).
 */
public class AccessParams {
    private Context context;
    private String url;
    private String busitype;

    public AccessParams(Context context, String url, String busitype) {
        this.context = context;
        this.url = url;
        this.busitype = busitype;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public String getBusitype() {
        return busitype;
    }
}
