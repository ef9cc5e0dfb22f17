/*
 * Handles the first step of a login, a JSON reply whose "state" decides the next move. With state
 * "1", the AsyncHttpClient from HttpUtil fetches "redirectUrl", and a MyLoginHandler built from
 * the same context and handler receives that second response. State "0", missing fields and
 * network failures send LoginFailed to the handler when one is set, and network failures also
 * clear UserLoginInfo.isLoginState.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.domain.user.UserLoginInfo;
import cn.torritra.plotwikisite.utils.HttpUtil;
import cn.torritra.plotwikisite.utils.MyDebugUtils;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CASLoginHandler extends BaseJsonHandler {

    /**
     * Created once in the constructor and reused as the receiver of the redirect request.
     */
    private MyLoginHandler loginListener;
    private Handler mHandler;
    private String TAG = "CASLoginHandler";


    public CASLoginHandler(Context context, Handler handler) {
        loginListener = new MyLoginHandler(context, handler);
        mHandler = handler;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        MyDebugUtils.i(TAG, "onSuccess()");
        try {
            MyDebugUtils.i(TAG, "用户成功登陆服务器,得到响应数据为:" + response);
            if (response.getString("state").equals("1")) {
                AsyncHttpClient httpClient = HttpUtil.getClient();
                String redirectUrl = response.getString("redirectUrl");
                MyDebugUtils.i(TAG, "Client.get:" + redirectUrl);

                // Both settings are applied before the GET; allowing circular redirects lets the
                // redirect chain revisit a URL instead of stopping with an error.
                httpClient.addHeader("user-agent", "android");
                httpClient.getHttpClient().getParams()
                        .setParameter("http.protocol.allow-circular-redirects", true);
                httpClient.get(redirectUrl, loginListener);

            } else if (response.getString("state").equals("0")) {
                if (mHandler != null) {
                    // what LoginFailed carries the message text as obj. It is sent only when a handler was
                    // given.
                    Message msg = Message.obtain();
                    msg.what = Constants.LoginFailed;
                    msg.obj = "用户名或密码错误";
                    mHandler.sendMessage(msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            //缺少state或redirectUrl字段,通知UI登录失败
            if (mHandler != null) {
                mHandler.sendEmptyMessage(Constants.LoginFailed);
            }
        }
    }

    /**
     * Casting null to String selects the String overload, so both failure paths share one
     * handling.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // 无响应内容的网络失败走这里,同样通知UI登录失败
        onFailure(statusCode, headers, (String) null, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        throwable.printStackTrace();

        // Any failure of this first request marks the user as logged out, and the handler gets
        // what LoginFailed with the response text (null when there is none).
        UserLoginInfo.isLoginState = false;
        MyDebugUtils.e(TAG, "--->onFailure(连接服务器失败):" + responseString + "登录状态:" + UserLoginInfo.isLoginState);
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = Constants.LoginFailed;
            msg.obj = responseString;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Sends no message to the handler.
        MyDebugUtils.i(TAG, "onFinish()");
    }

}
