package com.df.bg.util.parser;

import java.util.LinkedList;

/**
 * Groups under the name the chat group list uses (ListParser's keys).
 */
public class GroupInfoParser extends GroupParser {

	public static LinkedList parse(String json) {
		return parseGroupList(json);
	}
}
