/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. No Weibo app or page is opened: an authorisation signs one stand-in Weibo user in at
 * Weibo's authorize address (the Weibo stand-in server), off the main thread, and hands back the
 * token it gives on the main thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class SsoHandler {
    /** The Weibo user every stand-in authorisation signs in. */
    private static final String STAND_IN_UID = "5000000001";
    private static final String AUTHORIZE_URL = "https://api.weibo.com/oauth2/authorize";

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(final WeiboAuthListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bundle values = new Bundle();
                try (InputStream in = new URL(AUTHORIZE_URL + "?response_type=token&uid=" + STAND_IN_UID).openStream()) {
                    JSONObject token = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    for (String key : new String[] {"uid", "access_token", "expires_in"}) {
                        values.putString(key, token.getString(key));
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onWeiboException(new WeiboException(e.toString()));
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(values);
                    }
                });
            }
        }).start();
    }

    /** Nothing was started for a result, so there is nothing to hand back. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
