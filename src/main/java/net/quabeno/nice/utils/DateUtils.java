/*
 * Formats the current moment in the device's time zone as year, month and day with no leading
 * zeros. For example, month 3 and day 7 appear as 3 and 7, not 03 and 07.
 */
package net.quabeno.nice.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 当前日期，不补零，与日期选择器写出的格式一致
 */
public class DateUtils {

	private static String format(String pattern) {
		// A new SimpleDateFormat is created per call, so no formatter is shared between threads;
		// that class is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getCurrentDate() {
		return format("yyyy-M-d");
	}

	public static String getCurrentYearMouth() {
		return format("yyyy-M");
	}

	public static String getCurrentYear() {
		return format("yyyy");
	}

	public static String getCurrentThisMouth() {
		return format("M");
	}
}
