/*
 * Holds the device settings read from the configuration asset as plain strings, one field per
 * element; MobileConfigParser fills it through the setters, and its private SaveConfig writes it
 * out with XStream.
 */
package cn.velnotix.hnmobile.parser;

import java.io.Serializable;

/**
 * Any field whose element or attribute is missing from the file stays null.
 */
public class MobileConfig implements Serializable{
    private String serverurl;
    private String costprice;
    private String systype;
    private String serialno;
    private String devicetype;

    public String getServerurl() {
        return serverurl;
    }

    public void setServerurl(String serverurl) {
        this.serverurl = serverurl;
    }

    public String getSerialno() {
        return serialno;
    }

    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public String getCostprice() {
        return costprice;
    }

    public void setCostprice(String costprice) {
        this.costprice = costprice;
    }

    public String getSystype() {
        return systype;
    }

    public void setSystype(String systype) {
        this.systype = systype;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }
}
