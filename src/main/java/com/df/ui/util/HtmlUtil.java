package com.df.ui.util;

/**
 * Puts text (html of a report, a form, a template) inside a single-quoted JavaScript string
 * literal: backslashes, quotes and line ends are escaped.
 */
public class HtmlUtil {

	public static String escapeForJs(String text) {
		if (text == null) {
			return "";
		}
		StringBuilder out = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '\\':
				out.append("\\\\");
				break;
			case '\'':
				out.append("\\'");
				break;
			case '"':
				out.append("\\\"");
				break;
			case '\n':
				out.append("\\n");
				break;
			case '\r':
				out.append("\\r");
				break;
			case '\u2028':
				out.append("\\u2028");
				break;
			case '\u2029':
				out.append("\\u2029");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	public static String encode(String text) {
		return escapeForJs(text);
	}

	public static String format(String text) {
		return escapeForJs(text);
	}
}
