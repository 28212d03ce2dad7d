/*
 * Stand-in for the Weibo SDK (sign-in service, not on any registry): only the members this app
 * calls. The app's key, redirect page and scope are only needed by Weibo's own authorisation.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {
    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }
}
