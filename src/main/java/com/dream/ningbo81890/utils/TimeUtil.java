/*
 * Date helpers: the number of days in a month via Calendar, and formatting of epoch milliseconds
 * with a pattern the caller supplies.
 */
package com.dream.ningbo81890.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	/**
	 * 某年某月的天数，month从1开始（0按上一年12月算）
	 */
	public static int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Calendar months start at 0, so month 2 becomes index 1, and the result for it is 29 in a
		// leap year and 28 otherwise.
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 毫秒转成指定格式的时间字符串，如 "yyyy-MM-dd HH:mm"
	 */
	public static String longToString(long time, String format) {
		return new SimpleDateFormat(format).format(new Date(time));
	}
}
