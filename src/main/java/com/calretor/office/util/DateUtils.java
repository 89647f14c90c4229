/*
 * Turns epoch milliseconds into display strings, tests a moment against a daily HH:mm window, and
 * relabels timestamp strings as today, yesterday, the day before or a calendar date. Three
 * formatters return an empty string for 0 and move the time back eight hours before handing it to
 * formatMillis, which uses the default locale and time zone.
 */
package com.calretor.office.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils {

	public static String formatDateWithWeekday(long time) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		String dateStr = dateFormat.format(new Date(time));
		String weekdays[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting one indexes the array, which
		// starts at Sunday.
		int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (week < 0)
			week = 0;
		dateStr = dateStr + "(" + weekdays[week] + ")";
		return dateStr;
	}

	public static String formatMonthDayTime(long time) {
		if (time == 0)
			return "";
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	public static String formatTimeHms(long time){
		if (time == 0)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		// The shift happens before formatting: 10:30 comes out as 02:30, and 03:00 rolls back to
		// 19:00 of the previous day.
		calendar.add(Calendar.HOUR_OF_DAY, -8);
		return formatMillis(calendar.getTimeInMillis(), "HH:mm:ss");
	}

	public static String formatDateTimeHms(long time){
		if (time == 0)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.HOUR_OF_DAY, -8);
		return formatMillis(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatHourMinute(long time) {
		if (time == 0)
			return "";
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time);
		calendar.add(Calendar.HOUR_OF_DAY, -8);
		return formatMillis(calendar.getTimeInMillis(), "HH:mm");
	}

	//把毫秒数转换成指定的字符格式
	public static String formatMillis(long millis, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}

	//查询时间是否处于一个区间 结束时间为0点时视为跨天 如：时间区间为：14:05 -- 00:00
	public static boolean isInTimeRange(long theTime, String[] timeRange) {
		long minimumTime = 0; //最小时间
		long maxTime = 0; //最大时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(theTime);
		try {
			String[] min = timeRange[0].split(":");
			// The date and the seconds and milliseconds of theTime are kept; only hour and minute
			// are replaced.
			calendar.clear(Calendar.HOUR_OF_DAY);
			calendar.clear(Calendar.MINUTE);
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(min[0]));
			calendar.set(Calendar.MINUTE, Integer.parseInt(min[1]));
			minimumTime = calendar.getTimeInMillis();

			String[] max = timeRange[1].split(":");
			int hour = Integer.parseInt(max[0]);
			int minutes = Integer.parseInt(max[1]);
			// An end hour of 0 moves the end to midnight after the start day, so 14:05 to 00:00
			// covers the rest of that evening.
			if (hour == 0) {
				calendar.add(Calendar.DATE, 1); //跨天
			}
			calendar.clear(Calendar.HOUR_OF_DAY);
			calendar.clear(Calendar.MINUTE);
			calendar.set(Calendar.HOUR_OF_DAY, hour);
			calendar.set(Calendar.MINUTE, minutes);
			maxTime = calendar.getTimeInMillis();
		} catch (Exception e) {
		}
		// The start is exclusive and the end inclusive; if any part fails to parse, the unset
		// bound stays 0 and the result is false for any positive theTime.
		return minimumTime < theTime && theTime <= maxTime;
	}

	//传入"yyyy-MM-dd HH:mm:ss"格式字符串返回"今天 08:56"、"昨天 08:56"、"前天 08:56"、"xx月xx日 08:56"或"xxxx年xx月xx日 08:56"
	public static String formatRelativeDate(String str) {
		if (TextUtils.isEmpty(str))
			return "";
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = simpleDateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String currentTime = simpleDateFormat.format(curDate);

		Date result = null;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Parsing with the date-only pattern ignores the time part, giving midnight of that
			// day; the current time is truncated the same way.
			result = simpleDateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		try {
			curDate = simpleDateFormat.parse(currentTime);//获取当前时间
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Whole days between the two midnights: yesterday at 23:59 gives 1. Future dates give a
		// negative count and fall to the date branch.
		int days = (int) ((curDate.getTime() - result.getTime()) / 24 / 60 / 60 / 1000);//得到两者的日期差

		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		String temp = "";
		if (days == 0) {
			temp = "今天";
		} else if (days == 1) {
			temp = "昨天";
		} else if (days == 2) {
			temp = "前天";
		} else {
			// curDate now holds today's midnight, so this compares calendar years; the year is
			// shown only when they differ.
			if (date.getYear() == curDate.getYear()) {
				temp = date.getMonth() + 1 + "月" + date.getDate() + "日";
			} else {
				temp = gc.get(Calendar.YEAR) + "年" + (date.getMonth() + 1) + "月" + date.getDate() + "日";
			}
		}
		// Hours and minutes are zero-padded to two digits, so 8:05 prints as 08:05.
		String hour = Integer.toString(date.getHours());
		if (date.getHours() < 10) {
			hour = "0" + date.getHours();
		}
		String minute = Integer.toString(date.getMinutes());
		if (date.getMinutes() < 10) {
			minute = "0" + date.getMinutes();
		}
		temp += " " + hour + ":" + minute;
		return temp;
	}
}
