package com.df.bg.util.parse;

import com.df.bg.view.model.AlbumInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Albums from a JSON array whose object keys are the AlbumInfo fields. An empty or unreadable text
 * gives an empty list.
 */
public class AlbumParser {

	public static LinkedList parseAlbums(String json) {
		LinkedList albums = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AlbumInfo album = new AlbumInfo();
				album.setAlbumId(o.optInt("albumId"));
				album.setAlbumName(o.optString("albumName"));
				album.setIntro(o.optString("intro"));
				album.setShareType(o.optInt("shareType"));
				album.setStaffId(o.optInt("staffId"));
				album.setStaffName(o.optString("staffName"));
				album.setCoverUrl(o.optString("coverUrl"));
				album.setPicCount(o.optInt("picCount"));
				album.setCreateTime(o.optString("createTime"));
				album.setManagers(o.optString("managers", "[]"));
				albums.add(album);
			}
		} catch (Exception e) {
			// no albums
		}
		return albums;
	}
}
