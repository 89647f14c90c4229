package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A node of a workflow that a work item can go to (a next node, or an earlier one to reject to):
 * its id and name, its pass type (0 one approver passes it on, 1 all must pass), its approval
 * mode (0 the approvers are picked freely, 1 from the node's staff, 2 the direct supervisor) and
 * its staff (JSON staff list). The approval screen reads these under the second names below.
 */
public class WorkNextNodeList implements Parcelable {

	int id;
	String name;
	int passType;
	int approveMode;
	String staffs;

	public static final Parcelable.Creator CREATOR = new WorkNextNodeListCreator();

	public WorkNextNodeList() {
	}

	public int describeContents() {
		return 0;
	}

	/** Order: id, name, passType, approveMode, staffs. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeString(name);
		parcel.writeInt(passType);
		parcel.writeInt(approveMode);
		parcel.writeString(staffs);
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

	public final int getPassType() {
		return passType;
	}

	public final void setPassType(int passType) {
		this.passType = passType;
	}

	public final int getApproveMode() {
		return approveMode;
	}

	public final void setApproveMode(int approveMode) {
		this.approveMode = approveMode;
	}

	public final String getStaffs() {
		return staffs;
	}

	public final void setStaffs(String staffs) {
		this.staffs = staffs;
	}

	/** The id. */
	public final int getNodeId() {
		return id;
	}

	/** The name. */
	public final String getNodeName() {
		return name;
	}

	/** The pass type. */
	public final int getStatus() {
		return passType;
	}

	/** The approval mode. */
	public final int getDepth() {
		return approveMode;
	}

	/** The staff (JSON). */
	public final String getNodeCode() {
		return staffs;
	}
}
