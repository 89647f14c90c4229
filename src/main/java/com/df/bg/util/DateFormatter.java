package com.df.bg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The server's times ("yyyy-MM-dd HH:mm:ss", or shorter) for display and for date arithmetic.
 */
public class DateFormatter {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	/** The time, or null when the text holds none. */
	private static Date read(String text) {
		if (text == null) {
			return null;
		}
		String time = text.trim().replace('T', ' ').replace('/', '-');
		for (String pattern : PATTERNS) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
				format.setLenient(false);
				return format.parse(time);
			} catch (ParseException e) {
				// next pattern
			}
		}
		return null;
	}

	/** The time of the text; now when the text holds none. */
	public static Date parse(String text) {
		Date date = read(text);
		return date == null ? new Date() : date;
	}

	/**
	 * For display: "今天 HH:mm", "昨天 HH:mm", "MM-dd HH:mm" in this year, else "yyyy-MM-dd HH:mm"; a
	 * text that holds no time comes back as it is.
	 */
	public static String format(String text) {
		Date date = read(text);
		if (date == null) {
			return text == null ? "" : text;
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTime(date);
		String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
			int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				return "今天 " + hm;
			}
			if (days == 1) {
				return "昨天 " + hm;
			}
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	public static String formatTime(String text) {
		return format(text);
	}

	/** Whole calendar days from start to end (negative when end is earlier); 0 when one holds no date. */
	public static int daysBetween(String start, String end) {
		Date from = read(start);
		Date to = read(end);
		if (from == null || to == null) {
			return 0;
		}
		Calendar a = Calendar.getInstance();
		a.setTime(from);
		Calendar b = Calendar.getInstance();
		b.setTime(to);
		long dayA = Date.UTC(a.get(Calendar.YEAR) - 1900, a.get(Calendar.MONTH), a.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		long dayB = Date.UTC(b.get(Calendar.YEAR) - 1900, b.get(Calendar.MONTH), b.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		return (int) ((dayB - dayA) / (24L * 3600 * 1000));
	}
}
