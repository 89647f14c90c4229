package com.df.bg.net.request;

import com.df.bg.net.HttpClientHelper;

import java.io.File;

/**
 * The document centre's operations (/bg/doc/...; the folder list at the url its caller gives):
 * each answers the raw text (see HttpClientHelper). Lists and get answer a JSON array of DocInfo
 * objects (get: none when the folder or document is gone), changes {"docid": id}. Staff and group
 * ids go out joined by commas.
 */
public class DocumentRequest {

	private static final String DOC = HttpClientHelper.HOST + "/bg/doc/";
	private static final DocumentRequest instance = new DocumentRequest();

	public static DocumentRequest getInstance() {
		return instance;
	}

	/** Up to size folders under parentFolderId whose name holds keyword, after the folder lastFolderId (0: from the first). */
	public static String getFolderList(String token, String url, String keyword, int parentFolderId, int lastFolderId, int size) {
		return HttpClientHelper.post(token, url, HttpClientHelper.params("keyword", keyword, "parentId", parentFolderId,
				"lastId", lastFolderId, "size", size));
	}

	/**
	 * Up to count top-level documents (all documents when searching keyword), newest first, older
	 * than the time in syncTimeBase64 (Base64 of "yyyy-MM-dd HH:mm:ss"; empty: from the newest).
	 */
	public static String getDocumentList(String token, String keyword, String lastSyncTime, String syncTimeBase64, int count,
			int docPage) {
		return HttpClientHelper.post(token, DOC + "list", HttpClientHelper.params("keyword", keyword, "lastSyncTime",
				lastSyncTime, "cursor", syncTimeBase64, "count", count, "page", docPage));
	}

	public static String getDocument(String token, int docId) {
		return HttpClientHelper.post(token, DOC + "get", HttpClientHelper.params("id", docId));
	}

	/** A new folder; permission 1 public, 0 private. */
	public static String addFolder(String token, String name, int permission, String managerIds, String readerIds) {
		return HttpClientHelper.post(token, DOC + "addfolder", HttpClientHelper.params("name", name, "permission", permission,
				"managers", managerIds, "readers", readerIds));
	}

	/** New name and rights of a folder or a document (groups: the groups that may find it). */
	public static String updateDocument(String token, int docId, String name, int permission, String managerIds,
			String readerIds, String groupIds) {
		return HttpClientHelper.post(token, DOC + "update", HttpClientHelper.params("id", docId, "name", name, "permission",
				permission, "managers", managerIds, "readers", readerIds, "groups", groupIds));
	}

	public static String moveDocument(String token, int docId, int folderId) {
		return HttpClientHelper.post(token, DOC + "move", HttpClientHelper.params("id", docId, "folderId", folderId));
	}

	/** Publishes an uploaded document into a folder with its rights. */
	public static String releaseDocument(String token, int docId, int folderId, int permission, String managerIds,
			String readerIds, String groupIds) {
		return HttpClientHelper.post(token, DOC + "release", HttpClientHelper.params("id", docId, "folderId", folderId,
				"permission", permission, "managers", managerIds, "readers", readerIds, "groups", groupIds));
	}

	/** Forwards a document to a colleague with a message. */
	public static String shareDocument(String token, int docId, int receiverId, String content) {
		return HttpClientHelper.post(token, DOC + "share", HttpClientHelper.params("id", docId, "toId", receiverId,
				"content", content));
	}

	/** Deletes a document, or a folder with everything in it. */
	public static String deleteDocument(String token, int docId) {
		return HttpClientHelper.post(token, DOC + "delete", HttpClientHelper.params("id", docId));
	}

	/** Uploads a file as a new (not yet released) document into folderId (0: the top), or released to a group (groupId not 0). */
	public static String uploadDocument(String token, int folderId, int groupId, File file) {
		return HttpClientHelper.upload(token, DOC + "upload", HttpClientHelper.params("folderId", folderId, "groupId", groupId),
				"file", file);
	}
}
