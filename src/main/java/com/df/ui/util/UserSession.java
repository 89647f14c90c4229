package com.df.ui.util;

import android.content.Context;

import com.calretor.office.ui.DFApplication;
import com.calretor.office.util.AccountUtils;

import org.json.JSONObject;

/**
 * The signed-in user as the df screens read it: the login that the program stored (AccountUtils,
 * "AccessToken" preferences). The token serves every session key the API classes ask for. Flags
 * and ids that the login does not store come from the login's Member object when the server sends
 * them (AdminFlag, ManageFlag, OwnerFlag, Role, UserLevel, DocAccessLevel, CompanyId, HeadId,
 * HeadName), else 0 / "". The getters are static: BaseActivity's session fields of this type may
 * be called whether or not they are set.
 */
public class UserSession {

	private static Context context() {
		return DFApplication.getInstance();
	}

	public static String getToken() {
		return AccountUtils.getToken(context());
	}

	public static String getAccessToken() {
		return getToken();
	}

	public static String getSessionKey() {
		return getToken();
	}

	public static String getSessionId() {
		return getToken();
	}

	public static String getUserKey() {
		return getToken();
	}

	public static String getUserToken() {
		return getToken();
	}

	public static String getAccountId() {
		return getToken();
	}

	public static int getUserId() {
		return AccountUtils.getMemberId(context());
	}

	public static int getId() {
		return getUserId();
	}

	public static int getStaffId() {
		return getUserId();
	}

	public static String getLoginId() {
		return String.valueOf(getUserId());
	}

	public static String getUserCode() {
		return String.valueOf(getUserId());
	}

	public static String getLoginName() {
		return AccountUtils.getLoginName(context());
	}

	public static String getUserName() {
		return getLoginName();
	}

	public static String getPassword() {
		return AccountUtils.getPassword(context());
	}

	public static String getName() {
		return AccountUtils.getFullName(context());
	}

	public static String getHeadIconUrl() {
		return AccountUtils.getFacePic(context());
	}

	public static String getFaceUrl() {
		return getHeadIconUrl();
	}

	public static int getAdminFlag() {
		return member().optInt("AdminFlag");
	}

	public static int getManageFlag() {
		return member().optInt("ManageFlag");
	}

	public static int getOwnerFlag() {
		return member().optInt("OwnerFlag");
	}

	public static int getRole() {
		return member().optInt("Role");
	}

	public static int getUserRole() {
		return getRole();
	}

	public static int getUserLevel() {
		return member().optInt("UserLevel");
	}

	public static int getDocAccessLevel() {
		return member().optInt("DocAccessLevel");
	}

	public static int getCompanyId() {
		return member().optInt("CompanyId");
	}

	/** The user's supervisor, the default approver. */
	public static int getHeadId() {
		return member().optInt("HeadId");
	}

	public static String getHeadName() {
		return member().optString("HeadName");
	}

	/** The Member object of the stored login answer ({"Token","Member"}; Member may be JSON text). */
	private static JSONObject member() {
		try {
			JSONObject login = new JSONObject(AccountUtils.getLoginInfo(context()));
			Object member = login.opt("Member");
			return member instanceof JSONObject ? (JSONObject) member : new JSONObject(String.valueOf(member));
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
