/*
 * Like the boolean variant, but every reply must hold both "isSuccess" and "errorMessage", and
 * success means the string form of "isSuccess" equals "1". A successful reply can first be stored
 * in ACache under cacheUrl, then Gson maps it onto classType and it is sent as LOAD_DATA_SUCCESS.
 * Failures, network errors, finish and cancel reach the same Handler as LOAD_DATA_FAILED,
 * LOAD_DATA_FAILED_TIMEOUT, LOAD_DATA_FINISH and LOAD_DATA_CANCEL. The constructors differ only in
 * whether a Context and a cacheUrl are set.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.db.ACache;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.google.gson.Gson;
import com.testin.agent.TestinAgent;

import java.net.SocketTimeoutException;

import org.apache.http.Header;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONObject;

/**
 * 解析返回数据Data类请求响应回调抽象处理类
 * 主要处理成功时数据解析缓存，失败时错误回调，以及回调的完成与取消
 * 回调信息可由activity或Fragment进行监听
 *
 */
public class BaseDataHandler extends BaseJsonHandler {
    private static final String TAG = "BaseDataHandler";
    private Handler myHandler;
    private Gson mGson;
    private Class<? extends Object> classType;
    /**
     * Cache key; null skips caching, which is always the case after the first two constructors.
     */
    private String cacheUrl;
    /**
     * Null after the two-argument constructor, in which case parse exceptions are not uploaded.
     */
    private Context mContext;
    /**
     * Fetched anew on each cached success rather than in a constructor.
     */
    private ACache aCache;

    /**
     * @param responseHandler 信息回调handler
     * @param classType bean类型
     */
    public BaseDataHandler(Handler responseHandler,
                           Class<? extends Object> classType) {
        this.myHandler = responseHandler;
        this.mGson = new Gson();
        this.classType = classType;
    }


    /**
     * @param context         上下文
     * @param responseHandler 信息回调handler
     * @param classType bean类型
     */
    public BaseDataHandler(Context context, Handler responseHandler,
                           Class<? extends Object> classType) {
        this.myHandler = responseHandler;
        this.mGson = new Gson();
        this.classType = classType;
        this.mContext = context;
    }

    /**
     * 设置缓存cacheUrl的值或储存cacheUrl数据
     *
     * @param context
     * @param responseHandler
     * @param classType
     * @param cacheUrl        缓存链接如果为null将不缓存数据
     */
    public BaseDataHandler(Context context, Handler responseHandler,
                           Class<? extends Object> classType, String cacheUrl) {
        this.myHandler = responseHandler;
        this.mGson = new Gson();
        this.classType = classType;
        this.mContext = context;
        this.cacheUrl = cacheUrl;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // Both "isSuccess" and "errorMessage" must be present. A reply lacking either gets
            // LOAD_DATA_FAILED with no obj.
            if (response.has("isSuccess") && response.has("errorMessage")) {
                // getString turns a numeric 1 into "1", so {"isSuccess":1,"errorMessage":""}
                // succeeds, while a boolean true reads as "true" and takes the failure branch.
                if (response.getString("isSuccess").equals("1")) {
                    Message msg = myHandler.obtainMessage();
                    msg.what = Constants.LOAD_DATA_SUCCESS;
                    //如果字符串不为空，在储存数据，并设置指定的cacheUrl值
                    if (cacheUrl != null) {
                        aCache = ACache.get(mContext);
                        // The reply is cached before Gson runs, so a reply that then fails to
                        // parse is still stored while the listener gets LOAD_DATA_FAILED.
                        aCache.put(cacheUrl, response, 300);
                    }
                    MyDebugUtils.i(TAG, "返回JSON数据:" + response.toString());
                    msg.obj = mGson.fromJson(response.toString(), classType);
                    myHandler.sendMessage(msg);
                } else {
                    Message msg = myHandler.obtainMessage();
                    msg.what = Constants.LOAD_DATA_FAILED;
                    // Unlike the missing-field branch below, this failure always carries a
                    // non-null reason string in obj.
                    String errorMessage = response.getString("errorMessage");
                    msg.obj = errorMessage;
                    myHandler.sendMessage(msg);
                    MyDebugUtils.e(TAG, "onSuccess isSuccess =0,errorMessage:" + errorMessage);
                }
            } else {
                Message msg = myHandler.obtainMessage();
                msg.what = Constants.LOAD_DATA_FAILED;
                myHandler.sendMessage(msg);
                MyDebugUtils.e(TAG, "数据有误，无isSuccess或errorMessage字段！");
            }
        } catch (Exception e) {
            MyDebugUtils.e(TAG, "onSuccess ：返回数据解析有误" + response.toString());
            e.printStackTrace();
            // The upload comes before the failure message; with a null context only the log
            // remains.
            if (mContext != null)
                TestinAgent.uploadException(mContext, response.toString(), e);
            //解析失败同样通知监听者
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        MyDebugUtils.e(TAG, "错误原因:" + errorResponse, throwable);
        // A refused connection and a socket timeout both become LOAD_DATA_FAILED_TIMEOUT; anything
        // else is LOAD_DATA_FAILED without obj.
        if (throwable instanceof HttpHostConnectException) {
            //如果是网络链接超时
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else if (throwable instanceof SocketTimeoutException) {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED_TIMEOUT);
        } else {
            myHandler.sendEmptyMessage(Constants.LOAD_DATA_FAILED);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        MyDebugUtils.e(TAG, "错误原因:" + responseString, throwable);
        // Here only a refused connection counts as a timeout; a SocketTimeoutException falls
        // through to LOAD_DATA_FAILED.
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
        // Follows the success or failure message and gives the listener one place to end its
        // loading state.
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_FINISH);
    }


    @Override
    public void onCancel() {
        super.onCancel();
        myHandler.sendEmptyMessage(Constants.LOAD_DATA_CANCEL);
    }

}
