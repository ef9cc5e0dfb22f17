// Stand-in for the Testin crash-reporting agent: logs what it is given.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {
    private static final String TAG = "TestinAgent";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setUserInfo(String userInfo) {
        Log.i(TAG, "setUserInfo " + userInfo);
    }

    public static void uploadException(Context context, String message, Throwable throwable) {
        // Only logged; the real agent uploads it to Testin.
        Log.e(TAG, "uploadException " + message, throwable);
    }
}
