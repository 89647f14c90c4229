package com.calretor.office.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 居民身份证号码校验 (GB 11643-1999). An 18-character number is a province code, a birth date
 * yyyyMMdd and a check character computed from the first 17 digits; the old 15-digit number has
 * the birth date as yyMMdd (19yy) and no check character.
 */
public class IdCardUtils {

	private static final List<String> PROVINCES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81", "82");
	private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
	private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

	public static boolean isValid(String idCard) {
		if (idCard == null) {
			return false;
		}
		String id = idCard.toUpperCase(Locale.ENGLISH);
		if (id.matches("\\d{17}[\\dX]")) {
			if (!PROVINCES.contains(id.substring(0, 2)) || !isDate(id.substring(6, 14))) {
				return false;
			}
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				sum += (id.charAt(i) - '0') * WEIGHTS[i];
			}
			return CHECK_CODES[sum % 11] == id.charAt(17);
		} else if (id.matches("\\d{15}")) {
			return PROVINCES.contains(id.substring(0, 2)) && isDate("19" + id.substring(6, 12));
		}
		return false;
	}

	private static boolean isDate(String yyyyMMdd) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		try {
			return format.parse(yyyyMMdd) != null && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
		} catch (ParseException e) {
			return false;
		}
	}
}
