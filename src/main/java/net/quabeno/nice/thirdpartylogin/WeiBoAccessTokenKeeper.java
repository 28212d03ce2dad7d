/*
 * Saves a Weibo OAuth2 token's uid, token string and expiry time in a private SharedPreferences
 * file, and rebuilds a token object from those values.
 */
package net.quabeno.nice.thirdpartylogin;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博授权的 token 保存在 SharedPreferences 中
 */
public class WeiBoAccessTokenKeeper {
	private static final String NAME = "weibo_access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously, so the calling thread waits until the file is saved.
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
				.putString("uid", token.getUid())
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime()).commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// A new object is always returned, even when nothing was saved; it then has empty strings
		// and an expiry of 0.
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(sp.getString("uid", ""));
		token.setToken(sp.getString("access_token", ""));
		token.setExpiresTime(sp.getLong("expires_time", 0));
		return token;
	}
}
