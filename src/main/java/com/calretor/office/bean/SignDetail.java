/*
 * Data holder for one detailed sign-in record. It has all twelve fields of CheckDetail with the
 * same types, plus No, MemberId and CheckDate. Values pass straight through the getters and
 * setters with no checks or conversions. The no-arg constructor leaves numbers at 0 and strings at
 * null, and the fifteen-argument constructor sets every field.
 */
package com.calretor.office.bean;

public class SignDetail {
	private int CurStatus;

	/**
	 * A single String of check information; nothing here turns it into objects.
	 */
	private String CheckInfos;

	private long OverTimeId;

	private long WorkShiftId;

	private String No;

	private long OverTimeWorkflowId;

	/**
	 * MemberId is an int, while the record's own Id below is a long.
	 */
	private int MemberId;

	private int CheckStatus;

	/**
	 * OutTime, InTime and CheckDate are raw long values; no unit is applied here.
	 */
	private long OutTime;

	private long LeaveId;

	private long InTime;

	private long Id;

	private long CheckDate;

	private String Remark;

	private String WorkShiftName;
	
	public SignDetail() {
		super();
	}

	/**
	 * The parameter order is neither alphabetical nor the field order of CheckDetail. With eight
	 * long parameters, swapping, say, inTime and outTime compiles and silently stores each in the
	 * other's field.
	 */
	public SignDetail(int curStatus, String checkInfos, long overTimeId, long workShiftId, String no,
			long overTimeWorkflowId, int memberId, int checkStatus, long outTime, long leaveId, long inTime, long id,
			long checkDate, String remark, String workShiftName) {
		super();
		CurStatus = curStatus;
		CheckInfos = checkInfos;
		OverTimeId = overTimeId;
		WorkShiftId = workShiftId;
		No = no;
		OverTimeWorkflowId = overTimeWorkflowId;
		MemberId = memberId;
		CheckStatus = checkStatus;
		OutTime = outTime;
		LeaveId = leaveId;
		InTime = inTime;
		Id = id;
		CheckDate = checkDate;
		Remark = remark;
		WorkShiftName = workShiftName;
	}

	public int getCurStatus() {
		return CurStatus;
	}

	public void setCurStatus(int curStatus) {
		CurStatus = curStatus;
	}

	public String getCheckInfos() {
		return CheckInfos;
	}

	public void setCheckInfos(String checkInfos) {
		CheckInfos = checkInfos;
	}

	public long getOverTimeId() {
		return OverTimeId;
	}

	public void setOverTimeId(long overTimeId) {
		OverTimeId = overTimeId;
	}

	public long getWorkShiftId() {
		return WorkShiftId;
	}

	public void setWorkShiftId(long workShiftId) {
		WorkShiftId = workShiftId;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public long getOverTimeWorkflowId() {
		return OverTimeWorkflowId;
	}

	public void setOverTimeWorkflowId(long overTimeWorkflowId) {
		OverTimeWorkflowId = overTimeWorkflowId;
	}

	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public int getCheckStatus() {
		return CheckStatus;
	}

	public void setCheckStatus(int checkStatus) {
		CheckStatus = checkStatus;
	}

	public long getOutTime() {
		return OutTime;
	}

	public void setOutTime(long outTime) {
		OutTime = outTime;
	}

	public long getLeaveId() {
		return LeaveId;
	}

	public void setLeaveId(long leaveId) {
		LeaveId = leaveId;
	}

	public long getInTime() {
		return InTime;
	}

	public void setInTime(long inTime) {
		InTime = inTime;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public long getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(long checkDate) {
		CheckDate = checkDate;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public String getWorkShiftName() {
		return WorkShiftName;
	}

	public void setWorkShiftName(String workShiftName) {
		WorkShiftName = workShiftName;
	}

	/**
	 * Prints every field in declaration order, with strings quoted, so null text shows as 'null'.
	 */
	@Override
	public String toString() {
		return "SignDetail{" +
				"CurStatus=" + CurStatus +
				", CheckInfos='" + CheckInfos + '\'' +
				", OverTimeId=" + OverTimeId +
				", WorkShiftId=" + WorkShiftId +
				", No='" + No + '\'' +
				", OverTimeWorkflowId=" + OverTimeWorkflowId +
				", MemberId=" + MemberId +
				", CheckStatus=" + CheckStatus +
				", OutTime=" + OutTime +
				", LeaveId=" + LeaveId +
				", InTime=" + InTime +
				", Id=" + Id +
				", CheckDate=" + CheckDate +
				", Remark='" + Remark + '\'' +
				", WorkShiftName='" + WorkShiftName + '\'' +
				'}';
	}
}
