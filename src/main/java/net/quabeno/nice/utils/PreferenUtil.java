/*
 * Stores and reads the login user name and password as strings in a private SharedPreferences
 * file. Each getter returns an empty string when nothing is saved.
 */
package net.quabeno.nice.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用的用户名和密码
 */
public class PreferenUtil {
	private static final String NAME = "nice_user";
	private final SharedPreferences sp;

	public PreferenUtil(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void setUserName(String name) {
		// commit writes synchronously, so the caller waits until the file is saved.
		sp.edit().putString("user_name", name).commit();
	}

	public String getUserName() {
		return sp.getString("user_name", "");
	}

	public void setUserPwd(String pwd) {
		sp.edit().putString("user_pwd", pwd).commit();
	}

	public String getUserPwd() {
		return sp.getString("user_pwd", "");
	}
}
