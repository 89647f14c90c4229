package com.df.ui.bean;

import org.litepal.crud.DataSupport;

/**
 * The signed-in user's login: the token and the user's own member fields; the df login also keeps the
 * server's Member object (JSON text) and the encrypted password.
 */
public class LoginInfo extends DataSupport {

	private String Token;
	private int MemberId;
	private String LoginName;
	private String FullName;
	private String FacePic;
	private String Description;
	private String Member;
	private String Pwd;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public int getMemberId() {
		return MemberId;
	}

	public void setMemberId(int memberId) {
		MemberId = memberId;
	}

	public String getLoginName() {
		return LoginName;
	}

	public void setLoginName(String loginName) {
		LoginName = loginName;
	}

	public String getFullName() {
		return FullName;
	}

	public void setFullName(String fullName) {
		FullName = fullName;
	}

	public String getFacePic() {
		return FacePic;
	}

	public void setFacePic(String facePic) {
		FacePic = facePic;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getMember() {
		return Member;
	}

	public void setMember(String member) {
		Member = member;
	}

	public String getPwd() {
		return Pwd;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}
}
