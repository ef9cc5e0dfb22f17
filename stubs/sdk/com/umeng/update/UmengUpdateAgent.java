// Stand-in for the Umeng update agent: there is no update server, so no newer version is ever found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    /** The automatic check: finds nothing and stays silent. */
    public static void update(Context context) {
        Log.i(TAG, "update");
    }

    /** The manual check: tells the user that this is the newest version. */
    public static void forceUpdate(Context context) {
        Log.i(TAG, "forceUpdate");
        Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
