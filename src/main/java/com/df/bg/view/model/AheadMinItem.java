package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A lead time a schedule reminder may have (R.array.schedule_select_time): its id, minutes and label.
 */
public class AheadMinItem implements Parcelable {

	int id;
	int minutes;
	String name;
	public static final Parcelable.Creator CREATOR = new AheadMinItemCreator();

	public AheadMinItem() {
	}

	public int describeContents() {
		return 0;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getMinutes() {
		return minutes;
	}

	public final void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	/** Order: id, minutes, name. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(minutes);
		parcel.writeString(name);
	}
}
