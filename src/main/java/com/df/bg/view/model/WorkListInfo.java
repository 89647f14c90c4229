package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A work item (one run of a workflow). Fields:
 * id: the work item's id;
 * workflowId: the workflow it runs;
 * name: its title;
 * title: the staff of the current node (JSON staff list);
 * content: the staff of the current node who have still to act (JSON staff list);
 * state: 0 in progress, 1 ended, 2 ended by force, 3 cancelled, 4 rejected to its originator, 5 recalled;
 * status: 0 until an approver has acted on it (it can be recalled only then);
 * type: the current node's id;
 * level: the workflow's version (the flow type the node calls take);
 * count: where the current node stands: 0 first, 1 in between, 2 last;
 * sortIndex: the current node's pass type: 0 one approver passes it on, 1 all must pass (while content lists
 * several staff, an approver's pass then waits for the others and picks no next approver);
 * code: the time it was started (list);
 * startTime: the time it was started (detail);
 * endTime: the workflow's name;
 * createTime: the work type's name;
 * department: the current node's name;
 * attachment: the approval records (JSON);
 * owner: the attachments (JSON);
 * remark: the form (html);
 * user: the originator.
 * The edit screen reads some of them under the second names below.
 */
public class WorkListInfo implements Parcelable {

	int id;
	int workflowId;
	String name;
	String title;
	String content;
	int state;
	int status;
	int type;
	int level;
	int count;
	int sortIndex;
	String code;
	String startTime;
	String endTime;
	String createTime;
	String department;
	String attachment;
	String owner;
	String remark;
	StaffInfo user;

	public static final Parcelable.Creator CREATOR = new WorkListInfoCreator();

	public WorkListInfo() {
	}

	public int describeContents() {
		return 0;
	}

	/** Order: the fields as declared; WorkListInfoCreator reads them back in the same order. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeInt(id);
		parcel.writeInt(workflowId);
		parcel.writeString(name);
		parcel.writeString(title);
		parcel.writeString(content);
		parcel.writeInt(state);
		parcel.writeInt(status);
		parcel.writeInt(type);
		parcel.writeInt(level);
		parcel.writeInt(count);
		parcel.writeInt(sortIndex);
		parcel.writeString(code);
		parcel.writeString(startTime);
		parcel.writeString(endTime);
		parcel.writeString(createTime);
		parcel.writeString(department);
		parcel.writeString(attachment);
		parcel.writeString(owner);
		parcel.writeString(remark);
		parcel.writeSerializable(user);
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final int getWorkflowId() {
		return workflowId;
	}

	public final void setWorkflowId(int workflowId) {
		this.workflowId = workflowId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getState() {
		return state;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getSortIndex() {
		return sortIndex;
	}

	public final void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	public final String getCode() {
		return code;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getDepartment() {
		return department;
	}

	public final void setDepartment(String department) {
		this.department = department;
	}

	public final String getAttachment() {
		return attachment;
	}

	public final void setAttachment(String attachment) {
		this.attachment = attachment;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final StaffInfo getUser() {
		return user;
	}

	public final void setUser(StaffInfo user) {
		this.user = user;
	}

	/** The id. */
	public final int getWorkId() {
		return id;
	}

	/** The work type's name (createTime). */
	public final String getTypeName() {
		return createTime;
	}

	/** The workflow's name (endTime). */
	public final String getWorkflowName() {
		return endTime;
	}

	/** The current node's staff (title). */
	public final String getStaffs() {
		return title;
	}

	/** The approval records (attachment). */
	public final String getApprovalList() {
		return attachment;
	}
}
