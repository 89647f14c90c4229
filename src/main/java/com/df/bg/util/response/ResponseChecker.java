package com.df.bg.util.response;

import android.content.Context;

import com.calretor.office.R;

import org.json.JSONObject;

/**
 * Reads the answers of the com.df.bg API classes (see com.df.bg.net.HttpClientHelper): a success is
 * the payload (a JSON array or object); a failure is the server's {"IsError":true,"ErrorCode","Msg"}
 * object, or "0"/empty when the server could not be reached. The methods are static; getInstance,
 * init and prepare give the one instance for callers that go through it.
 */
public class ResponseChecker {

	private static final ResponseChecker instance = new ResponseChecker();

	protected ResponseChecker() {
	}

	public static ResponseChecker getInstance() {
		return instance;
	}

	public static ResponseChecker init() {
		return instance;
	}

	public static ResponseChecker prepare() {
		return instance;
	}

	public static boolean isSuccess(String response) {
		if (response == null) {
			return false;
		}
		String text = response.trim();
		if (text.startsWith("[")) {
			return true;
		}
		if (!text.startsWith("{")) {
			return false;
		}
		try {
			return !new JSONObject(text).optBoolean("IsError");
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isValid(String response) {
		return isSuccess(response);
	}

	public static boolean check(String response) {
		return isSuccess(response);
	}

	/** The server's message for a failed answer; the network hint when there is none. */
	public static String getErrorMessage(Context context, String response) {
		try {
			String msg = new JSONObject(response.trim()).optString("Msg");
			if (msg.length() > 0) {
				return msg;
			}
		} catch (Exception e) {
			// no answer from the server
		}
		return context.getString(R.string.net_error_tip);
	}

	public static String getError(Context context, String response) {
		return getErrorMessage(context, response);
	}

	/** A top-level int of an object answer ({"workid":12}); 0 when it is missing. */
	public static int getInt(String response, String key) {
		try {
			return new JSONObject(response.trim()).optInt(key);
		} catch (Exception e) {
			return 0;
		}
	}

	public static int getIntValue(String response, String key) {
		return getInt(response, key);
	}
}
