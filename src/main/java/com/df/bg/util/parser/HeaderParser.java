package com.df.bg.util.parser;

import java.util.LinkedList;

/**
 * The answer of HeaderApi.getHeader: a staff list (StaffListParser's keys) holding the user's
 * direct supervisor.
 */
public class HeaderParser {

	public static LinkedList parse(String json) {
		return StaffListParser.parse(json);
	}
}
