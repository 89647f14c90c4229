/*
 * Holds one group application: id, count, a StaffInfo in category, a public size, description and
 * name, and a flag. These go to a Parcel as id, category, count, name, description, size, flag.
 * The three public fields can be assigned directly as well as through their setters, and the
 * parcel carries whatever was last assigned either way.
 */
package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupApply implements Parcelable {

	int id;
	int count;
	StaffInfo category;
    /**
     * Public, so other code may set these three without the setters.
     */
    public int size;
    public String description;
    public String name;
	int flag;
	public static final Parcelable.Creator CREATOR = new GroupApplyCreator();

	public GroupApply() {
	}

	public int describeContents() {
		return 0;
	}

	public final StaffInfo getCategory() {
		return category;
	}

	public final int getCount() {
		return count;
	}

	public final String getDescription() {
		return description;
	}

	public final int getId() {
		return id;
	}

	public final String getName() {
		return name;
	}

	public final void setCategory(StaffInfo category) {
		this.category = category;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		// writeSerializable accepts only a Serializable, so StaffInfo must stay Serializable for
		// this to compile.
		parcel.writeSerializable(category);
		parcel.writeInt(count);
        parcel.writeString(name);
        parcel.writeString(description);
        parcel.writeInt(size);
        parcel.writeInt(flag);
		}

}
