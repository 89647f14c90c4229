package com.df.ui.util;

import android.content.Context;
import android.content.Intent;

import com.calretor.office.bean.MemberInfo;
import com.df.ui.main.LoginActivity;
import com.calretor.office.util.AccountUtils;
import com.df.ui.bean.LoginInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * The signed-in user of the later (H5/OpenIM) df screens: the login that the program stored
 * (AccountUtils) and the members it keeps.
 */
public class UserUtil {

	public static String getToken(Context context) {
		return AccountUtils.getToken(context);
	}

	/** The token for the "authentication: base" header; "" when nobody has signed in. */
	public static String getAuthToken(Context context) {
		return AccountUtils.getToken(context);
	}

	public static String getSex(Context context) {
		return AccountUtils.getSex(context);
	}

	public static LoginInfo getLoginInfo(Context context) {
		LoginInfo info = new LoginInfo();
		info.setToken(AccountUtils.getToken(context));
		info.setMemberId(AccountUtils.getMemberId(context));
		info.setLoginName(AccountUtils.getLoginName(context));
		info.setFullName(AccountUtils.getFullName(context));
		info.setFacePic(AccountUtils.getFacePic(context));
		info.setDescription(AccountUtils.getDescription(context));
		return info;
	}

	/** The latest login row that the df login saved, null when there is none (never signed in, or logged out). */
	public static LoginInfo getUserInfo(Context context) {
		List<LoginInfo> rows = DataSupport.findAll(LoginInfo.class);
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	public static LoginInfo getCurrentUser(Context context) {
		return getLoginInfo(context);
	}

	/** The signed-in user's member record, null when it is not stored. */
	public static MemberInfo getMemberInfo(Context context) {
		return AccountUtils.findMemberById(context, AccountUtils.getMemberId(context));
	}

	public static MemberInfo getMemberInfo(Context context, int memberId) {
		return AccountUtils.findMemberById(context, memberId);
	}

	public static MemberInfo getMemberInfo(Context context, String guid) {
		return AccountUtils.findMemberByGuid(context, guid);
	}

	/** Opens the df login screen. */
	public static void gotoLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
