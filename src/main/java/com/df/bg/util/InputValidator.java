package com.df.bg.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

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
		return text != null && MOBILE.matcher(text).matches();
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

	/**
	 * The text of a feed message for display: HTML tags dropped, the common entities and line
	 * breaks turned into their characters. Face tokens ("[微笑]") stay as they are.
	 */
	public static String filterContent(String text) {
		if (text == null) {
			return "";
		}
		return text.replaceAll("(?i)<br\\s*/?>", "\n").replaceAll("<[^>]*>", "").replace("&nbsp;", " ")
				.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	/**
	 * The text with every "@name" of the mentioned users (comma-joined names) coloured; the text
	 * itself is unchanged, so positions found in it hold in the result.
	 */
	public static SpannableString buildSpannable(String text, String atUsers) {
		SpannableString span = new SpannableString(text == null ? "" : text);
		if (text == null || atUsers == null) {
			return span;
		}
		for (String name : atUsers.split(",")) {
			String at = "@" + name.trim();
			if (at.length() == 1) {
				continue;
			}
			for (int i = text.indexOf(at); i >= 0; i = text.indexOf(at, i + at.length())) {
				span.setSpan(new ForegroundColorSpan(Color.parseColor("#3377aa")), i, i + at.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
