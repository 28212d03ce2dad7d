/*
 * Stand-in for the activation/statistics SDK (a third-party service, not on any registry): it
 * records the activation in the log and sends nothing.
 */
package com.activate;

import android.content.Context;
import android.util.Log;

public class AppActivateTool {
    public static void doDoActivate(Context context, String actType) {
        Log.i("AppActivateTool", "activate " + context.getPackageName() + " " + actType);
    }
}
