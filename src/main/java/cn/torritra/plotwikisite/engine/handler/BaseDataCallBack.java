/*
 * Forwards the outcome of a JSON request to an OnCallBack instead of a Handler. A successful reply
 * goes to success() without any check of its content. Failures split into timeOut() for refused
 * connections or socket timeouts and failed() with a reason string, and onFinish calls finish().
 * None of the overrides call super, so BaseJsonHandler's failure logging is skipped, and
 * cancellation is not forwarded.
 */
package cn.torritra.plotwikisite.engine.handler;

import cn.torritra.plotwikisite.utils.MyDebugUtils;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 传入Callback的服务器链接回调抽象类
 * 响应信息返回结果由监听的Callback回调进行处理。
 *
 */
public class BaseDataCallBack extends BaseJsonHandler {

    /**
     * Every callback dereferences this, so a null callback throws on the first response.
     */
    private OnCallBack mCallBack;
    public BaseDataCallBack(OnCallBack callBack){
        mCallBack = callBack;
    }
    private static final String TAG = "EasyDataCallBack";

    public interface OnCallBack{
        void success(JSONObject response) throws JSONException;
        void finish();
        void failed(String reason);
        void timeOut();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Only a JSONException thrown by the callback is caught and printed; any other
            // exception propagates to the library.
            mCallBack.success(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        MyDebugUtils.e(TAG, "错误原因:" + errorResponse, throwable);
        if (throwable instanceof HttpHostConnectException) {
            //如果是网络链接超时
            mCallBack.timeOut();
        } else if (throwable instanceof SocketTimeoutException) {
            mCallBack.timeOut();
        } else {
            //抛出服务器提示信息
            try {
                // If "errorMessage" is missing from the error body, the JSONException is printed
                // and failed() is not called. With no body at all the error itself is the reason.
                mCallBack.failed(errorResponse == null ? throwable.toString()
                        : errorResponse.getString("errorMessage"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        MyDebugUtils.e(TAG, "错误原因:" + responseString, throwable);
        if (throwable instanceof HttpHostConnectException) {
            //如果是网络链接超时
            mCallBack.timeOut();
        } else if(throwable instanceof SocketTimeoutException){
            mCallBack.timeOut();
        } else {
            //抛出服务器提示信息
            mCallBack.failed(responseString);
        }
    }

    @Override
    public void onFinish() {
        mCallBack.finish();
    }


}
