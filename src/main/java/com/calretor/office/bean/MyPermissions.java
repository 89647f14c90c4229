/*
 * Holds a team super-manager flag and an array of permission strings, with no checks or lookups.
 */
package com.calretor.office.bean;

import java.util.Arrays;

public class MyPermissions {
	private boolean isTeamSuperManager;
	private String[] Permissions;
	
	public MyPermissions() {
		super();
	}

	/**
	 * Stores the array reference it is given, and getPermissions returns that same reference, so
	 * callers share it.
	 */
	public MyPermissions(boolean isTeamSuperManager, String[] permissions) {
		super();
		this.isTeamSuperManager = isTeamSuperManager;
		Permissions = permissions;
	}

	public boolean isTeamSuperManager() {
		return isTeamSuperManager;
	}

	public void setTeamSuperManager(boolean isTeamSuperManager) {
		this.isTeamSuperManager = isTeamSuperManager;
	}

	public String[] getPermissions() {
		return Permissions;
	}

	public void setPermissions(String[] permissions) {
		Permissions = permissions;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the contents, or "null" when no array is set.
		return "Permission [isTeamSuperManager=" + isTeamSuperManager + ", Permissions=" + Arrays.toString(Permissions)
				+ "]";
	}
}
