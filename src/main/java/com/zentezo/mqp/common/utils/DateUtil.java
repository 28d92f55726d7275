package com.zentezo.mqp.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化
 */
public class DateUtil {

	public static String getToday(String pattern) {
		return dateToDateString(new Date(), pattern);
	}

	public static String dateToDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
