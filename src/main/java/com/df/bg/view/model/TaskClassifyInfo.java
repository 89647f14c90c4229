package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task category of a project (JSON keys id, name, projectId).
 */
public class TaskClassifyInfo implements Parcelable {

	int id;
	String name;
	int projectId;
	public static final Parcelable.Creator CREATOR = new TaskClassifyInfoCreator();

	public TaskClassifyInfo() {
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
		return projectId;
	}

	public final void setProjectId(int projectId) {
		this.projectId = projectId;
	}

	/** Order: id, name, projectId. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeInt(projectId);
	}
}
