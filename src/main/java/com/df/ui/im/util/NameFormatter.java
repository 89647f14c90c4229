package com.df.ui.im.util;

/**
 * A contact's name for the chat title: the name given, or for a JID its user part ("12@host" gives
 * "12"); "" for none.
 */
public class NameFormatter {

	public static String format(String name) {
		if (name == null) {
			return "";
		}
		int at = name.indexOf('@');
		return at > 0 ? name.substring(0, at) : name;
	}
}
