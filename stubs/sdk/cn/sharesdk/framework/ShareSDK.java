// Stand-in for ShareSDK's entry point: hands out sign-in platforms; the field answer picks how their authorisation ends.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
    private static final String TAG = "ShareSDK";

    /** How Platform.authorize() answers: "complete" (default), "cancel" or "error". */
    public static String answer = "complete";

    public static void initSDK(Context context) {
        Log.i(TAG, "initSDK");
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name);
    }

    public static void stopSDK() {
        Log.i(TAG, "stopSDK");
    }
}
