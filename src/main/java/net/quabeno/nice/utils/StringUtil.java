package net.quabeno.nice.utils;

public class StringUtil {

	/**
	 * 11 位手机号码，以 13-19 开头
	 */
	public static boolean isMobileNO(String mobiles) {
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}
}
