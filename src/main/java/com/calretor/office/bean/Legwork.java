/*
 * Serializable data holder for one field-work entry: the creator's full name, status, a doubt
 * reason, position and shift names, location, picture URL, post time and remark. It has only the
 * default constructor, so every field starts at null or 0 until a setter runs.
 */
package com.calretor.office.bean;

import java.io.Serializable;

public class Legwork implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after fields are added or
	 * reordered.
	 */
	private static final long serialVersionUID = -1401410690126198363L;
	private String createMemberFullName;
	private int curStatus;
	private String doubtReason;
	private String legworkPositionName;
	private String legworkShiftName;

	public String getCreateMemberFullName() {
		return createMemberFullName;
	}

	public void setCreateMemberFullName(String createMemberFullName) {
		this.createMemberFullName = createMemberFullName;
	}

	public int getCurStatus() {
		return curStatus;
	}

	public void setCurStatus(int curStatus) {
		this.curStatus = curStatus;
	}

	public String getDoubtReason() {
		return doubtReason;
	}

	public void setDoubtReason(String doubtReason) {
		this.doubtReason = doubtReason;
	}

	public String getLegworkPositionName() {
		return legworkPositionName;
	}

	public void setLegworkPositionName(String legworkPositionName) {
		this.legworkPositionName = legworkPositionName;
	}

	public String getLegworkShiftName() {
		return legworkShiftName;
	}

	public void setLegworkShiftName(String legworkShiftName) {
		this.legworkShiftName = legworkShiftName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public long getPostTime() {
		return postTime;
	}

	public void setPostTime(long postTime) {
		this.postTime = postTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Declared after the accessors; Java allows fields anywhere in the class body, so these four
	 * are ordinary members like the ones above.
	 */
	private String location;
	private String pictureUrl;
	private long postTime;
	private String remark;
}
