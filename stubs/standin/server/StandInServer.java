/*
 * Stand-in for the app's own HTTP backend (the IsError/ErrorCode/Msg/Data JSON API that the
 * com.calretor.office code calls through net.HttpHelper), which can't be had. Plain Java on the JDK's
 * com.sun.net.httpserver, listening on the loopback address; records are kept in memory, one named
 * collection each (member, token, device, verifycode, file, checkcfg, checkposition, sign, checkdetail,
 * checkinfo, legworkcfg, legworkposition, legwork, message, feed, group, appversion, mobileset).
 * Member records are keyed "ID", all others "Id"; ids are numbered from 1 per collection.
 *
 * The host of a URL is ignored and paths match case-insensitively. The token comes as the request
 * parameter auth=authentication <token> (query, form or multipart field), the header
 * "authentication: base <token>" or the query access_token=<token>; a missing or unknown token answers
 * ErrorCode 10000. An unknown path answers IsError true. Times go out as the callers read them:
 * epoch millis + 8 h (local time of a UTC+8 device as if UTC); message DateTimeUtc is plain epoch millis.
 *
 * In tests:  StandInServer server = StandInServer.start(0);
 *            System.setProperty("office.server", server.url());
 *            server.collection("member").add(StandInServer.record("LoginName", "zhang", "Password", enc, "FullName", "张三"));
 *            ... server.collection("sign").all() ...;  server.stop();
 * Alone:     java -cp target/classes:$(cat cp) standin.server.StandInServer 8080 [seed.json]
 *            (seed.json: {"member":[{...}], "checkposition":[{...}], ...}); then point the app at it with
 *            -Doffice.server=http://127.0.0.1:8080
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

public class StandInServer implements HttpHandler {

	private static final long HOUR = 3600L * 1000;
	private static final long DAY = 24 * HOUR;

	private final HttpServer http;
	private final Map<String, Records> collections = new HashMap<String, Records>();
	private final Map<Long, byte[]> fileData = new HashMap<Long, byte[]>();
	private final Random random = new Random();

	private StandInServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this);
	}

	/** Starts the server on a loopback port (0 = a free one). */
	public static StandInServer start(int port) throws IOException {
		StandInServer server = new StandInServer(port);
		server.http.start();
		return server;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** http://127.0.0.1:port, the value for the setting office.server. */
	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		if (args.length > 1) {
			Map<String, Object> seed = JSON.parseObject(new String(Files.readAllBytes(new File(args[1]).toPath()), "UTF-8"));
			for (Map.Entry<String, Object> e : seed.entrySet()) {
				for (Object r : (List<?>) e.getValue()) {
					server.collection(e.getKey()).add((Map<String, Object>) r);
				}
			}
		}
		System.out.println("stand-in server at " + server.url());
	}

	/** The named collection, made on first use. */
	public synchronized Records collection(String name) {
		Records records = collections.get(name);
		if (records == null) {
			records = new Records("member".equals(name) ? "ID" : "Id");
			collections.put(name, records);
		}
		return records;
	}

	/** Issues a token for a member, as a login does. */
	public synchronized String login(Object memberId) {
		String token = UUID.randomUUID().toString().replace("-", "");
		collection("token").add(record("Token", token, "MemberId", memberId, "Time", System.currentTimeMillis()));
		return token;
	}

	/** The bytes of an uploaded file. */
	public synchronized byte[] file(Object id) {
		return fileData.get(toLong(id));
	}

	/** A record from key/value pairs. */
	public static Map<String, Object> record(Object... keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** One collection of records. The maps handed out are the stored ones. */
	public class Records {
		private final String idKey;
		private final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		private long lastId;

		Records(String idKey) {
			this.idKey = idKey;
		}

		/** Stores a copy of the record under a new id (or the id it holds) and returns the stored map. */
		public Map<String, Object> add(Map<String, ?> values) {
			synchronized (StandInServer.this) {
				Map<String, Object> r = new LinkedHashMap<String, Object>();
				r.put(idKey, null);
				r.putAll(values);
				long id = r.get(idKey) == null ? ++lastId : toLong(r.get(idKey));
				lastId = Math.max(lastId, id);
				r.put(idKey, id);
				list.add(r);
				return r;
			}
		}

		public Map<String, Object> get(Object id) {
			synchronized (StandInServer.this) {
				for (Map<String, Object> r : list) {
					if (same(r.get(idKey), id)) {
						return r;
					}
				}
				return null;
			}
		}

		public List<Map<String, Object>> all() {
			synchronized (StandInServer.this) {
				return new ArrayList<Map<String, Object>>(list);
			}
		}

		/** The records whose value under key equals value (compared as text). */
		public List<Map<String, Object>> find(String key, Object value) {
			synchronized (StandInServer.this) {
				List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> r : list) {
					if (same(r.get(key), value)) {
						found.add(r);
					}
				}
				return found;
			}
		}

		public Map<String, Object> first() {
			synchronized (StandInServer.this) {
				return list.isEmpty() ? null : list.get(0);
			}
		}

		public boolean remove(Object id) {
			synchronized (StandInServer.this) {
				return list.remove(get(id));
			}
		}

		public int size() {
			synchronized (StandInServer.this) {
				return list.size();
			}
		}
	}

	// ---------------------------------------------------------------- HTTP

	/** A parsed request: parameters from the query, a form, multipart fields or the auth header. */
	static class Req {
		String method;
		String path;
		String host;
		String remote;
		String contentType;
		byte[] body;
		Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
		List<Object[]> files = new ArrayList<Object[]>(); // {name, fileName, contentType, bytes}
		String header;

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			Req req = parse(ex);
			if ("get".equalsIgnoreCase(req.method) && req.path.toLowerCase().startsWith("/files/")) {
				byte[] bytes;
				Map<String, Object> f;
				synchronized (this) {
					f = collection("file").get(req.path.substring("/files/".length()));
					bytes = f == null ? null : fileData.get(toLong(f.get("Id")));
				}
				if (bytes == null) {
					send(ex, 404, "text/plain", "not found".getBytes("UTF-8"));
				} else {
					send(ex, 200, String.valueOf(f.get("ContentType")), bytes);
				}
				return;
			}
			Map<String, Object> answer;
			synchronized (this) {
				try {
					answer = dispatch(req);
				} catch (RuntimeException e) {
					e.printStackTrace();
					answer = fail(500, "服务器错误: " + e);
				}
			}
			if (answer.containsKey(PAGE)) {
				send(ex, 200, "text/html; charset=utf-8", String.valueOf(answer.get(PAGE)).getBytes("UTF-8"));
				return;
			}
			send(ex, 200, "application/json; charset=utf-8",
					JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getRawPath();
		req.path = URLDecoder.decode(req.path.replaceAll("/+$", ""), "UTF-8");
		req.host = ex.getRequestHeaders().getFirst("Host");
		req.remote = ex.getRemoteAddress().getAddress().getHostAddress();
		req.header = ex.getRequestHeaders().getFirst("authentication");
		req.contentType = ex.getRequestHeaders().getFirst("Content-Type");
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) {
			buf.write(b, 0, n);
		}
		req.body = buf.toByteArray();
		parseForm(req, ex.getRequestURI().getRawQuery());
		String type = req.contentType == null ? "" : req.contentType.toLowerCase();
		if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(req, new String(req.body, "UTF-8"));
		} else if (type.startsWith("multipart/form-data")) {
			parseMultipart(req);
		}
		return req;
	}

	private static void parseForm(Req req, String form) throws IOException {
		if (form == null || form.length() == 0) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			req.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(Req req) throws IOException {
		String boundary = req.contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		byte[] body = req.body;
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = headerValue(head, "name");
			String fileName = headerValue(head, "filename");
			if (fileName == null) {
				req.params.put(name, new String(content, "UTF-8"));
			} else {
				String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1");
				req.files.add(new Object[] { name, fileName, type.equals(head) ? "application/octet-stream" : type.trim(), content });
			}
			pos = next;
		}
	}

	private static String headerValue(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer:
		for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++) {
				if (data[i + j] != what[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ---------------------------------------------------------------- routes

	private Map<String, Object> dispatch(Req req) throws RuntimeException {
		String path = req.path.toLowerCase();
		// routes answered without a token
		if (path.equals("/api/sign/post")) {
			Map<String, Object> m = findMember(req.p("LoginInfo"), req.p("Password"));
			if (m == null) {
				return fail(1, "用户名或密码错误");
			}
			return ok(record("Token", login(m.get("ID")), "Member", memberOut(m), "CanSwitchAccount", bool(m.get("CanSwitchAccount"))));
		}
		if (path.equals("/device/registerdevice")) {
			Map<String, Object> m = findMember(req.p("username"), req.p("password"));
			if (m == null) {
				return fail(1, "用户名或密码错误");
			}
			dropDevices(req.p("deviceToken"));
			collection("device").add(record("DeviceToken", req.p("deviceToken"), "ClientId", req.p("clientid"), "Model", req.p("model"),
					"MemberId", m.get("ID"), "Token", login(m.get("ID"))));
			return ok(record("CanSwitchAccount", bool(m.get("CanSwitchAccount"))));
		}
		if (path.equals("/device/checkdeviceisregistered")) {
			List<Map<String, Object>> devices = collection("device").find("DeviceToken", req.p("deviceToken"));
			Map<String, Object> device = devices.isEmpty() ? null : devices.get(0);
			Map<String, Object> m = device == null ? null : tokenMember(String.valueOf(device.get("Token")));
			return ok(record("Token", m == null ? "" : device.get("Token"), "CheckResult", m != null,
					"CanSwitchAccount", m != null && bool(m.get("CanSwitchAccount"))));
		}
		if (path.equals("/api/app/getversion")) {
			List<Map<String, Object>> versions = collection("appversion").all();
			return ok(copy(versions.isEmpty() ? null : versions.get(versions.size() - 1)));
		}
		for (Routes module : MODULES) {
			Map<String, Object> answer = module.answer(this, req, path);
			if (answer != null) {
				return answer;
			}
		}
		if (!isRoute(path)) {
			System.err.println("stand-in server: unknown route " + req.method + " " + req.path);
			return fail(404, "未知接口 " + req.path);
		}
		String token = token(req);
		Map<String, Object> me = tokenMember(token);
		if (me == null) {
			return fail(10000, "登录已过期");
		}
		Object myId = me.get("ID");
		long now = local();

		switch (path) {
		case "/device/unregisterdevice":
			dropDevices(req.p("deviceToken"));
			for (Map<String, Object> t : collection("token").find("Token", token)) {
				collection("token").remove(t.get("Id"));
			}
			return ok(null);

		// ---- member
		case "/api/member/get": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : page(collection("member").all(), req.p("PageIndex"), req.p("PageSize"), 20)) {
				out.add(memberOut(m));
			}
			return ok(out);
		}
		case "/api/member/getsingle": {
			Map<String, Object> m = collection("member").get(req.p("id"));
			return m == null ? fail(1, "成员不存在") : ok(memberOut(m));
		}
		case "/api/member/update":
		case "/api/member/updateface":
		case "/api/member/updatedescription":
		case "/api/member/updateloginname":
		case "/api/member/updatemobile":
		case "/api/member/removemobile":
		case "/api/member/updateemail":
		case "/api/member/removeemail":
		case "/api/member/resetpwd": {
			Map<String, Object> m = collection("member").get(req.p("id"));
			if (m == null) {
				return fail(1, "成员不存在");
			}
			if (path.endsWith("/update")) {
				for (Map.Entry<String, String> e : req.params.entrySet()) {
					if (!e.getKey().equalsIgnoreCase("id") && !e.getKey().equalsIgnoreCase("auth")) {
						putField(m, e.getKey(), e.getValue());
					}
				}
			} else if (path.endsWith("/updateface")) {
				putField(m, "FacePic", req.p("facePic"));
			} else if (path.endsWith("/updatedescription")) {
				putField(m, "Description", req.p("description"));
			} else if (path.endsWith("/updateloginname")) {
				for (Map<String, Object> other : collection("member").find("LoginName", req.p("loginName"))) {
					if (other != m) {
						return fail(1, "用户名已存在");
					}
				}
				putField(m, "LoginName", req.p("loginName"));
			} else if (path.endsWith("/updatemobile")) {
				putField(m, "Mobile", req.p("Mobile"));
			} else if (path.endsWith("/updateemail")) {
				putField(m, "Email", req.p("Email"));
			} else if (path.endsWith("/removemobile")) {
				putField(m, "Mobile", "");
			} else if (path.endsWith("/removeemail")) {
				putField(m, "Email", "");
			} else {
				if (!same(m.get("Password"), req.p("Password"))) {
					return fail(1, "原密码不正确");
				}
				putField(m, "Password", req.p("confirmPwd"));
				for (Map<String, Object> t : collection("token").find("MemberId", m.get("ID"))) {
					collection("token").remove(t.get("Id"));
				}
			}
			return ok(null);
		}
		case "/account/getbindaccountcode":
		case "/account/getunbindaccountcode": {
			if (req.p("sndTo").length() == 0) {
				return fail(1, "请输入手机号或邮箱");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			collection("verifycode").add(record("SndTo", req.p("sndTo"), "Code", code, "MemberId", myId, "Used", false, "Time", now));
			return ok(null);
		}
		case "/account/isvalidcode":
			for (Map<String, Object> c : collection("verifycode").find("MemberId", myId)) {
				if (same(c.get("Code"), req.p("Code")) && !bool(c.get("Used"))) {
					c.put("Used", true);
					return ok(null);
				}
			}
			return fail(1, "验证码错误");
		case "/api/account/getpermission": {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			Object granted = me.get("Permissions");
			String list = "," + (granted instanceof List ? join((List<?>) granted) : String.valueOf(granted)) + ",";
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (e.getKey().toLowerCase().startsWith("permissions")) {
					out.put(e.getValue(), bool(me.get("IsTeamSuperManager")) || list.contains("," + e.getValue() + ","));
				}
			}
			return ok(out);
		}
		case "/custom/login/getmobileset":
			return ok(copy(collection("mobileset").first()));

		// ---- files
		case "/fileupload": {
			if (req.files.isEmpty()) {
				return fail(1, "没有上传文件");
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Object[] f : req.files) {
				out.add(copy(saveFile(req, (String) f[1], (String) f[2], (byte[]) f[3], myId)));
			}
			return ok(out);
		}
		case "/api/fileupload/savepicture": {
			String data = req.p("Data");
			int comma = data.indexOf(";base64,");
			if (!data.startsWith("data:") || comma < 0) {
				return fail(1, "图片数据不正确");
			}
			String type = data.substring(5, comma);
			byte[] bytes = java.util.Base64.getDecoder().decode(data.substring(comma + 8));
			Map<String, Object> f = saveFile(req, "picture." + type.substring(type.indexOf('/') + 1), type, bytes, myId);
			return ok(record("Id", f.get("Id"), "DownloadUrl", f.get("DownloadUrl")));
		}

		// ---- attendance
		case "/check/getcheckcfg": {
			Map<String, Object> out = copy(collection("checkcfg").first());
			List<Map<String, Object>> positions = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : collection("checkposition").all()) {
				if (!(bool(req.p("IsMobile")) && Boolean.FALSE.equals(bool2(p.get("IsMobile"))))) {
					positions.add(copy(p));
				}
			}
			sortByDistance(positions, "Positions", req.p("positions"));
			out.put("Positions", positions);
			return ok(out);
		}
		case "/check/signin": {
			Map<String, Object> position = null;
			if (toLong(req.p("PositionId")) > 0) {
				position = collection("checkposition").get(req.p("PositionId"));
				if (position == null) {
					return fail(1, "考勤位置不存在");
				}
			}
			Map<String, Object> cfg = copy(collection("checkcfg").first());
			long day = now - now % DAY;
			Map<String, Object> sign = null;
			for (Map<String, Object> s : collection("sign").find("MemberId", myId)) {
				if (same(s.get("CheckDate"), day)) {
					sign = s;
				}
			}
			if (sign == null) {
				sign = collection("sign").add(record("MemberId", myId, "MemberName", me.get("FullName"),
						"No", me.containsKey("No") ? me.get("No") : "", "CheckDate", day));
			}
			List<Map<String, Object>> details = collection("checkdetail").find("SignId", sign.get("Id"));
			Map<String, Object> detail = details.isEmpty() ? collection("checkdetail").add(record("SignId", sign.get("Id"),
					"WorkShiftId", cfg.containsKey("WorkShiftId") ? cfg.get("WorkShiftId") : 0,
					"WorkShiftName", cfg.containsKey("WorkShiftName") ? cfg.get("WorkShiftName") : "",
					"InTime", 0L, "OutTime", 0L, "CheckStatus", 0, "CurStatus", 0, "Remark", "",
					"OverTimeId", 0, "LeaveId", 0, "OverTimeWorkflowId", 0)) : details.get(0);
			boolean first = collection("checkinfo").find("DetailId", detail.get("Id")).isEmpty();
			Map<String, Object> info = collection("checkinfo").add(record("DetailId", detail.get("Id"),
					"FacePic", req.p("FacePic"), "Positions", req.p("Positions"), "Address", req.p("Address"),
					"PositionsId", position == null ? 0 : position.get("Id"), "PositionName", position == null ? "" : position.get("Name"),
					"CheckType", bool(req.p("IsMobile")) ? 1 : 0, "SignInType", first ? "签到" : "签退",
					"CheckTime", now, "IpAdr", req.remote, "MemberId", myId));
			detail.put(first ? "InTime" : "OutTime", now);
			return ok(copy(info));
		}
		case "/check/list": {
			List<Map<String, Object>> signs = bool(req.p("onlyme")) ? collection("sign").find("MemberId", myId) : collection("sign").all();
			sortDesc(signs, "CheckDate");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : page(signs, req.p("PageIndex"), req.p("PageSize"), 20)) {
				Map<String, Object> o = copy(s);
				List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
				for (Map<String, Object> d : collection("checkdetail").find("SignId", s.get("Id"))) {
					details.add(detailOut(d));
				}
				o.put("CheckDeatils", details);
				out.add(o);
			}
			return ok(record("Collection", out, "Total", signs.size()));
		}
		case "/check/getdetail": {
			Map<String, Object> d = collection("checkdetail").get(req.p("ID"));
			if (d == null) {
				return fail(1, "考勤记录不存在");
			}
			Map<String, Object> s = collection("sign").get(d.get("SignId"));
			Map<String, Object> out = detailOut(d);
			out.put("MemberId", s.get("MemberId"));
			out.put("CheckDate", s.get("CheckDate"));
			out.put("No", s.get("No"));
			return ok(out);
		}
		case "/check/position/list":
			return ok(positionPage(collection("checkposition").all(), req));
		case "/check/position/getsingle":
		case "/legwork/position/detail": {
			Map<String, Object> p = collection(path.startsWith("/check") ? "checkposition" : "legworkposition").get(req.p("id"));
			return p == null ? fail(1, "位置不存在") : ok(copy(p));
		}
		case "/check/position/adjust":
		case "/legwork/position/update": {
			Map<String, Object> p = collection(path.startsWith("/check") ? "checkposition" : "legworkposition").get(req.p("Id"));
			if (p == null) {
				return fail(1, "位置不存在");
			}
			for (Map.Entry<String, String> e : req.params.entrySet()) {
				if (!e.getKey().equalsIgnoreCase("id") && !e.getKey().equalsIgnoreCase("auth")) {
					putField(p, e.getKey(), e.getValue());
				}
			}
			return ok(null);
		}

		// ---- legwork
		case "/legwork/config/detail": {
			Map<String, Object> out = copy(collection("legworkcfg").first());
			if (!out.containsKey("AutoPost")) {
				out.put("AutoPost", false);
			}
			List<Map<String, Object>> positions = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : collection("legworkposition").all()) {
				positions.add(legworkPositionOut(p));
			}
			out.put("LegworkPositions", positions);
			return ok(out);
		}
		case "/legwork/legwork/getdefaultposition": {
			List<Map<String, Object>> positions = collection("legworkposition").all();
			sortByDistance(positions, "Coordinate", req.p("coordinate"));
			return positions.isEmpty() ? fail(1, "没有外勤位置") : ok(legworkPositionOut(positions.get(0)));
		}
		case "/legwork/legwork/add": {
			Map<String, Object> cfg = copy(collection("legworkcfg").first());
			Map<String, Object> position = null;
			if (toLong(req.p("LegworkPositionID")) > 0) {
				position = collection("legworkposition").get(req.p("LegworkPositionID"));
				if (position == null) {
					return fail(1, "外勤位置不存在");
				}
			}
			boolean doubtful = false;
			if (position != null && toLong(position.get("ErrorScope")) > 0) {
				double[] a = coordinate(String.valueOf(position.get("Coordinate")));
				double[] b = coordinate(req.p("Coordinate"));
				doubtful = a != null && b != null && distance(a, b) > toLong(position.get("ErrorScope"));
			}
			boolean shift = toLong(req.p("LegworkShiftID")) > 0;
			if (shift && !same(cfg.get("LegworkShiftID"), req.p("LegworkShiftID"))) {
				return fail(1, "外勤班次不存在");
			}
			Map<String, Object> legwork = collection("legwork").add(record("createMemberId", myId,
					"createMemberFullName", me.get("FullName"), "postTime", now,
					"location", req.p("Location"), "coordinate", req.p("Coordinate"), "remark", req.p("Remark"),
					"pictureUrl", req.p("PictureUrl"), "autoPost", bool(req.p("autoPost")),
					"legworkPositionID", position == null ? 0 : position.get("Id"),
					"legworkPositionName", position == null ? "" : position.get("Name"),
					"legworkShiftID", shift ? cfg.get("LegworkShiftID") : 0,
					"legworkShiftName", shift ? cfg.get("LegworkShiftName") : "",
					"curStatus", doubtful ? 1 : 0, "doubtReason", doubtful ? "不在外勤位置范围内" : ""));
			return ok(copy(legwork));
		}
		case "/legwork/legwork/list": {
			List<Map<String, Object>> list = "my".equalsIgnoreCase(req.p("DataType"))
					? collection("legwork").find("createMemberId", myId) : collection("legwork").all();
			sortDesc(list, "postTime");
			return ok(pageOut(list, req));
		}
		case "/legwork/position/list":
			return ok(positionPage(collection("legworkposition").all(), req));

		// ---- messages, feeds, groups
		case "/message/pull": {
			List<Map<String, Object>> unread = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : mine(collection("message").all(), myId)) {
				if (!bool(m.get("Read"))) {
					unread.add(m);
				}
			}
			sortDesc(unread, "DateTimeUtc");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> m : page(unread, req.p("pageIndex"), req.p("n"), 20)) {
				Map<String, Object> o = copy(m);
				o.remove("Read");
				o.remove("To");
				out.add(o);
			}
			return ok(out);
		}
		case "/message/setallread": {
			int count = 0;
			for (Map<String, Object> m : mine(collection("message").all(), myId)) {
				if (req.p("entityType").length() == 0 || req.p("entityType").equalsIgnoreCase(String.valueOf(m.get("EntityType")))) {
					m.put("Read", true);
					count++;
				}
			}
			return ok(count);
		}
		case "/feedapi/publish": {
			Map<String, Object> body;
			try {
				body = JSON.parseObject(new String(req.body, "UTF-8"));
			} catch (Exception e) {
				return fail(1, "内容格式不正确");
			}
			if (body == null) {
				return fail(1, "内容格式不正确");
			}
			Map<String, Object> feed = record("Uuid", UUID.randomUUID().toString(), "MemberId", myId, "CreateTime", now);
			feed.putAll(body);
			feed.put("geography", req.p("geography"));
			feed.put("location", req.p("location"));
			feed = collection("feed").add(feed);
			Object visibility = body.get("visibility");
			Object groupId = visibility instanceof Map ? ((Map<?, ?>) visibility).get("GroupId") : 0;
			if (body.get("ats") instanceof List) {
				for (Object at : (List<?>) body.get("ats")) {
					collection("message").add(record("From", myId, "To", ((Map<?, ?>) at).get("id"), "Title", me.get("FullName"),
							"Summary", body.get("content"), "Link", "", "DateTimeUtc", System.currentTimeMillis(),
							"EntityType", "Feed", "EntityId", String.valueOf(feed.get("Id")), "GroupId", groupId, "ProjectId", 0));
				}
			}
			return ok(record("Id", feed.get("Id"), "Uuid", feed.get("Uuid")));
		}
		case "/feedapi/fetchactivityid": {
			List<Map<String, Object>> feeds = collection("feed").find("Uuid", req.p("uuid"));
			return feeds.isEmpty() ? fail(1, "动态不存在") : ok(record("Id", feeds.get(0).get("Id")));
		}
		case "/group/get": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> g : collection("group").all()) {
				Object members = g.get("Members");
				if (!(members instanceof List) || ("," + join((List<?>) members) + ",").contains("," + myId + ",")) {
					out.add(copy(g));
				}
			}
			return ok(out);
		}
		default:
			return fail(404, "未知接口 " + req.path);
		}
	}

	private static final List<String> ROUTES = Arrays.asList("/device/unregisterdevice", "/api/member/get", "/api/member/getsingle",
			"/api/member/update", "/api/member/updateface", "/api/member/updatedescription", "/api/member/updateloginname",
			"/api/member/updatemobile", "/api/member/removemobile", "/api/member/updateemail", "/api/member/removeemail",
			"/api/member/resetpwd", "/account/getbindaccountcode", "/account/getunbindaccountcode", "/account/isvalidcode",
			"/api/account/getpermission", "/custom/login/getmobileset", "/api/app/getversion", "/fileupload", "/api/fileupload/savepicture",
			"/check/getcheckcfg", "/check/signin", "/check/list", "/check/getdetail", "/check/position/list",
			"/check/position/getsingle", "/check/position/adjust", "/legwork/config/detail", "/legwork/legwork/add",
			"/legwork/legwork/list", "/legwork/legwork/getdefaultposition", "/legwork/position/list", "/legwork/position/detail",
			"/legwork/position/update", "/message/pull", "/message/setallread", "/feedapi/publish", "/feedapi/fetchactivityid",
			"/group/get");

	/** Routes of one area of the app, in a file of their own (package standin.server); null for a path they don't serve. */
	interface Routes {
		Map<String, Object> answer(StandInServer server, Req req, String path);
	}

	/** The area route modules, asked in turn before the routes above. */
	private static final Routes[] MODULES = {
			new RequestLog(),
			new DfCoreRoutes(),
			new DfMainRoutes(),
			new DfReportRoutes(),
			new DfContactRoutes(),
			new DfTaskRoutes(),
			new DfCheckRoutes(),
			new DfImRoutes(),
			new DfDocRoutes(),
			new DfBbsRoutes(),
	};

	private static boolean isRoute(String path) {
		return ROUTES.contains(path);
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, Object> ok(Object data) {
		return record("IsError", false, "ErrorCode", 0, "Msg", "", "Data", data);
	}

	static Map<String, Object> fail(int code, String msg) {
		return record("IsError", true, "ErrorCode", code, "Msg", msg);
	}

	private static final String PAGE = "\u0000page";

	/** An HTML page in place of a JSON answer (the editor and form pages the screens load). */
	static Map<String, Object> html(String page) {
		return record(PAGE, page);
	}

	static long local() {
		return System.currentTimeMillis() + 8 * HOUR;
	}

	Map<String, Object> findMember(String loginInfo, String password) {
		if (loginInfo.length() == 0) {
			return null;
		}
		for (Map<String, Object> m : collection("member").all()) {
			if ((same(m.get("LoginName"), loginInfo) || same(m.get("Mobile"), loginInfo) || same(m.get("Email"), loginInfo))
					&& same(m.get("Password"), password)) {
				return m;
			}
		}
		return null;
	}

	static String token(Req req) {
		String auth = req.params.get("auth");
		if (auth != null) {
			return auth.replaceFirst("(?i)^\\s*authentication\\s+", "").trim();
		}
		if (req.header != null) {
			return req.header.replaceFirst("(?i)^\\s*base\\s+", "").trim();
		}
		return req.p("access_token");
	}

	Map<String, Object> tokenMember(String token) {
		if (token == null || token.length() == 0) {
			return null;
		}
		List<Map<String, Object>> tokens = collection("token").find("Token", token);
		return tokens.isEmpty() ? null : collection("member").get(tokens.get(0).get("MemberId"));
	}

	void dropDevices(String deviceToken) {
		for (Map<String, Object> d : collection("device").find("DeviceToken", deviceToken)) {
			collection("device").remove(d.get("Id"));
			for (Map<String, Object> t : collection("token").find("Token", d.get("Token"))) {
				collection("token").remove(t.get("Id"));
			}
		}
	}

	static Map<String, Object> memberOut(Map<String, Object> m) {
		Map<String, Object> out = copy(m);
		out.remove("Password");
		return out;
	}

	static Map<String, Object> copy(Map<String, Object> r) {
		return r == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(r);
	}

	/** Sets a field under the key the record already has in any case, else under the name given. */
	static void putField(Map<String, Object> r, String name, Object value) {
		for (String key : r.keySet()) {
			if (key.equalsIgnoreCase(name)) {
				r.put(key, value);
				return;
			}
		}
		r.put(name, value);
	}

	Map<String, Object> saveFile(Req req, String fileName, String type, byte[] bytes, Object memberId) {
		Map<String, Object> f = collection("file").add(record("FileName", fileName, "ContentType", type, "Size", bytes.length, "MemberId", memberId));
		fileData.put(toLong(f.get("Id")), bytes);
		f.put("DownloadUrl", (req.host == null ? url() : "http://" + req.host) + "/files/" + f.get("Id"));
		return f;
	}

	Map<String, Object> detailOut(Map<String, Object> d) {
		Map<String, Object> out = copy(d);
		List<Map<String, Object>> infos = collection("checkinfo").find("DetailId", d.get("Id"));
		List<Map<String, Object>> copies = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> i : infos) {
			copies.add(copy(i));
		}
		out.put("CheckInfos", copies);
		return out;
	}

	static Map<String, Object> legworkPositionOut(Map<String, Object> p) {
		return record("legworkPositionID", p.get("Id"), "legworkPositionName", p.get("Name"),
				"errorScope", p.get("ErrorScope"), "coordinate", p.get("Coordinate"));
	}

	/** Messages sent to the member, or to everybody (no "To"). */
	static List<Map<String, Object>> mine(List<Map<String, Object>> messages, Object memberId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : messages) {
			if (m.get("To") == null || same(m.get("To"), memberId)) {
				out.add(m);
			}
		}
		return out;
	}

	static Map<String, Object> pageOut(List<Map<String, Object>> list, Req req) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> r : page(list, req.p("PageIndex"), req.p("PageSize"), 20)) {
			out.add(copy(r));
		}
		return record("Collection", out, "Total", list.size());
	}

	/** A page of positions; an empty one answers no Collection, which the position lists read as "no more data". */
	static Map<String, Object> positionPage(List<Map<String, Object>> list, Req req) {
		Map<String, Object> out = pageOut(list, req);
		if (((List<?>) out.get("Collection")).isEmpty()) {
			out.remove("Collection");
		}
		return out;
	}

	/** Page pageIndex (1-based) of size pageSize; without a PageIndex the whole list. */
	static List<Map<String, Object>> page(List<Map<String, Object>> list, String pageIndex, String pageSize, int defaultSize) {
		if (pageIndex.length() == 0) {
			return list;
		}
		int size = pageSize.length() == 0 ? defaultSize : Integer.parseInt(pageSize);
		int from = (Math.max(1, Integer.parseInt(pageIndex)) - 1) * size;
		return from >= list.size() ? new ArrayList<Map<String, Object>>() : list.subList(from, Math.min(list.size(), from + size));
	}

	static void sortDesc(List<Map<String, Object>> list, final String key) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(toLong(b.get(key)), toLong(a.get(key)));
			}
		});
	}

	/** Nearest first to "lon,lat"; records whose key holds no coordinate go last. */
	static void sortByDistance(List<Map<String, Object>> list, final String key, String from) {
		final double[] here = coordinate(from);
		if (here == null) {
			return;
		}
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Double.compare(distanceTo(a), distanceTo(b));
			}

			private double distanceTo(Map<String, Object> r) {
				double[] c = coordinate(String.valueOf(r.get(key)));
				return c == null ? Double.MAX_VALUE : distance(here, c);
			}
		});
	}

	static double[] coordinate(String lonLat) {
		String[] parts = lonLat == null ? new String[0] : lonLat.split(",");
		try {
			return parts.length == 2 ? new double[] { Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()) } : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Metres between two lon,lat points. */
	static double distance(double[] a, double[] b) {
		double dLat = Math.toRadians(b[1] - a[1]);
		double dLon = Math.toRadians(b[0] - a[0]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	static boolean bool(Object v) {
		return Boolean.TRUE.equals(bool2(v));
	}

	static Boolean bool2(Object v) {
		return v == null ? null : Boolean.valueOf("true".equalsIgnoreCase(String.valueOf(v)));
	}

	static long toLong(Object v) {
		if (v instanceof Number) {
			return ((Number) v).longValue();
		}
		try {
			return v == null ? 0 : Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String join(List<?> list) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list) {
			sb.append(sb.length() == 0 ? "" : ",").append(o);
		}
		return sb.toString();
	}
}
