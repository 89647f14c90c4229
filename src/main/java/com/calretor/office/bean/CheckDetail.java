/*
 * Plain data holder for one check record: a shift id and name, in and out times, status codes, a
 * remark, linked overtime, leave and overtime-workflow ids, and a CheckInfos text. It is read and
 * written only through its getters, setters and constructors; no values are checked or derived.
 * The no-arg constructor leaves numbers at 0 and strings at null, and the all-fields constructor
 * sets all twelve at once.
 */
package com.calretor.office.bean;

public class CheckDetail {
	private long Id;

	private long WorkShiftId;

	private String WorkShiftName;

	/**
	 * InTime and OutTime are kept as long values; no unit or conversion is applied here.
	 */
	private long InTime;

	private long OutTime;

	private int CheckStatus;

	private String Remark;

	private int CurStatus;

	private long OverTimeId;

	private long LeaveId;

	/**
	 * Held as one String rather than a list of objects; nothing here parses it.
	 */
	private String CheckInfos;

	private long OverTimeWorkflowId;
	
	public CheckDetail() {
		super();
	}

	/**
	 * Twelve parameters, many of them long, so swapping two of the same type still compiles and
	 * silently moves values between fields.
	 */
	public CheckDetail(long id, long workShiftId, String workShiftName, long inTime, long outTime, int checkStatus,
			String remark, int curStatus, long overTimeId, long leaveId, String checkInfos, long overTimeWorkflowId) {
		super();
		Id = id;
		WorkShiftId = workShiftId;
		WorkShiftName = workShiftName;
		InTime = inTime;
		OutTime = outTime;
		CheckStatus = checkStatus;
		Remark = remark;
		CurStatus = curStatus;
		OverTimeId = overTimeId;
		LeaveId = leaveId;
		CheckInfos = checkInfos;
		OverTimeWorkflowId = overTimeWorkflowId;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public long getWorkShiftId() {
		return WorkShiftId;
	}

	public void setWorkShiftId(long workShiftId) {
		WorkShiftId = workShiftId;
	}

	public String getWorkShiftName() {
		return WorkShiftName;
	}

	public void setWorkShiftName(String workShiftName) {
		WorkShiftName = workShiftName;
	}

	public long getInTime() {
		return InTime;
	}

	public void setInTime(long inTime) {
		InTime = inTime;
	}

	public long getOutTime() {
		return OutTime;
	}

	public void setOutTime(long outTime) {
		OutTime = outTime;
	}

	public int getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(int checkStatus) {
		CheckStatus = checkStatus;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public int getCurStatus() {
		return CurStatus;
	}

	public void setCurStatus(int curStatus) {
		CurStatus = curStatus;
	}

	public long getOverTimeId() {
		return OverTimeId;
	}

	public void setOverTimeId(long overTimeId) {
		OverTimeId = overTimeId;
	}

	public long getLeaveId() {
		return LeaveId;
	}

	public void setLeaveId(long leaveId) {
		LeaveId = leaveId;
	}

	public String getCheckInfos() {
		return CheckInfos;
	}

	public void setCheckInfos(String checkInfos) {
		CheckInfos = checkInfos;
	}

	public long getOverTimeWorkflowId() {
		return OverTimeWorkflowId;
	}

	public void setOverTimeWorkflowId(long overTimeWorkflowId) {
		OverTimeWorkflowId = overTimeWorkflowId;
	}

	/**
	 * String fields print in single quotes and null ones as 'null', so a record built with the
	 * no-arg constructor shows Remark='null' and Id=0.
	 */
	@Override
	public String toString() {
		return "CheckDetail{" +
				"Id=" + Id +
				", WorkShiftId=" + WorkShiftId +
				", WorkShiftName='" + WorkShiftName + '\'' +
				", InTime=" + InTime +
				", OutTime=" + OutTime +
				", CheckStatus=" + CheckStatus +
				", Remark='" + Remark + '\'' +
				", CurStatus=" + CurStatus +
				", OverTimeId=" + OverTimeId +
				", LeaveId=" + LeaveId +
				", CheckInfos='" + CheckInfos + '\'' +
				", OverTimeWorkflowId=" + OverTimeWorkflowId +
				'}';
	}
}
