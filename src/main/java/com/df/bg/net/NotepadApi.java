package com.df.bg.net;

/**
 * The note operations (/bg/notepad/...): each answers the raw text (see HttpClientHelper). kind 0
 * lists my notes, 1 the notes shared with me; a list or get answers a JSON array of notes (get:
 * none when it is gone), a change {"notepadid": id}.
 */
public class NotepadApi {

	private static final String NOTEPAD = HttpClientHelper.HOST + "/bg/notepad/";

	public static String getNotepads(String token, int kind, int pageIndex) {
		return HttpClientHelper.post(token, NOTEPAD + "list", HttpClientHelper.params("kind", kind, "PageIndex", pageIndex));
	}

	public static String getNotepad(String token, int notepadId) {
		return HttpClientHelper.post(token, NOTEPAD + "get", HttpClientHelper.params("id", notepadId));
	}

	/**
	 * Adds (notepadId 0) or updates a note. staffIds: the staff it is shared with (ids joined by
	 * commas); shareType 1 takes the sharing away.
	 */
	public static String saveNotepad(String token, int notepadId, String title, String content, int shareType,
			String staffIds) {
		return HttpClientHelper.post(token, NOTEPAD + (notepadId > 0 ? "update" : "add"), HttpClientHelper.params("id",
				notepadId, "title", title, "content", content, "shareType", shareType, "staffIds", staffIds));
	}

	public static String deleteNotepad(String token, int notepadId) {
		return HttpClientHelper.post(token, NOTEPAD + "delete", HttpClientHelper.params("id", notepadId));
	}
}
