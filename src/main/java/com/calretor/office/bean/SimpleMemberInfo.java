package com.calretor.office.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 被@的成员: member id and name, passed between screens as a Parcelable. Two entries with the
 * same id and name are equal, so a member can be taken out of a selection list again.
 */
public class SimpleMemberInfo implements Parcelable {

	private int id;
	private String name;

	public SimpleMemberInfo(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof SimpleMemberInfo))
			return false;
		SimpleMemberInfo other = (SimpleMemberInfo) o;
		return id == other.id
				&& (name == null ? other.name == null : name.equals(other.name));
	}

	@Override
	public int hashCode() {
		return 31 * id + (name == null ? 0 : name.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(name);
	}

	public static final Parcelable.Creator<SimpleMemberInfo> CREATOR = new Parcelable.Creator<SimpleMemberInfo>() {

		@Override
		public SimpleMemberInfo createFromParcel(Parcel source) {
			return new SimpleMemberInfo(source.readInt(), source.readString());
		}

		@Override
		public SimpleMemberInfo[] newArray(int size) {
			return new SimpleMemberInfo[size];
		}
	};
}
