package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attachment (a file on the server): its id, file name, download address and size text.
 */
public class AccessoryInfo implements Parcelable {

	int id;
	String name;
	String url;
	String size;

	public static final Parcelable.Creator CREATOR = new AccessoryInfoCreator();

	public AccessoryInfo() {
	}

	public int describeContents() {
		return 0;
	}

	/** Order: id, name, url, size. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeString(url);
		parcel.writeString(size);
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getSize() {
		return size;
	}

	public final void setSize(String size) {
		this.size = size;
	}
}
