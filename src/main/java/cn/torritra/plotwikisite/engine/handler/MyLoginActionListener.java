/*
 * Receives ShareSDK third-party login callbacks and reports them to a Handler. When authorizing or
 * fetching user info completes, it reads the user id and name that the platform has stored and
 * sends them as MSG_AUTH_COMPLETE. Errors and cancellation become MSG_AUTH_FAILED and
 * MSG_AUTH_CANCEL.
 */
package cn.torritra.plotwikisite.engine.handler;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.torritra.plotwikisite.config.Constants;
import cn.torritra.plotwikisite.utils.MyDebugUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 使用Share sdk 第三方登陆认证回调接口
 *
 */
public class MyLoginActionListener implements PlatformActionListener {
    private static String TAG = "LoginActionListener";
    /**
     * Must not be null, since every callback posts to it without a check.
     */
    private Handler mHandler;

    public MyLoginActionListener(Handler handler){
        mHandler = handler;
    }

    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> stringObjectHashMap) {
        Log.i(TAG, "返回action的值:"+action);
        // Other action codes produce no message.
        if (action == Platform.ACTION_USER_INFOR || action == Platform.ACTION_AUTHORIZING) {
            String userId = platform.getDb().getUserId();
            // A null or empty user id is reported as an authorization error (MSG_AUTH_FAILED).
            if (userId != null && !userId.equals("")) {
                String nickName = platform.getDb().getUserName();
                Message msg = Message.obtain();
                // 第三方登陆成功
                msg.what = Constants.MSG_AUTH_COMPLETE;
                // obj is a two-element list: index 0 holds the user id and index 1 the nickname,
                // which may be null because only the id is checked.
                ArrayList<String> list = new ArrayList<String>();
                list.add(userId);
                list.add(nickName);
                msg.obj = list;
                mHandler.sendMessage(msg);
                MyDebugUtils.i(TAG, "id不为空");
                MyDebugUtils.i(TAG, "getUserName()是" + platform.getDb().getUserName());

            } else {
                Log.e(TAG, "第三方授权失败");
                mHandler.sendEmptyMessage(Constants.MSG_AUTH_FAILED);
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error code argument is not forwarded; the handler sees only MSG_AUTH_FAILED.
        throwable.printStackTrace();
        Log.e(TAG, "第三方授权失败");

        // Codes sent to the handler are MSG_AUTH_COMPLETE on success, MSG_AUTH_CANCEL on cancel and
        // MSG_AUTH_FAILED on error.
        Message msg = mHandler.obtainMessage();
        // 第三方登陆出错
        msg.what =  Constants.MSG_AUTH_FAILED;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.i(TAG, "执行了cancel");
        Message msg = mHandler.obtainMessage();
        // 第三方登陆取消
        msg.what = Constants.MSG_AUTH_CANCEL;
        mHandler.sendMessage(msg);
    }
}
