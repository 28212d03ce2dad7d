/*
 * Builds the request sign as the lowercase hex MD5 of a fixed key followed by the date as yyyyMMdd
 * in the device's time zone. The value therefore changes once a day.
 */
package net.quabeno.nice.utils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 请求签名：应用包名加当天日期的 MD5
 */
public class MD5Utils {
	private static final String KEY = "net.quabeno.nice";

	public static String getSign() {
		String day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
				.format(new Date());
		return getMD5(KEY + day);
	}

	private static String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff and formatting with %02x give two lowercase hex digits per
				// byte, 32 characters for the 16-byte digest.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure is logged and an empty string is returned in place of a sign.
			LogUtil.exception(e);
			return "";
		}
	}
}
