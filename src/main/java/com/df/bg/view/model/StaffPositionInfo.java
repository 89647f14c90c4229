package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One field position a colleague reported ("外勤位置"): positionId (the report's id, newest
 * highest), the staff member, street address, coordinate ("lon,lat"), time, remark and photo.
 */
public class StaffPositionInfo implements Parcelable {

	int positionId;
	int staffId;
	String staffName;
	String faceUrl;
	String address;
	String coordinate;
	String postTime;
	String remark;
	String pictureUrl;
	public static final Parcelable.Creator CREATOR = new StaffPositionInfoCreator();

	public StaffPositionInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final int getPositionId() {
		return positionId;
	}

	public final void setPositionId(int positionId) {
		this.positionId = positionId;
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

	public final String getFaceUrl() {
		return faceUrl;
	}

	public final void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCoordinate() {
		return coordinate;
	}

	public final void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public final String getPostTime() {
		return postTime;
	}

	public final void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getPictureUrl() {
		return pictureUrl;
	}

	public final void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	/**
	 * Order: positionId, staffId, staffName, faceUrl, address, coordinate, postTime, remark,
	 * pictureUrl.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(positionId);
		parcel.writeInt(staffId);
		parcel.writeString(staffName);
		parcel.writeString(faceUrl);
		parcel.writeString(address);
		parcel.writeString(coordinate);
		parcel.writeString(postTime);
		parcel.writeString(remark);
		parcel.writeString(pictureUrl);
	}
}
