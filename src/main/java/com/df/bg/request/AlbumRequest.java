package com.df.bg.request;

import com.df.bg.net.HttpClientHelper;

import java.io.File;

/**
 * The image centre's picture operations (/bg/picture/...): each answers the raw text (see
 * HttpClientHelper). List and get answer a JSON array of AlbumPicture objects (get: none when the
 * picture is gone), changes {"pictureid": id}.
 */
public class AlbumRequest {

	private static final String PICTURE = HttpClientHelper.HOST + "/bg/picture/";
	private static final AlbumRequest instance = new AlbumRequest();

	public static AlbumRequest getInstance() {
		return instance;
	}

	/** Up to pageSize pictures of the album, newest first, after the picture lastId (0: from the newest). */
	public static String getPictureList(String token, int albumId, int offset, int lastId, int pageSize) {
		return HttpClientHelper.post(token, PICTURE + "list", HttpClientHelper.params("albumId", albumId, "offset", offset,
				"lastId", lastId, "size", pageSize));
	}

	public static String getPicture(String token, int pictureId) {
		return HttpClientHelper.post(token, PICTURE + "get", HttpClientHelper.params("id", pictureId));
	}

	/** Uploads an image into an album, or into a group's pictures (groupId not 0). */
	public static String uploadPicture(String token, int albumId, int groupId, String intro, File file) {
		return HttpClientHelper.upload(token, PICTURE + "upload", HttpClientHelper.params("albumId", albumId, "groupId",
				groupId, "intro", intro), "file", file);
	}

	public static String movePicture(String token, int pictureId, int albumId) {
		return HttpClientHelper.post(token, PICTURE + "move", HttpClientHelper.params("id", pictureId, "albumId", albumId));
	}

	public static String deletePicture(String token, int pictureId) {
		return HttpClientHelper.post(token, PICTURE + "delete", HttpClientHelper.params("id", pictureId));
	}
}
