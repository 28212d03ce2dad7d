/*
 * Checks mobile-number format and turns form text into numbers.
 */
package net.quabeno.nice.utils;

public class StringUtil {

	/**
	 * 11 位手机号码，以 13-19 开头
	 */
	public static boolean isMobileNO(String mobiles) {
		// Requires a 1, then a digit from 3 to 9, then nine more digits, 11 digits in all. Null
		// gives false.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 表单里的数字；不是数字的文字（如 "."）为 -1，在每个取值范围之外
	 */
	public static double toNumber(String text) {
		try {
			// For null text, parseDouble throws NullPointerException rather than
			// NumberFormatException, so null does not become -1.
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
