package com.df.bg.view.model;

import org.json.JSONObject;

/**
 * A login answer of the legacy start screens (LoginView, RegisterActivity): the token and the
 * signed-in member (keys as the server sends them: Token, CanSwitchAccount, Member {ID,
 * LoginName, FullName, FacePic, Mobile, Email, Description, Sex}).
 */
public class UserModel {

	private String token;
	private boolean canSwitchAccount;
	private int memberId;
	private String loginName;
	private String fullName;
	private String facePic;
	private String mobile;
	private String email;
	private String description;
	private String sex;

	/** The login in answer, null when it holds none (an error or no answer). */
	public static UserModel parse(String answer) {
		try {
			JSONObject data = new JSONObject(answer);
			if (data.optString("Token").length() == 0) {
				return null;
			}
			UserModel user = new UserModel();
			user.token = data.optString("Token");
			user.canSwitchAccount = data.optBoolean("CanSwitchAccount");
			JSONObject member = data.optJSONObject("Member");
			if (member == null) {
				member = new JSONObject(data.optString("Member", "{}"));
			}
			user.memberId = member.optInt("ID");
			user.loginName = member.optString("LoginName");
			user.fullName = member.optString("FullName");
			user.facePic = member.optString("FacePic");
			user.mobile = member.optString("Mobile");
			user.email = member.optString("Email");
			user.description = member.optString("Description");
			user.sex = member.optString("Sex");
			return user;
		} catch (Exception e) {
			return null;
		}
	}

	public String getToken() {
		return token;
	}

	public boolean isCanSwitchAccount() {
		return canSwitchAccount;
	}

	public int getMemberId() {
		return memberId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getFullName() {
		return fullName;
	}

	public String getFacePic() {
		return facePic;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}

	public String getDescription() {
		return description;
	}

	public String getSex() {
		return sex;
	}
}
