/*
 * Plain data holder for one check entry: position name and id, a face picture string, check type,
 * sign-in type, address, check time, id, IP text and a positions string. Values pass straight
 * through the getters and setters with no checks. The no-arg constructor leaves numbers at 0 and
 * strings at null, and the ten-argument constructor fills every field.
 */
package com.calretor.office.bean;

public class CheckInfo {
	private String PositionName;

	private String FacePic;

	/**
	 * PositionsId is a numeric id, while Positions below is a separate free-text field; neither is
	 * derived from the other.
	 */
	private long PositionsId;

	private int CheckType;

	private String SignInType;

	private String Address;

	/**
	 * Kept as a long; no unit or formatting is applied here.
	 */
	private long CheckTime;

	private long Id;

	private String IpAdr;

	private String Positions;
	
	public CheckInfo() {
		super();
	}

	/**
	 * Argument order differs from field order in toString only by layout; strings and longs
	 * alternate, so a misplaced string or long argument still compiles.
	 */
	public CheckInfo(String positionName, String facePic, long positionsId, int checkType, String signInType,
			String address, long checkTime, long id, String ipAdr, String positions) {
		super();
		PositionName = positionName;
		FacePic = facePic;
		PositionsId = positionsId;
		CheckType = checkType;
		SignInType = signInType;
		Address = address;
		CheckTime = checkTime;
		Id = id;
		IpAdr = ipAdr;
		Positions = positions;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getFacePic() {
		return FacePic;
	}

	public void setFacePic(String facePic) {
		FacePic = facePic;
	}

	public long getPositionsId() {
		return PositionsId;
	}

	public void setPositionsId(long positionsId) {
		PositionsId = positionsId;
	}

	public int getCheckType() {
		return CheckType;
	}

	public void setCheckType(int checkType) {
		CheckType = checkType;
	}

	public String getSignInType() {
		return SignInType;
	}

	public void setSignInType(String signInType) {
		SignInType = signInType;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public long getCheckTime() {
		return CheckTime;
	}

	public void setCheckTime(long checkTime) {
		CheckTime = checkTime;
	}

	public long getId() {
		return Id;
	}

	public void setId(long id) {
		Id = id;
	}

	public String getIpAdr() {
		return IpAdr;
	}

	public void setIpAdr(String ipAdr) {
		IpAdr = ipAdr;
	}

	public String getPositions() {
		return Positions;
	}

	public void setPositions(String positions) {
		Positions = positions;
	}

	/**
	 * String fields print quoted, so a null address shows as Address='null'.
	 */
	@Override
	public String toString() {
		return "CheckInfo{" +
				"PositionName='" + PositionName + '\'' +
				", FacePic='" + FacePic + '\'' +
				", PositionsId=" + PositionsId +
				", CheckType=" + CheckType +
				", SignInType='" + SignInType + '\'' +
				", Address='" + Address + '\'' +
				", CheckTime=" + CheckTime +
				", Id=" + Id +
				", IpAdr='" + IpAdr + '\'' +
				", Positions='" + Positions + '\'' +
				'}';
	}
}
