/*
 * Each call builds its request with the call's name as action and sends it through a new
 * AsyncHttpClient. Both request kinds share one response handler, which wraps the outcome in a
 * ResultDataInfo and passes it to the listener, if any. SetDataListner must come before the answer
 * arrives, or the answer goes to the earlier listener or nowhere.
 */
package cn.velnotix.hnmobile.DataAccess;

import cn.velnotix.hnmobile.Entities.AccessParams;
import cn.velnotix.hnmobile.Entities.ResultDataInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * Sends one call to a server and hands the answer to the listener. The call's name goes along as
 * the parameter action. Without a listener set, the screen in AccessParams hears the answer when
 * it is a listener itself.
 */
public class DataProcess {
    private AccessParams params;
    private DataProcessListner listner;

    public interface DataProcessListner {
        void onProcessResult(ResultDataInfo result);
    }

    public DataProcess(AccessParams params) {
        this.params = params;
        if (params.getContext() instanceof DataProcessListner)
            listner = (DataProcessListner) params.getContext();
    }

    public void SetDataListner(DataProcessListner listner) {
        this.listner = listner;
    }

    // 表单提交
    public void PostData(Map<String, String> data) {
        RequestParams request = new RequestParams(data);
        // Added after data, so it replaces any action entry that data already holds.
        request.put("action", params.getBusitype());
        new AsyncHttpClient().post(params.getUrl(), request, handler);
    }

    public void GetData() {
        RequestParams request = new RequestParams();
        request.put("action", params.getBusitype());
        new AsyncHttpClient().get(params.getUrl(), request, handler);
    }

    private AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // The body is decoded with the platform default charset.
            Result(new ResultDataInfo(true, "", new String(responseBody), params.getBusitype()));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            // responseBody is null when no response came, so the body becomes empty; the message
            // is whatever the error holds, possibly null.
            Result(new ResultDataInfo(false, error.getMessage(),
                    responseBody == null ? "" : new String(responseBody), params.getBusitype()));
        }
    };

    private void Result(ResultDataInfo result) {
        // With no listener the result is dropped.
        if (listner != null)
            listner.onProcessResult(result);
    }
}
