package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project that tasks belong to (JSON keys id, name).
 */
public class TaskProjectInfo implements Parcelable {

	int id;
	String name;
	public static final Parcelable.Creator CREATOR = new TaskProjectInfoCreator();

	public TaskProjectInfo() {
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

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getProjectId() {
		return id;
	}

	/** Order: id, name. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
	}
}
