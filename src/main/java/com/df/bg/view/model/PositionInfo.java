package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendance or field-work position to sign in at: id, name, street address, coordinate
 * ("lon,lat") and the error range in metres.
 */
public class PositionInfo implements Parcelable {

	int id;
	String name;
	String address;
	String coordinate;
	int errorScope;
	public static final Parcelable.Creator CREATOR = new PositionInfoCreator();

	public PositionInfo() {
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

	public final String getAddress() {
		return address;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getCoordinate() {
		return coordinate;
	}

	public final void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public final int getErrorScope() {
		return errorScope;
	}

	public final void setErrorScope(int errorScope) {
		this.errorScope = errorScope;
	}

	/** Order: id, name, address, coordinate, errorScope. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeString(address);
		parcel.writeString(coordinate);
		parcel.writeInt(errorScope);
	}
}
