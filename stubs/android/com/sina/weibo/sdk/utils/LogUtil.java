/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. Logs through android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
