/*
 * Carries the outcome of a call: a success flag, a message, a JSON payload kept as raw text, and a
 * business-type code. It has no LitePal annotations and does not extend dbBaseInfo, so it is a
 * plain value object. It is filled either by the four-argument constructor or by the setters after
 * the empty one.
 */
package cn.velnotix.hnmobile.Entities;

import java.io.Serializable;

public class ResultDataInfo implements Serializable {
    private boolean isSuccess;
    private String msg;
    private String jsonResult;
    private String busiType;

    public ResultDataInfo(){}
    public ResultDataInfo(boolean isSuccess,String msg,String jsonResult,String busiType)
    {
        this.isSuccess=isSuccess;
        this.msg=msg;
        this.jsonResult=jsonResult;
        this.busiType=busiType;

    }

    public String getbusiType() {
        return busiType;
    }

    public void setbusiType(String busiType) {
        this.busiType = busiType;
    }

    /**
     * The accessors are getSuccess/setSuccess and getbusiType/setbusiType, not isSuccess or
     * getBusiType, so code that finds properties by accessor name sees those names.
     */
    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public boolean getSuccess() {
        return isSuccess;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJsonResult() {
        return jsonResult;
    }

    public void setJsonResult(String jsonResult) {
        this.jsonResult = jsonResult;
    }
}
