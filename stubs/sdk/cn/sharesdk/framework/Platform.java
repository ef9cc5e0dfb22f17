// Stand-in for ShareSDK's Platform: a sign-in platform whose authorize() answers on the main looper as ShareSDK.answer says.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /** There is no client app to hand over to; the flag is accepted and ignored. */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Posts onComplete with this platform's stand-in user in getDb(), or onCancel / onError
     * when ShareSDK.answer is "cancel" / "error".
     */
    public void authorize() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if ("cancel".equals(ShareSDK.answer)) {
                    listener.onCancel(Platform.this, ACTION_AUTHORIZING);
                } else if ("error".equals(ShareSDK.answer)) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING, new Exception(name + " 授权失败"));
                } else {
                    db.userId = name.toLowerCase(Locale.US) + "-openid";
                    db.userName = QZone.NAME.equals(name) ? "QQ用户"
                            : SinaWeibo.NAME.equals(name) ? "微博用户" : name + "用户";
                    listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                }
            }
        });
    }
}
