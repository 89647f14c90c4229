/*
 * Data holder for one field-work position: a numeric id, an errorScope value, a coordinate string
 * and a name, all set and read through plain accessors with no checks.
 */
package com.calretor.office.bean;

public class LegworkPosition {
	private int legworkPositionID;
	private int errorScope;
	/**
	 * Kept as a single String; nothing here splits or parses it.
	 */
	private String coordinate;
	private String legworkPositionName;

	public int getLegworkPositionID() {
		return legworkPositionID;
	}

	public void setLegworkPositionID(int legworkPositionID) {
		this.legworkPositionID = legworkPositionID;
	}

	public int getErrorScope() {
		return errorScope;
	}

	public void setErrorScope(int errorScope) {
		this.errorScope = errorScope;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getLegworkPositionName() {
		return legworkPositionName;
	}

	public void setLegworkPositionName(String legworkPositionName) {
		this.legworkPositionName = legworkPositionName;
	}

}
