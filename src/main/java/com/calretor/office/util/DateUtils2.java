package com.calretor.office.util;

/**
 * 字符串判空
 */
public class DateUtils2 {

	/**
	 * null或空字符串为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
