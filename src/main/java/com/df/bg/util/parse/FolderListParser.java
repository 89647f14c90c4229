package com.df.bg.util.parse;

import com.df.bg.util.json.DocJsonParser;

import java.util.LinkedList;

/**
 * The folders of the document centre (DocInfo, docType 0) from the server's JSON array.
 */
public class FolderListParser {

	public static LinkedList parse(String json) {
		return DocJsonParser.parseDocs(json);
	}
}
