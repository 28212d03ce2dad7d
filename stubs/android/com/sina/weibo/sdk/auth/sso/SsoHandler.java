/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. No Weibo app or page is opened: an authorisation completes at once, for one stand-in
 * Weibo user, with a fresh token valid for a day.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    /** The Weibo user every stand-in authorisation signs in. */
    private static final String STAND_IN_UID = "5000000001";

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        Bundle values = new Bundle();
        values.putString("uid", STAND_IN_UID);
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "86400");
        listener.onComplete(values);
    }

    /** Nothing was started for a result, so there is nothing to hand back. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
