/*
 * Common base for the JSON response handlers here. It ignores start and retry, logs JSON array
 * replies, and logs the status, request URI and text of text-body failures that subclasses pass up
 * through super.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * JSON解析抽象处理类
 *
 */
public class BaseJsonHandler extends JsonHttpResponseHandler {
    private static final String TAG = "BaseJsonHandler";
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONArray response) {
        Log.d(TAG, statusCode + " " + response);
    }

    @Override
    public void onRetry(int retryNo) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        Log.e(TAG,
                statusCode + "\n" + getRequestURI() + "\n" + responseString
        );
    }


}
