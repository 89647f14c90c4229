package com.df.bg.util.parse;

import com.df.bg.util.json.DocJsonParser;

import java.util.LinkedList;

/**
 * The documents of the document centre (DocInfo, docType 1) from the server's JSON array.
 */
public class DocumentListParser {

	public static LinkedList parse(String json) {
		return DocJsonParser.parseDocs(json);
	}
}
