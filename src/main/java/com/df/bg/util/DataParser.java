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

	public static LinkedList parseTaskClassifies(String json) {
		return com.df.bg.util.parser.TaskParser.parseClassifies(json);
	}

	/** Affairs (parser.AffairListParser's keys). */
	public static LinkedList parseAffairList(String json) {
		return com.df.bg.util.parser.AffairListParser.parse(json);
	}

	public static class AffairListParser {

		public static LinkedList parse(String json) {
			return com.df.bg.util.parser.AffairListParser.parse(json);
		}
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
