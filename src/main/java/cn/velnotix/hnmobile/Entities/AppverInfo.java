/*
 * Plain holder for an app version record: an integer version number, a version name, and a release
 * date. The date is kept as an unparsed string, and nothing is checked.
 */
package cn.velnotix.hnmobile.Entities;

public class AppverInfo {
    private int mobile8verno;
    private String vername;//应用vername
    private String lastdate;//应该发布时间

    public int getMobile8verno() {
        return mobile8verno;
    }

    public void setMobile8verno(int mobile8verno) {
        this.mobile8verno = mobile8verno;
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getLastdate() {
        return lastdate;
    }

    public void setLastdate(String lastdate) {
        this.lastdate = lastdate;
    }
}
