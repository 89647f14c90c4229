/*
 * Holds one bookmark class, its id, name and count, and writes those three values to a Parcel in
 * that order for the CREATOR's reader. toString exposes the name, so a list that renders items
 * with toString shows classes by name.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookmarkClassInfo  implements Parcelable {

	public static final Parcelable.Creator CREATOR = new BookmarkClassInfoCreator();
    int id;
	String name;
	int count;

	public BookmarkClassInfo() {

	}

	public final int getCount() {
		return count;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Order is id, name, count.
	 */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeInt(count);
	}
	/** The name: a choice list shows classes by it. */
	@Override
	public String toString() {
		// A class with no name set yields null here.
		return name;
	}
}
