package com.df.bg.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * A time of the server for sending back as a paging bound: "yyyy-MM-dd HH:mm:ss" ("" for none).
 */
public class DateUtil {

	public static String formatDate(String time) {
		if (time == null || time.trim().length() == 0) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(DateFormatter.parse(time));
	}
}
