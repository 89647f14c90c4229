package com.df.bg.util.json;

import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.DocInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Folders and documents from a JSON array whose object keys are the DocInfo fields (creator is a
 * staff object), and the staff lists that DocInfo keeps as JSON text (managers, readers, groups:
 * arrays of {id, name}). An empty or unreadable text gives an empty list.
 */
public class DocJsonParser {

	public static LinkedList parseDocs(String json) {
		LinkedList docs = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				docs.add(parseDoc(array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// no documents
		}
		return docs;
	}

	public static DocInfo parseDoc(JSONObject o) {
		DocInfo doc = new DocInfo();
		doc.setId(o.optInt("id"));
		doc.setName(o.optString("name"));
		doc.setDocType(o.optInt("docType"));
		doc.setExtension(o.optString("extension"));
		doc.setFolderId(o.optInt("folderId"));
		doc.setFolderTitle(o.optString("folderTitle"));
		doc.setFolderName(o.optString("folderName"));
		doc.setUpdateTime(o.optString("updateTime"));
		doc.setCreateTime(o.optString("createTime"));
		doc.setCreator(StaffListParser.parseStaff(o.optJSONObject("creator")));
		doc.setHideFlag(o.optInt("hideFlag"));
		doc.setPermission(o.optInt("permission"));
		doc.setManagers(o.optString("managers", "[]"));
		doc.setReaders(o.optString("readers", "[]"));
		doc.setGroups(o.optString("groups", "[]"));
		doc.setFolderManagers(o.optString("folderManagers", "[]"));
		doc.setFolderReaders(o.optString("folderReaders", "[]"));
		doc.setUrl(o.optString("url"));
		doc.setSize(o.optLong("size"));
		return doc;
	}

	/** StaffInfo objects (id and name) of a staff list kept as JSON text; null gives an empty list. */
	public static LinkedList parseStaffs(String json) {
		return json == null ? new LinkedList() : StaffListParser.parse(json);
	}
}
