package com.df.bg.view.model;

import java.io.Serializable;

/**
 * An album of the image centre. Serializable: passed in the "info" extra and read with
 * getSerializableExtra. shareType 1 = public, 0 = private; staffId/staffName = the owner; managers
 * holds a JSON array of {id, name}; coverUrl is the cover picture, picCount the number of pictures.
 */
public class AlbumInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	int albumId;
	String albumName;
	String intro;
	int shareType;
	int staffId;
	String staffName;
	String coverUrl;
	int picCount;
	String createTime;
	String managers;

	public AlbumInfo() {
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

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final int getShareType() {
		return shareType;
	}

	public final void setShareType(int shareType) {
		this.shareType = shareType;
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

	public final String getCoverUrl() {
		return coverUrl;
	}

	public final void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public final int getPicCount() {
		return picCount;
	}

	public final void setPicCount(int picCount) {
		this.picCount = picCount;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getManagers() {
		return managers;
	}

	public final void setManagers(String managers) {
		this.managers = managers;
	}
}
