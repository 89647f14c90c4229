package com.df.bg.request;

import com.df.bg.net.HttpClientHelper;

/**
 * The image centre's album operations (/bg/album/...): each answers the raw text (see
 * HttpClientHelper). The list answers a JSON array of AlbumInfo objects, changes {"albumid": id}.
 */
public class PictureRequest {

	private static final String ALBUM = HttpClientHelper.HOST + "/bg/album/";
	private static final PictureRequest instance = new PictureRequest();

	public static PictureRequest getInstance() {
		return instance;
	}

	/** Up to size albums I may see, newest first, after the album lastAlbumId (0: from the newest). */
	public static String getAlbums(String token, int pageStart, int lastAlbumId, int size) {
		return HttpClientHelper.post(token, ALBUM + "list", HttpClientHelper.params("pageStart", pageStart, "lastId",
				lastAlbumId, "size", size));
	}

	/** Adds (albumId 0) or updates an album; shareType 1 public, 0 private; managers: staff ids joined by commas. */
	public static String saveAlbum(String token, int albumId, String name, String intro, int shareType, String managerIds) {
		return HttpClientHelper.post(token, ALBUM + (albumId > 0 ? "update" : "add"), HttpClientHelper.params("id", albumId,
				"name", name, "intro", intro, "shareType", shareType, "managers", managerIds));
	}

	/** Makes a picture the cover of its album. */
	public static String setCover(String token, int pictureId) {
		return HttpClientHelper.post(token, ALBUM + "cover", HttpClientHelper.params("pictureId", pictureId));
	}
}
