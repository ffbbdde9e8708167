/*
 * Base class for LitePal-persisted entities that adds JSON output. fastjson builds a JSONObject
 * from the object's bean properties, and then every key named in Constants.litepalExcludes is
 * removed. toJson returns that object, and toJsonString returns its text.
 */
package cn.velnotix.hnmobile.Entities;

import cn.velnotix.hnmobile.Base.Constants;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class dbBaseInfo extends DataSupport implements Serializable{
    public JSONObject toJson(){
        JSONObject j = (JSONObject) JSON.toJSON(this);
        for (String item: Constants.litepalExcludes) {
            j.remove(item);
        }
        return j;
    };
    public String toJsonString(){
        JSONObject j = (JSONObject) JSON.toJSON(this);
        for (String item: Constants.litepalExcludes) {
            j.remove(item);
        }
        return j.toJSONString();
    };
}
