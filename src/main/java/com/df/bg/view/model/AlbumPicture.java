package com.df.bg.view.model;

import java.io.Serializable;

/**
 * A picture of an album. Serializable: passed in the "info" extra. id is the picture's id (the
 * list's paging cursor), picId the id of its stored image file; imageUrl contains "bgimg", and
 * the same url with "x_bgimg" is its thumbnail. staffId = who uploaded it, albumStaffId = the
 * album's owner.
 */
public class AlbumPicture implements Serializable {

	private static final long serialVersionUID = 1L;
	int id;
	int picId;
	int albumId;
	String albumName;
	String picName;
	String imageUrl;
	String intro;
	int staffId;
	String staffName;
	int albumStaffId;
	String createTime;

	public AlbumPicture() {
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getPicId() {
		return picId;
	}

	public final void setPicId(int picId) {
		this.picId = picId;
	}

	public final int getAlbumId() {
		return albumId;
	}

	public final void setAlbumId(int albumId) {
		this.albumId = albumId;
	}

	public final String getAlbumName() {
		return albumName;
	}

	public final void setAlbumName(String albumName) {
		this.albumName = albumName;
	}

	public final String getPicName() {
		return picName;
	}

	public final void setPicName(String picName) {
		this.picName = picName;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final int getStaffId() {
		return staffId;
	}

	public final void setStaffId(int staffId) {
		this.staffId = staffId;
	}

	public final String getStaffName() {
		return staffName;
	}

	public final void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public final int getAlbumStaffId() {
		return albumStaffId;
	}

	public final void setAlbumStaffId(int albumStaffId) {
		this.albumStaffId = albumStaffId;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
