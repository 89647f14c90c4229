package com.df.bg.util;

import java.util.LinkedList;

/**
 * Parsers of the API answers, under the names their callers use (see parser.ListParser and
 * parser.StaffListParser for the JSON keys).
 */
public class DataParser {

	public static LinkedList parseGroups(String json) {
		return com.df.bg.util.parser.ListParser.parseGroups(json);
	}

	public static class ListParser {

		public static LinkedList parseAccessories(String json) {
			return com.df.bg.util.parser.ListParser.parseAccessories(json);
		}
	}

	public static class StaffListParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.StaffListParser.parse(json);
		}

		public static LinkedList parseStaffList(String json) {
			return com.df.bg.util.parser.StaffListParser.parse(json);
		}
	}
}
