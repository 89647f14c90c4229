package com.df.bg.net;

import com.calretor.office.net.HttpHelper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Synchronous HTTP calls of the com.df.bg API classes (run them off the main thread). The token
 * goes out as the header "authentication: base <token>"; the setting office.server replaces the
 * url's scheme and host (HttpHelper.server). The server answers {"IsError","ErrorCode","Msg","Data"}:
 * a success gives back the text of Data (the payload the parsers read), an error or an answer
 * without Data gives back the whole answer (ResponseChecker reads IsError and Msg from it), and a
 * failed connection gives "0".
 */
public class HttpClientHelper {

	/** Host of the df.bg API (a placeholder; the setting office.server replaces it). */
	public static final String HOST = "https://api.deskapp.example";
	private static final int TIMEOUT = 15000;

	/** Request parameters from name, value pairs (a null value is left out). */
	public static Map<String, Object> params(Object... nameValues) {
		Map<String, Object> params = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			if (nameValues[i + 1] != null) {
				params.put(String.valueOf(nameValues[i]), nameValues[i + 1]);
			}
		}
		return params;
	}

	public static String get(String token, String url, Map<String, Object> params) {
		String query = encode(params);
		if (query.length() > 0) {
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return request("GET", token, url, null, null);
	}

	public static String post(String token, String url, Map<String, Object> params) {
		try {
			return request("POST", token, url, "application/x-www-form-urlencoded; charset=UTF-8",
					encode(params).getBytes("UTF-8"));
		} catch (IOException e) {
			return String.valueOf(0);
		}
	}

	/** multipart/form-data: the fields of params, then the file under fileField. */
	public static String upload(String token, String url, Map<String, Object> params, String fileField, File file) {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				copy(in, body);
			} finally {
				in.close();
			}
			body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		} catch (IOException e) {
			return String.valueOf(0);
		}
		return request("POST", token, url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private static String request(String method, String token, String url, String contentType, byte[] body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(HttpHelper.server(url)).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (token != null && token.length() > 0) {
				connection.setRequestProperty("authentication", "base " + token);
			}
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", contentType);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			if (in == null) {
				return String.valueOf(0);
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			copy(in, answer);
			in.close();
			return payload(answer.toString("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
			return String.valueOf(0);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/** The text of Data for a successful answer that carries one, else the answer itself. */
	static String payload(String answer) {
		try {
			JSONObject json = new JSONObject(answer);
			if (json.optBoolean("IsError") || json.isNull("Data")) {
				return answer;
			}
			String data = json.get("Data").toString().trim();
			return data.startsWith("{") || data.startsWith("[") ? data : answer;
		} catch (Exception e) {
			return answer;
		}
	}

	private static String encode(Map<String, Object> params) {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, Object> e : params.entrySet()) {
				try {
					query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				} catch (IOException ignored) {
				}
			}
		}
		return query.toString();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
	}
}
