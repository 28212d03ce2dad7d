/*
 * Stand-in for the afinal callback that the app's service pages use (afinal is served by no
 * registry): own code, only the members the app calls. A reply whose r_e is 0 is a success:
 * onPinBackground takes it on the request's thread, then onPSuccess on the main thread; any other
 * reply goes to onPFailure. With showProgress a loading dialog shows while the request runs.
 */
package net.tsz.afinal.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MyAjaxCallBack {
    private final Context context;
    private final String message;
    private final boolean showProgress;
    private ProgressDialog progress;

    public MyAjaxCallBack(Context context, String message, boolean showProgress) {
        this.context = context;
        this.message = message;
        this.showProgress = showProgress;
    }

    /** Off the main thread, for a success only, before onPSuccess. */
    public abstract void onPinBackground(JSONObject jObj) throws JSONException;

    public abstract void onPSuccess(JSONObject t);

    public abstract void onPFailure(JSONObject t);

    void start() {
        if (showProgress) {
            progress = ProgressDialog.show(context, null, message);
        }
    }

    /** On the request's thread: whether the reply is a success that onPinBackground took. */
    boolean background(JSONObject reply) {
        if (reply.optInt("r_e", -1) != 0) {
            return false;
        }
        try {
            onPinBackground(reply);
            return true;
        } catch (JSONException e) {
            Log.w("MyAjaxCallBack", "onPinBackground: " + e);
            return false;
        }
    }

    /** On the main thread; reply is null when no answer came. */
    void finish(JSONObject reply, boolean success) {
        if (progress != null) {
            progress.dismiss();
        }
        if (reply == null) {
            return;
        }
        if (success) {
            onPSuccess(reply);
        } else {
            onPFailure(reply);
        }
    }
}
