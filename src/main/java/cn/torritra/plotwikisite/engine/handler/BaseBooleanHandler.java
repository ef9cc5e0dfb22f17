/*
 * Turns the JSON reply of an async HTTP request into android Handler messages for a screen to
 * listen to. onSuccess reads the boolean "isSuccess" field. When it is true, Gson maps the whole
 * reply onto classType and sends it as the obj of LOAD_DATA_SUCCESS. When it is false,
 * LOAD_DATA_FAILED carries the server's "errorMessage". Network failures become
 * LOAD_DATA_FAILED_TIMEOUT or LOAD_DATA_FAILED, and onFinish and onCancel forward LOAD_DATA_FINISH
 * and LOAD_DATA_CANCEL, so one Handler sees every stage of the request.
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
 * 操作Boolean数据类请求响应回调抽象处理类
 * 主要处理成功时数据解析，失败时错误回调，以及回调的完成与取消
 * 回调信息可由activity或Fragment进行监听
 *
 */
public class BaseBooleanHandler extends BaseJsonHandler {
    private static final String TAG = "BaseBooleanHandler";
    private Handler myHandler;
    private Gson mGson;
    /**
     * Gson target type; the entire reply object, not a nested field, is mapped onto it.
     */
    private Class<? extends Object> classType;

    /**
     * Used only to upload parse exceptions; when it is null the exception is just logged.
     */
    private Context mContext;

    public BaseBooleanHandler(Context context,Handler handler,Class<? extends  Object> classType){
        myHandler = handler;
        mGson = new Gson();
        this.classType = classType;
        mContext=context;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // BaseJsonHandler does not override the JSONObject overload, so this goes straight to the
        // library's default.
        super.onSuccess(statusCode, headers, response);
        try {
            // A reply without "isSuccess" is handled like a failed one: the handler gets
            // LOAD_DATA_FAILED with no obj.
            if(response.has("isSuccess")){
                // getBoolean throws if the value can't be read as a boolean, which lands in the
                // catch and sends LOAD_DATA_FAILED.
                if(response.getBoolean("isSuccess")){
                    Message msg = myHandler.obtainMessage();
                    msg.what = Constants.LOAD_DATA_SUCCESS;
                    MyDebugUtils.i(TAG, "返回JSON数据:" + response.toString());
                    // If fromJson throws, this obtained message is never sent, and the catch sends
                    // a fresh failure message instead.
                    msg.obj = mGson.fromJson(response.toString(), classType);
                    myHandler.sendMessage(msg);
                }else{
                    Message msg = myHandler.obtainMessage();
                    msg.what = Constants.LOAD_DATA_FAILED;
                    //errorReason
                    if(response.has("errorMessage")){
                        // obj stays null when "errorMessage" is absent, so receivers of
                        // LOAD_DATA_FAILED must accept a null reason.
                        msg.obj = response.get("errorMessage").toString();
                    }
                    myHandler.sendMessage(msg);

                    MyDebugUtils.e(TAG, "onSuccess error:"+response.toString());
                }
            } else {
                Message msg = myHandler.obtainMessage();
                msg.what = Constants.LOAD_DATA_FAILED;
                myHandler.sendMessage(msg);
                MyDebugUtils.e(TAG,"数据有误，无isSuccess字段"+response.toString());
            }
        } catch (Exception e) {
            MyDebugUtils.e(TAG,"onSuccess ：返回数据解析有误"+response.toString());
            e.printStackTrace();
            // Any exception here, including one thrown by Gson, still sends LOAD_DATA_FAILED, so
            // the listener always gets a result message.
            Message msg = myHandler.obtainMessage();
            msg.what = Constants.LOAD_DATA_FAILED;
            myHandler.sendMessage(msg);
            if (mContext!=null)
                TestinAgent.uploadException(mContext,response.toString(), e);
        }
    }



    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // Goes to the library's default, because BaseJsonHandler overrides only the String
        // overload.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MyDebugUtils.e(TAG, "错误原因:" + errorResponse, throwable);
        // A refused host connection and a socket timeout both map to LOAD_DATA_FAILED_TIMEOUT;
        // every other error maps to LOAD_DATA_FAILED with no obj.
        if (throwable instanceof HttpHostConnectException) {
            //如果是网络链接超时
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else if(throwable instanceof SocketTimeoutException){
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Runs BaseJsonHandler's log of the status, request URI and raw text.
        super.onFailure(statusCode, headers, responseString, throwable);
        MyDebugUtils.e(TAG, "错误原因:" + responseString, throwable);
        // Here only HttpHostConnectException counts as a timeout, so a SocketTimeoutException with
        // a text body falls through to LOAD_DATA_FAILED.
        if (throwable instanceof HttpHostConnectException) {
            //如果是网络链接超时
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Lets the listener end its loading state; in the library's callback order it follows the
        // result message of this request.
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_FINISH);
    }


    @Override
    public void onCancel() {
        super.onCancel();
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_CANCEL);
    }

}
