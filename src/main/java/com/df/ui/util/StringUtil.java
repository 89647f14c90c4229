package com.df.ui.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Texts of the chat screens. */
public class StringUtil {

	/** A message's time as seen at now (the IM server's time): "HH:mm" that day, "MM-dd HH:mm" that year, else with the year. */
	public static String formatTime(long time, long now) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		String pattern = "yyyy-MM-dd HH:mm";
		if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			pattern = then.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) ? "HH:mm" : "MM-dd HH:mm";
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(then.getTime());
	}
}
