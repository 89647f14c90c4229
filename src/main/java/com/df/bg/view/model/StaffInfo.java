package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A staff member (a user of the office). Parcelable, and Serializable because the other models
 * write it with writeSerializable. The picture is the head picture; the counts and scores belong
 * to the member's personal page and questions.
 */
public class StaffInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;
	int id;
	int trendCount;
	int scheduleCount;
	int focusCount;
	int followerCount;
	int totalScore;
	int usedScore;
	String name;
	String faceUrl;
	String sex;
	String birthday;
	String nativePlace;
	String cardId;
	String school;
	String degree;
	String tel;
	String qq;
	String officeTel;
	String address;
	String email;
	String intro;
	String remark;
	String deptName;

	public static final Parcelable.Creator CREATOR = new StaffInfoCreator();

	public StaffInfo() {
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order: the ints as declared (id first), then the Strings as declared; StaffInfoCreator reads
	 * them back in the same order.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(trendCount);
		parcel.writeInt(scheduleCount);
		parcel.writeInt(focusCount);
		parcel.writeInt(followerCount);
		parcel.writeInt(totalScore);
		parcel.writeInt(usedScore);
		parcel.writeString(name);
		parcel.writeString(faceUrl);
		parcel.writeString(sex);
		parcel.writeString(birthday);
		parcel.writeString(nativePlace);
		parcel.writeString(cardId);
		parcel.writeString(school);
		parcel.writeString(degree);
		parcel.writeString(tel);
		parcel.writeString(qq);
		parcel.writeString(officeTel);
		parcel.writeString(address);
		parcel.writeString(email);
		parcel.writeString(intro);
		parcel.writeString(remark);
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getTrendCount() {
		return trendCount;
	}

	public final void setTrendCount(int trendCount) {
		this.trendCount = trendCount;
	}

	public final int getScheduleCount() {
		return scheduleCount;
	}

	public final void setScheduleCount(int scheduleCount) {
		this.scheduleCount = scheduleCount;
	}

	public final int getFocusCount() {
		return focusCount;
	}

	public final void setFocusCount(int focusCount) {
		this.focusCount = focusCount;
	}

	public final int getFollowerCount() {
		return followerCount;
	}

	public final void setFollowerCount(int followerCount) {
		this.followerCount = followerCount;
	}

	public final int getTotalScore() {
		return totalScore;
	}

	public final void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public final int getUsedScore() {
		return usedScore;
	}

	public final void setUsedScore(int usedScore) {
		this.usedScore = usedScore;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getFaceUrl() {
		return faceUrl;
	}

	public final void setFaceUrl(String faceUrl) {
		this.faceUrl = faceUrl;
	}

	public final String getSex() {
		return sex;
	}

	public final void setSex(String sex) {
		this.sex = sex;
	}

	public final String getBirthday() {
		return birthday;
	}

	public final void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public final String getNativePlace() {
		return nativePlace;
	}

	public final void setNativePlace(String nativePlace) {
		this.nativePlace = nativePlace;
	}

	public final String getCardId() {
		return cardId;
	}

	public final void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public final String getSchool() {
		return school;
	}

	public final void setSchool(String school) {
		this.school = school;
	}

	public final String getDegree() {
		return degree;
	}

	public final void setDegree(String degree) {
		this.degree = degree;
	}

	public final String getTel() {
		return tel;
	}

	public final void setTel(String tel) {
		this.tel = tel;
	}

	public final String getQq() {
		return qq;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final String getOfficeTel() {
		return officeTel;
	}

	public final void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getIntro() {
		return intro;
	}

	public final void setIntro(String intro) {
		this.intro = intro;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final int getStaffId() {
		return id;
	}

	public final int getUserId() {
		return id;
	}

	public final String getStaffName() {
		return name;
	}

	public final String getAvatar() {
		return faceUrl;
	}

	public final String getAvatarUrl() {
		return faceUrl;
	}

	public final String getHeadIconUrl() {
		return faceUrl;
	}

	public final String getHeadUrl() {
		return faceUrl;
	}

	public final String getUserName() {
		return name;
	}

	public final String getHeadIcon() {
		return faceUrl;
	}

	/** The department (not parcelled; kept with the staff lists). */
	public final String getDeptName() {
		return deptName;
	}

	public final void setDeptName(String deptName) {
		this.deptName = deptName;
	}
}
