package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How a schedule reminds its owner: remindType 0 off, 1 短信, 2 邮件, 3 系统; aheadMinutes before the
 * start; the phone number or e-mail address the reminder goes to.
 */
public class RemindSetting implements Parcelable {

	int remindType;
	int aheadMinutes;
	String phoneNumber;
	String email;
	public static final Parcelable.Creator CREATOR = new RemindSettingCreator();

	public RemindSetting() {
	}

	public int describeContents() {
		return 0;
	}

	public final int getRemindType() {
		return remindType;
	}

	public final void setRemindType(int remindType) {
		this.remindType = remindType;
	}

	public final int getAheadMinutes() {
		return aheadMinutes;
	}

	public final void setAheadMinutes(int aheadMinutes) {
		this.aheadMinutes = aheadMinutes;
	}

	public final String getPhoneNumber() {
		return phoneNumber;
	}

	public final void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final int getType() {
		return remindType;
	}

	/** Order: remindType, aheadMinutes, phoneNumber, email. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(remindType);
		parcel.writeInt(aheadMinutes);
		parcel.writeString(phoneNumber);
		parcel.writeString(email);
	}
}
