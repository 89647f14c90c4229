package com.df.bg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.df.bg.db.query.AlbumQuery;
import com.df.bg.view.model.AlbumInfo;

import java.util.List;

/**
 * Writes the albums the server sent into the local album table (see AlbumQuery) for one user.
 */
public class BbsForumDao {

	private final Context context;

	public BbsForumDao(Context context) {
		this.context = context;
	}

	public void deleteAlbums(int userId) {
		AlbumQuery.database(context).delete("AlbumInfo", "userid = ?", new String[] { String.valueOf(userId) });
	}

	/** Stores the albums; an album already stored for the user is replaced. */
	public void saveAlbums(List albums, int userId) {
		SQLiteDatabase db = AlbumQuery.database(context);
		for (Object o : albums) {
			AlbumInfo album = (AlbumInfo) o;
			db.delete("AlbumInfo", "albumid = ? and userid = ?", new String[] { String.valueOf(album.getAlbumId()),
					String.valueOf(userId) });
			ContentValues values = new ContentValues();
			values.put("albumid", album.getAlbumId());
			values.put("albumname", album.getAlbumName());
			values.put("intro", album.getIntro());
			values.put("sharetype", album.getShareType());
			values.put("staffid", album.getStaffId());
			values.put("staffname", album.getStaffName());
			values.put("coverurl", album.getCoverUrl());
			values.put("piccount", album.getPicCount());
			values.put("createtime", album.getCreateTime());
			values.put("managers", album.getManagers());
			values.put("userid", userId);
			db.insert("AlbumInfo", null, values);
		}
	}
}
