/*
 * Serializable summary of one sign-in row: check details as text, an int id, a check date as long,
 * a No string and a member name. SignRecordsActivity builds lists of it with fastjson's parseArray
 * and passes single instances to SignDetailActivity as an Intent extra.
 */
package com.calretor.office.bean;

import java.io.Serializable;

public class Sign implements Serializable {
	/**
	 * A fixed serialVersionUID lets an Intent extra written by one build of the class be read back
	 * by the same class.
	 */
	private static final long serialVersionUID = -3976845998438380330L;
	/**
	 * CheckDeatils is spelled that way in the field, accessors and toString alike, so all of them
	 * must change together if it is renamed.
	 */
	private String CheckDeatils;
	/**
	 * An int here, whereas SignDetail and CheckDetail keep Id as long.
	 */
	private int Id;
	private long CheckDate;
	private String No;
	private String MemberName;
	
	public Sign() {
		super();
	}

	public Sign(String checkDeatils, int id, long checkDate, String no, String memberName) {
		super();
		CheckDeatils = checkDeatils;
		Id = id;
		CheckDate = checkDate;
		No = no;
		MemberName = memberName;
	}

	public String getCheckDeatils() {
		return CheckDeatils;
	}

	public void setCheckDeatils(String checkDeatils) {
		CheckDeatils = checkDeatils;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public long getCheckDate() {
		return CheckDate;
	}

	public void setCheckDate(long checkDate) {
		CheckDate = checkDate;
	}

	public String getNo() {
		return No;
	}

	public void setNo(String no) {
		No = no;
	}

	public String getMemberName() {
		return MemberName;
	}

	public void setMemberName(String memberName) {
		MemberName = memberName;
	}

	@Override
	public String toString() {
		return "Sign{" +
				"CheckDeatils='" + CheckDeatils + '\'' +
				", Id=" + Id +
				", CheckDate=" + CheckDate +
				", No='" + No + '\'' +
				", MemberName='" + MemberName + '\'' +
				'}';
	}
}
