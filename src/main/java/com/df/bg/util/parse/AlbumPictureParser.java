package com.df.bg.util.parse;

import com.df.bg.view.model.AlbumPicture;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * Album pictures from a JSON array whose object keys are the AlbumPicture fields. An empty or
 * unreadable text gives an empty list.
 */
public class AlbumPictureParser {

	public static LinkedList parse(String json) {
		LinkedList pictures = new LinkedList();
		try {
			JSONArray array = new JSONArray(json.trim());
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				AlbumPicture picture = new AlbumPicture();
				picture.setId(o.optInt("id"));
				picture.setPicId(o.optInt("picId"));
				picture.setAlbumId(o.optInt("albumId"));
				picture.setAlbumName(o.optString("albumName"));
				picture.setPicName(o.optString("picName"));
				picture.setImageUrl(o.optString("imageUrl"));
				picture.setIntro(o.optString("intro"));
				picture.setStaffId(o.optInt("staffId"));
				picture.setStaffName(o.optString("staffName"));
				picture.setAlbumStaffId(o.optInt("albumStaffId"));
				picture.setCreateTime(o.optString("createTime"));
				pictures.add(picture);
			}
		} catch (Exception e) {
			// no pictures
		}
		return pictures;
	}
}
