/*
 * Holds one group member: id, a StaffInfo in category, status, level, a public name and role, and
 * score. writeToParcel writes them in that order for the CREATOR's reader. name and role are
 * public, so code can assign them without the setters; role and score have setters but no getters
 * here.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupMemberInfo implements Parcelable {

	public String name;
	int id;
	StaffInfo category;
	int status;
	public int role;
	/**
	 * Android finds the reader for this type through this public static field named CREATOR.
	 */
	public static final Parcelable.Creator CREATOR = new GroupMemberInfoCreator();
	int level;
	int score;

	public GroupMemberInfo() {
	}

	public int describeContents() {
		return 0;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final int getId() {
		return id;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Order is id, category, status, level, name, role, score. Ints and a string are interleaved,
	 * so the reader must match the type at each step.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeSerializable(category);
		parcel.writeInt(status);
		parcel.writeInt(level);
		parcel.writeString(name);
		parcel.writeInt(role);
		parcel.writeInt(score);
	}

	public final void setRole(int role) {
		this.role = role;
	}

	public final int getLevel() {
		return  level;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setLevel(int level) {
		this.level = level;	
	}

	public final void setName(String name) {
		this.name = name;	
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getStatus() {
		return  status;
	}

	public final String getName() {
		return name;
	}
}
