// Stand-in for the OpenIM SDK's YWTribeMember: one member of a tribe and its role.
package com.alibaba.mobileim.gingko.model.tribe;

public class YWTribeMember {

	public static final int ROLE_MEMBER = 0;
	public static final int ROLE_MASTER = 1;

	private final String userId;
	private final String showName;
	private final String avatarPath;
	private final int tribeRole;

	public YWTribeMember(String userId, String showName, String avatarPath, int tribeRole) {
		this.userId = userId;
		this.showName = showName;
		this.avatarPath = avatarPath;
		this.tribeRole = tribeRole;
	}

	public String getUserId() {
		return userId;
	}

	/** The name the app's profile callback gives, else the user id. */
	public String getShowName() {
		return showName == null || showName.isEmpty() ? userId : showName;
	}

	/** The service keeps no pictures: null unless the app's profile callback knows one. */
	public String getAvatarPath() {
		return avatarPath;
	}

	public int getTribeRole() {
		return tribeRole;
	}
}
