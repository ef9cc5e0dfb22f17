/*
 * Converts JSON replies keyed on a boolean "success" field into Handler messages. True maps the
 * whole reply onto classType with Gson and sends LOAD_DATA_SUCCESS. False sends LOAD_DATA_FAILED
 * with no reason, and a reply without the field is only logged. Network failures, finish and
 * cancel use the same codes as the other Handler-based classes here, so one listener can serve
 * them all.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.google.gson.Gson;
import com.testin.agent.TestinAgent;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

/**
 * 解析返回数据Data类请求响应回调抽象处理类
 * 主要处理成功时数据解析，失败时错误回调，以及回调的完成与取消
 * 回调信息可由activity或Fragment进行监听
 *
 */
public class CorpImageHandler extends BaseJsonHandler {
    private static final String TAG = "BaseDataHandler";
    private Handler myHandler;
    private Gson mGson;
    private Class<? extends Object> classType;

    /**
     * Only used to upload exceptions caught while parsing; null skips the upload.
     */
    private Context mContext;

    /**
     * 图片返回JSON数据特殊防止
     *
     * @param context
     * @param responseHandler
     * @param classType
     */
    public CorpImageHandler(Context context,
                            Handler responseHandler, Class<? extends Object> classType) {
        this.myHandler = responseHandler;
        this.mGson = new Gson();
        this.classType = classType;
        this.mContext = context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            if (response.has("success")) {
                // A "success" value that getBoolean can't read throws into the catch, which sends
                // LOAD_DATA_FAILED.
                if (response.getBoolean("success")) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = Constants.LOAD_DATA_SUCCESS;
                    MyDebugUtils.i(TAG, "返回JSON数据:" + response.toString());
                    // If Gson cannot map the reply onto classType, the catch sends
                    // LOAD_DATA_FAILED instead of this message.
                    msg.obj = mGson.fromJson(response.toString(), classType);
                    myHandler.sendMessage(msg);
                } else {
                    Message msg = myHandler.obtainMessage();
                    // A failed reply sends LOAD_DATA_FAILED without a reason in obj.
                    msg.what = Constants.LOAD_DATA_FAILED;
                    myHandler.sendMessage(msg);
                }
            } else {
                // Only logged. The handler receives no result message for this reply, only
                // LOAD_DATA_FINISH from onFinish.
                MyDebugUtils.e(TAG, "数据有误，无isSuccess字段！");
            }
        } catch (Exception e) {
            MyDebugUtils.e(TAG, "onSuccess ：返回数据解析有误" + response.toString());
            e.printStackTrace();
            if (mContext != null)
                TestinAgent.uploadException(mContext, response.toString(), e);
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MyDebugUtils.e(TAG, "错误原因:" + errorResponse, throwable);
        // A refused connection and a socket timeout both yield LOAD_DATA_FAILED_TIMEOUT; other
        // errors yield LOAD_DATA_FAILED without obj.
        if (throwable instanceof HttpHostConnectException) {
            // 如果是网络链接超时
            myHandler
                    .sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else if (throwable instanceof SocketTimeoutException) {
            myHandler
                    .sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        // Passes the raw text to BaseJsonHandler's failure log along with the request URI.
        super.onFailure(statusCode, headers, responseString, throwable);
        MyDebugUtils.e(TAG, "错误原因:" + responseString, throwable);
        // A SocketTimeoutException that arrives with a text body is reported as LOAD_DATA_FAILED,
        // not as a timeout.
        if (throwable instanceof HttpHostConnectException) {
            // 如果是网络链接超时
            myHandler
                    .sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // This is also the only message the handler gets when a reply lacks "success".
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_FINISH);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Lets the listener tell a cancelled request from a failed one.
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_CANCEL);
    }

}
