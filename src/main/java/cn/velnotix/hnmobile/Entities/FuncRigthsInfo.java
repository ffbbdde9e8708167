/*
 * Pairs a right's code with its description as two plain strings, with no validation.
 */
package cn.velnotix.hnmobile.Entities;

public class FuncRigthsInfo {
    private String func; //权限编号
    private String rdetail;//权限描述

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public String getRdetail() {
        return rdetail;
    }

    public void setRdetail(String rdetail) {
        this.rdetail = rdetail;
    }
}
