package com.df.bg.util;

import com.calretor.office.util.EmailValidator;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class InputValidator {

	private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
	private static final Pattern NUMBER = Pattern.compile("^\\d+$");
	private static final Pattern NUMERIC = Pattern.compile("^\\d+(\\.\\d+)?$");

	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isMobile(String text) {
		return text != null && MOBILE.matcher(text.trim()).matches();
	}

	public static boolean isMobileNumber(String text) {
		return isMobile(text);
	}

	public static boolean isEmail(String text) {
		return text != null && EmailValidator.isValid(text.trim());
	}

	/** A whole number of digits (points, scores). */
	public static boolean isNumber(String text) {
		return text != null && NUMBER.matcher(text.trim()).matches();
	}

	/** A number, whole or with decimals (days). */
	public static boolean isNumeric(String text) {
		return text != null && NUMERIC.matcher(text.trim()).matches();
	}
}
