package com.calretor.office.bean;

/**
 * 登录返回的Data: the token and the member object as JSON text.
 */
public class LoginInfo {

	private String Token;
	private String Member;

	public String getToken() {
		return Token;
	}

	public void setToken(String token) {
		Token = token;
	}

	public String getMember() {
		return Member;
	}

	public void setMember(String member) {
		Member = member;
	}
}
