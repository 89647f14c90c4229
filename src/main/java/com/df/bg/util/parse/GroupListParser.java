package com.df.bg.util.parse;

import com.df.bg.util.parser.ListParser;

import java.util.LinkedList;

/**
 * Groups (GroupInfo) from the server's JSON array, as ListParser.parseGroups reads them.
 */
public class GroupListParser {

	public static LinkedList parse(String json) {
		return ListParser.parseGroups(json);
	}
}
