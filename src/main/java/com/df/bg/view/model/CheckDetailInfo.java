package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How one attendance day was signed in and out, from the remark of a ChecksInfo
 * (CheckRemarkParser): per punch its type (手机, 网页登记 or 指纹), the IP of a web punch, and the
 * position name, street address and face photo of a phone punch.
 */
public class CheckDetailInfo implements Parcelable {

	String inCheckType;
	String inIp;
	String inPosition;
	String inAddress;
	String inFacePic;
	String outCheckType;
	String outIp;
	String outPosition;
	String outAddress;
	String outFacePic;
	public static final Parcelable.Creator CREATOR = new CheckDetailInfoCreator();

	public CheckDetailInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final String getInCheckType() {
		return inCheckType;
	}

	public final void setInCheckType(String inCheckType) {
		this.inCheckType = inCheckType;
	}

	public final String getInIp() {
		return inIp;
	}

	public final void setInIp(String inIp) {
		this.inIp = inIp;
	}

	public final String getInPosition() {
		return inPosition;
	}

	public final void setInPosition(String inPosition) {
		this.inPosition = inPosition;
	}

	public final String getInAddress() {
		return inAddress;
	}

	public final void setInAddress(String inAddress) {
		this.inAddress = inAddress;
	}

	public final String getInFacePic() {
		return inFacePic;
	}

	public final void setInFacePic(String inFacePic) {
		this.inFacePic = inFacePic;
	}

	public final String getOutCheckType() {
		return outCheckType;
	}

	public final void setOutCheckType(String outCheckType) {
		this.outCheckType = outCheckType;
	}

	public final String getOutIp() {
		return outIp;
	}

	public final void setOutIp(String outIp) {
		this.outIp = outIp;
	}

	public final String getOutPosition() {
		return outPosition;
	}

	public final void setOutPosition(String outPosition) {
		this.outPosition = outPosition;
	}

	public final String getOutAddress() {
		return outAddress;
	}

	public final void setOutAddress(String outAddress) {
		this.outAddress = outAddress;
	}

	public final String getOutFacePic() {
		return outFacePic;
	}

	public final void setOutFacePic(String outFacePic) {
		this.outFacePic = outFacePic;
	}

	/**
	 * Order: the five in fields, then the five out fields, each as type, ip, position, address,
	 * face photo.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(inCheckType);
		parcel.writeString(inIp);
		parcel.writeString(inPosition);
		parcel.writeString(inAddress);
		parcel.writeString(inFacePic);
		parcel.writeString(outCheckType);
		parcel.writeString(outIp);
		parcel.writeString(outPosition);
		parcel.writeString(outAddress);
		parcel.writeString(outFacePic);
	}
}
