/*
 * Stand-in for the server side of the df attendance screens (com.df.ui.check: sign-in, position
 * report and correction, leave and overtime requests): part of the app's own backend, which can't
 * be had. Answers in the IsError/ErrorCode/Msg/Data envelope; objects go out in the keys of the df
 * models (PositionInfo, StaffPositionInfo, ChecksInfo, LeavesInfo, OvertimesInfo).
 *
 * Sign-ins share the attendance records of the program's own routes (checkcfg, checkposition, sign,
 * checkdetail, checkinfo); position reports are legwork records. Leave and overtime requests are kept
 * in "leave" and "overtime"; annual leave granted in "annualleave" {MemberId, Year, Days}. Balances
 * follow from the requests: annual leave left = granted - the year's 年休假 requests pending or
 * approved; an overtime gives time off in lieu once approved, its Days less the 调休 requests
 * (pending or approved) taking of it (Details "overtimeId,days;..."). So a request made, edited,
 * approved, rejected, cancelled or deleted changes the balances at once. States: leave 0 pending,
 * 1 approved, 2 rejected, 3 cancelled; overtime 0 pending, 1 approved, 2 cancelled, 3 rejected.
 * A shift in checkcfg may name its sign-in hours SignStart / SignEnd ("HH:mm").
 */
package standin.server;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import static standin.server.StandInServer.copy;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.ok;
import static standin.server.StandInServer.record;
import static standin.server.StandInServer.same;
import static standin.server.StandInServer.toLong;

/** /bg/check/...: sign status, sign-in, positions, leave and overtime requests with their balances. */
class DfCheckRoutes implements StandInServer.Routes {

	private static final long DAY = 24L * 3600 * 1000;
	private static final String ANNUAL = "年休假";
	private static final String LIEU = "调休";

	private StandInServer server;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.startsWith("/bg/check/")) {
			return null;
		}
		String op = path.substring("/bg/check/".length());
		if (!isRoute(op)) {
			return null;
		}
		this.server = server;
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return fail(10000, "登录已过期");
		}
		Object myId = me.get("ID");
		if (op.startsWith("leave/") || op.startsWith("overtime/")) {
			boolean leave = op.startsWith("leave/");
			String action = op.substring(op.indexOf('/') + 1);
			if (action.equals("add") || action.equals("update")) {
				return leave ? saveLeave(req, myId, action.equals("update")) : saveOvertime(req, myId, action.equals("update"));
			}
			return operate(leave, action, req, myId);
		}
		switch (op) {
		case "signstatus":
			return signStatus(myId);
		case "signin":
			return signIn(req, me);
		case "signs": {
			List<Map<String, Object>> signs = req.p("dataFlag").equals("1") ? col("sign").find("MemberId", myId) : col("sign").all();
			StandInServer.sortDesc(signs, "CheckDate");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> s : signs) {
				for (Map<String, Object> d : col("checkdetail").find("SignId", s.get("Id"))) {
					out.add(checkOut(s, d));
				}
			}
			return ok(StandInServer.page(out, req.p("PageIndex"), "", 20));
		}
		case "positions": {
			boolean legwork = req.p("positionType").equals("1");
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : col(legwork ? "legworkposition" : "checkposition").all()) {
				if (String.valueOf(p.get("Name")).contains(req.p("keyword"))) {
					out.add(record("id", p.get("Id"), "name", p.get("Name"), "address", text(p.get("Address")),
							"coordinate", text(p.get(legwork ? "Coordinate" : "Positions")), "errorScope", toLong(p.get("ErrorScope"))));
				}
			}
			return ok(out);
		}
		case "cities": {
			List<Object> names = new ArrayList<Object>();
			for (Map<String, Object> p : col("checkposition").all()) {
				names.add(p.get("Name"));
			}
			return ok(names);
		}
		case "position/correct": {
			List<Map<String, Object>> found = col("checkposition").find("Name", req.p("city"));
			if (found.isEmpty()) {
				return fail(1, "该城市没有考勤位置");
			}
			if (StandInServer.coordinate(req.p("coordinate")) == null) {
				return fail(1, "请获取坐标信息！");
			}
			found.get(0).put("Positions", req.p("coordinate"));
			found.get(0).put("Address", req.p("address"));
			return ok(record("positionid", found.get(0).get("Id")));
		}
		case "staffpositions": {
			List<Map<String, Object>> list = col("legwork").all();
			Collections.reverse(list);
			long before = toLong(req.p("page"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> l : list) {
				if (out.size() < 20 && (before == 0 || toLong(l.get("Id")) < before)
						&& text(l.get("createMemberFullName")).contains(req.p("keyword"))) {
					Map<String, Object> m = col("member").get(l.get("createMemberId"));
					out.add(record("positionId", l.get("Id"), "staffId", l.get("createMemberId"),
							"staffName", l.get("createMemberFullName"), "faceUrl", m == null ? "" : text(m.get("FacePic")),
							"address", l.get("location"), "coordinate", l.get("coordinate"),
							"postTime", time(toLong(l.get("postTime")), "yyyy-MM-dd HH:mm"), "remark", text(l.get("remark")),
							"pictureUrl", text(l.get("pictureUrl"))));
				}
			}
			return ok(out);
		}
		case "leaves":
		case "overtimes": {
			boolean leave = op.equals("leaves");
			List<Map<String, Object>> list = col(leave ? "leave" : "overtime").all();
			Collections.reverse(list);
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : list) {
				String flag = req.p("dataFlag");
				if (flag.equals("3") || same(r.get(flag.equals("2") ? "ApproverId" : "MemberId"), myId)) {
					out.add(leave ? leaveOut(r) : overtimeOut(r, 0));
				}
			}
			return ok(StandInServer.page(out, req.p("PageIndex"), "", 20));
		}
		case "leave":
		case "overtime": {
			Map<String, Object> r = col(op).get(req.p("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (r != null) {
				out.add(op.equals("leave") ? leaveOut(r) : overtimeOut(r, 0));
			}
			return ok(out);
		}
		case "annualleave":
			return ok(record("year", req.p("year"), "days", annualLeft(myId, req.p("year"), toLong(req.p("leaveId")))));
		case "lieuslots": {
			long leaveId = toLong(req.p("leaveId"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> o : col("overtime").find("MemberId", myId)) {
				Map<String, Object> slot = overtimeOut(o, leaveId);
				if (lieuLeft(o, leaveId) > 0 || used(col("leave").get(leaveId), o.get("Id")) > 0) {
					out.add(slot);
				}
			}
			return ok(out);
		}
		default:
			return null;
		}
	}

	private static boolean isRoute(String op) {
		return op.matches("(leave|overtime)/(add|update|approve|reject|revoke|cancel|delete)|signstatus|signin|signs|positions|cities"
				+ "|position/correct|staffpositions|leaves|overtimes|leave|overtime|annualleave|lieuslots");
	}

	private StandInServer.Records col(String name) {
		return server.collection(name);
	}

	// ---------------------------------------------------------------- sign-in

	private Map<String, Object> signStatus(Object myId) {
		Map<String, Object> cfg = copy(col("checkcfg").first());
		long now = StandInServer.local();
		int shift;
		if (text(cfg.get("WorkShiftName")).length() == 0) {
			shift = -1;
		} else if (!inHours(now, text(cfg.get("SignStart")), text(cfg.get("SignEnd")))) {
			shift = 2;
		} else {
			Map<String, Object> detail = today(myId);
			shift = detail != null && toLong(detail.get("InTime")) > 0 ? 1 : 0;
		}
		Map<String, Object> position = null;
		for (Map<String, Object> p : col("checkposition").all()) {
			if (position == null && StandInServer.coordinate(text(p.get("Positions"))) != null) {
				position = p;
			}
		}
		return ok(record("shiftStatus", shift, "workShiftName", text(cfg.get("WorkShiftName")), "workDate", time(now, "yyyy-MM-dd"),
				"flag", shift == 1 ? "签退" : "签到", "positionId", position == null ? 0 : position.get("Id"),
				"positionName", position == null ? "" : position.get("Name"),
				"correctedLocation", position == null ? "" : position.get("Positions"),
				"workAddress", position == null ? "" : text(position.get("Address"))));
	}

	private static boolean inHours(long now, String start, String end) {
		String hm = time(now, "HH:mm");
		return (start.length() == 0 || hm.compareTo(start) >= 0) && (end.length() == 0 || hm.compareTo(end) <= 0);
	}

	/** My attendance detail of today, null before the first sign-in. */
	private Map<String, Object> today(Object myId) {
		long now = StandInServer.local();
		for (Map<String, Object> s : col("sign").find("MemberId", myId)) {
			if (toLong(s.get("CheckDate")) == now - now % DAY) {
				List<Map<String, Object>> details = col("checkdetail").find("SignId", s.get("Id"));
				return details.isEmpty() ? null : details.get(0);
			}
		}
		return null;
	}

	private Map<String, Object> signIn(StandInServer.Req req, Map<String, Object> me) {
		Object myId = me.get("ID");
		long now = StandInServer.local();
		if (StandInServer.coordinate(req.p("coordinate")) == null) {
			return fail(1, "请获取坐标信息！");
		}
		String photo = "";
		if (!req.files.isEmpty()) {
			Object[] f = req.files.get(0);
			photo = String.valueOf(server.saveFile(req, (String) f[1], "image/jpeg", (byte[]) f[3], myId).get("DownloadUrl"));
		}
		boolean report = req.p("type").equals("adr");
		Map<String, Object> position = toLong(req.p("positionId")) > 0
				? col(report ? "legworkposition" : "checkposition").get(req.p("positionId")) : null;
		if (report) {
			Map<String, Object> legwork = col("legwork").add(record("createMemberId", myId, "createMemberFullName", me.get("FullName"),
					"postTime", now, "location", req.p("address"), "coordinate", req.p("coordinate"), "remark", "",
					"pictureUrl", photo, "autoPost", false, "legworkPositionID", position == null ? 0 : position.get("Id"),
					"legworkPositionName", position == null ? "" : position.get("Name"), "legworkShiftID", 0,
					"legworkShiftName", "", "curStatus", 0, "doubtReason", ""));
			return ok(record("signid", legwork.get("Id")));
		}
		if (position == null) {
			return fail(1, "请设置位置信息！");
		}
		if (photo.length() == 0) {
			return fail(1, "请先拍照，再点击确定！");
		}
		Map<String, Object> cfg = copy(col("checkcfg").first());
		Map<String, Object> detail = today(myId);
		if (detail == null) {
			Map<String, Object> sign = col("sign").add(record("MemberId", myId, "MemberName", me.get("FullName"),
					"No", me.containsKey("No") ? me.get("No") : "", "CheckDate", now - now % DAY));
			detail = col("checkdetail").add(record("SignId", sign.get("Id"), "WorkShiftId", cfg.containsKey("WorkShiftId") ? cfg.get("WorkShiftId") : 0,
					"WorkShiftName", text(cfg.get("WorkShiftName")), "InTime", 0L, "OutTime", 0L, "CheckStatus", 0, "CurStatus", 0,
					"Remark", "", "OverTimeId", 0, "LeaveId", 0, "OverTimeWorkflowId", 0));
		}
		boolean first = toLong(detail.get("InTime")) == 0;
		Map<String, Object> info = col("checkinfo").add(record("DetailId", detail.get("Id"), "FacePic", photo,
				"Positions", req.p("coordinate"), "Address", req.p("address"), "PositionsId", position.get("Id"),
				"PositionName", position.get("Name"), "CheckType", 1, "SignInType", first ? "签到" : "签退",
				"CheckTime", now, "IpAdr", req.remote, "MemberId", myId));
		detail.put(first ? "InTime" : "OutTime", now);
		return ok(record("signid", info.get("Id")));
	}

	/** An attendance day as ChecksInfo; its punches as the remark (CheckDetailInfo keys, JSON text). */
	private Map<String, Object> checkOut(Map<String, Object> sign, Map<String, Object> detail) {
		Map<String, Object> remark = record();
		List<Map<String, Object>> infos = col("checkinfo").find("DetailId", detail.get("Id"));
		for (Map<String, Object> i : infos) {
			String side = "签退".equals(i.get("SignInType")) ? "out" : "in";
			long type = toLong(i.get("CheckType"));
			remark.put(side + "CheckType", type == 1 ? "手机" : type == 2 ? "指纹" : "网页登记");
			remark.put(side + "Ip", text(i.get("IpAdr")));
			remark.put(side + "Position", text(i.get("PositionName")));
			remark.put(side + "Address", text(i.get("Address")));
			remark.put(side + "FacePic", text(i.get("FacePic")));
		}
		String[] states = { "考勤中", "迟到", "早退", "迟到早退", "", "", "正常", "缺勤" };
		int state = (int) toLong(detail.get("CheckStatus"));
		return record("id", detail.get("Id"), "category", staffOut(sign.get("MemberId")), "title", time(toLong(sign.get("CheckDate")), "yyyy-MM-dd"),
				"startTime", clock(detail.get("InTime")), "endTime", clock(detail.get("OutTime")),
				"location", state >= 0 && state < states.length ? states[state] : "", "note", detail.containsKey("Rewards") ? text(detail.get("Rewards")) : "0",
				"status", toLong(detail.get("CurStatus")), "remark", JSON.toJSONString(remark), "count", infos.size(),
				"address", infos.isEmpty() ? "" : text(infos.get(0).get("Address")), "flag", 0);
	}

	// ---------------------------------------------------------------- leave and overtime

	private Map<String, Object> saveLeave(StandInServer.Req req, Object myId, boolean update) {
		Map<String, Object> leave = null;
		if (update) {
			leave = col("leave").get(req.p("id"));
			if (leave == null || !same(leave.get("MemberId"), myId)) {
				return fail(1, "该请假不存在");
			}
			if (toLong(leave.get("Status")) != 0) {
				return fail(1, "只能修改待审核的请假");
			}
		}
		long leaveId = update ? toLong(leave.get("Id")) : 0;
		String type = req.p("type");
		double days = number(req.p("days"));
		if (days <= 0) {
			return fail(1, "请输入请假天数！");
		}
		if (col("member").get(req.p("approverId")) == null) {
			return fail(1, "请选择审批人");
		}
		String details = "";
		if (type.equals(ANNUAL)) {
			if (req.p("year").length() == 0) {
				return fail(1, "请先选择调休的年份！");
			}
			double left = annualLeft(myId, req.p("year"), leaveId);
			if (left <= 0) {
				return fail(1, "该年没有年休假！");
			}
			if (days > left) {
				return fail(1, "年休假剩余天数不足");
			}
		} else if (type.equals(LIEU)) {
			double total = 0;
			Map<String, Object> proposal = record("Details", req.p("details"));
			for (Map<String, Object> o : col("overtime").find("MemberId", myId)) {
				double take = used(proposal, o.get("Id"));
				if (take > 0 && take > lieuLeft(o, leaveId)) {
					return fail(1, "调休使用天数与该时段剩余天数不符！");
				}
				total += take;
			}
			if (total == 0) {
				return fail(1, "请输入可用调休天数！");
			}
			if (Math.abs(total - days) > 1e-9) {
				return fail(1, "请输入合理的加班天数！");
			}
			details = req.p("details");
		}
		Map<String, Object> values = record("ReqDate", req.p("reqDate").length() == 0 ? time(StandInServer.local(), "yyyy-MM-dd") : req.p("reqDate"),
				"Type", type, "Year", type.equals(ANNUAL) ? req.p("year") : "", "Days", req.p("days"), "StartDate", req.p("startDate"),
				"EndDate", req.p("endDate"), "Remark", req.p("remark"), "ApproverId", toLong(req.p("approverId")), "Details", details);
		if (update) {
			leave.putAll(values);
		} else {
			values.put("MemberId", myId);
			values.put("Status", 0);
			values.put("CheckTime", "");
			values.put("CheckRemark", "");
			leave = col("leave").add(values);
		}
		return ok(record("leaveid", leave.get("Id")));
	}

	private Map<String, Object> saveOvertime(StandInServer.Req req, Object myId, boolean update) {
		Map<String, Object> overtime = null;
		if (update) {
			overtime = col("overtime").get(req.p("id"));
			if (overtime == null || !same(overtime.get("MemberId"), myId)) {
				return fail(1, "该加班不存在");
			}
			if (toLong(overtime.get("Status")) != 0) {
				return fail(1, "只能修改待审核的加班");
			}
		}
		if (number(req.p("days")) <= 0) {
			return fail(1, "请输入合理数据");
		}
		if (col("member").get(req.p("approverId")) == null) {
			return fail(1, "请选择审批人");
		}
		Map<String, Object> values = record("ReqDate", req.p("reqDate").length() == 0 ? time(StandInServer.local(), "yyyy-MM-dd") : req.p("reqDate"),
				"StartDate", req.p("startDate"), "EndDate", req.p("endDate"), "Days", req.p("days"), "Content", req.p("content"),
				"ApproverId", toLong(req.p("approverId")));
		if (update) {
			overtime.putAll(values);
		} else {
			values.put("MemberId", myId);
			values.put("Status", 0);
			values.put("CheckTime", "");
			values.put("CheckRemark", "");
			overtime = col("overtime").add(values);
		}
		return ok(record("overtimeid", overtime.get("Id")));
	}

	/** approve / reject / revoke by the approver, cancel / delete by the applicant. */
	private Map<String, Object> operate(boolean leave, String action, StandInServer.Req req, Object myId) {
		Map<String, Object> r = col(leave ? "leave" : "overtime").get(req.p("id"));
		if (r == null) {
			return fail(1, leave ? "该请假不存在" : "该加班不存在");
		}
		long status = toLong(r.get("Status"));
		int rejected = leave ? 2 : 3;
		int cancelled = leave ? 3 : 2;
		boolean approver = same(r.get("ApproverId"), myId);
		boolean applicant = same(r.get("MemberId"), myId);
		String idKey = leave ? "leaveid" : "overtimeid";
		switch (action) {
		case "approve":
		case "reject":
		case "revoke":
			if (!approver) {
				return fail(1, "您不是审批人");
			}
			if (status != (action.equals("revoke") ? 1 : 0)) {
				return fail(1, action.equals("revoke") ? "只能驳回已批准的申请" : "该申请已处理");
			}
			if (!leave && action.equals("revoke") && lieuLeft(r, 0) < number(text(r.get("Days")))) {
				return fail(1, "该加班已用于调休，不能驳回");
			}
			r.put("Status", action.equals("approve") ? 1 : rejected);
			r.put("CheckTime", time(StandInServer.local(), "yyyy-MM-dd HH:mm"));
			r.put("CheckRemark", req.p("remark"));
			return ok(record(idKey, r.get("Id")));
		case "cancel":
			if (!applicant || status != 0) {
				return fail(1, "只能取消自己待审核的申请");
			}
			r.put("Status", cancelled);
			return ok(record(idKey, r.get("Id")));
		case "delete":
			if (!applicant || status != cancelled) {
				return fail(1, "只能删除自己已取消的申请");
			}
			col(leave ? "leave" : "overtime").remove(r.get("Id"));
			return ok(record(idKey, r.get("Id")));
		default:
			return null;
		}
	}

	private Map<String, Object> leaveOut(Map<String, Object> l) {
		return record("id", l.get("Id"), "category", staffOut(l.get("MemberId")), "days", toLong(l.get("Status")),
				"count", toLong(l.get("ApproverId")), "title", l.get("ReqDate"), "startDate", l.get("Type"), "endDate", l.get("Days"),
				"reason", l.get("StartDate"), "approver", l.get("EndDate"), "location", l.get("Remark"),
				"note", name(l.get("ApproverId")), "teacher", l.get("CheckTime"), "extra", l.get("CheckRemark"),
				"remark", l.get("Details"), "status", l.get("Year"));
	}

	/** An overtime as OvertimesInfo; leftDays and usedDays counted for / without the leave given. */
	private Map<String, Object> overtimeOut(Map<String, Object> o, long leaveId) {
		return record("id", o.get("Id"), "user", staffOut(o.get("MemberId")), "hours", toLong(o.get("Status")), "date", o.get("ReqDate"),
				"startTime", o.get("Days"), "endTime", o.get("StartDate"), "reason", o.get("EndDate"), "approver", o.get("Content"),
				"createTime", name(o.get("ApproverId")), "remark", o.get("CheckTime"), "updateTime", o.get("CheckRemark"),
				"state", toLong(o.get("ApproverId")), "chkStaffId", toLong(o.get("ApproverId")),
				"leftDays", days(lieuLeft(o, leaveId)), "usedDays", days(used(col("leave").get(leaveId), o.get("Id"))));
	}

	/** Annual leave granted to the member for the year, less its 年休假 requests pending or approved (but excludeLeave). */
	private double annualLeft(Object memberId, String year, long excludeLeave) {
		double left = 0;
		for (Map<String, Object> a : col("annualleave").find("MemberId", memberId)) {
			if (same(a.get("Year"), year)) {
				left += number(text(a.get("Days")));
			}
		}
		for (Map<String, Object> l : col("leave").find("MemberId", memberId)) {
			if (ANNUAL.equals(l.get("Type")) && same(l.get("Year"), year) && active(l, excludeLeave)) {
				left -= number(text(l.get("Days")));
			}
		}
		return left;
	}

	/** Time off in lieu an overtime still gives: its days once approved, less the 调休 requests taking of it (but excludeLeave). */
	private double lieuLeft(Map<String, Object> overtime, long excludeLeave) {
		if (toLong(overtime.get("Status")) != 1) {
			return 0;
		}
		double left = number(text(overtime.get("Days")));
		for (Map<String, Object> l : col("leave").find("MemberId", overtime.get("MemberId"))) {
			if (LIEU.equals(l.get("Type")) && active(l, excludeLeave)) {
				left -= used(l, overtime.get("Id"));
			}
		}
		return left;
	}

	private static boolean active(Map<String, Object> leave, long excludeLeave) {
		long status = toLong(leave.get("Status"));
		return (status == 0 || status == 1) && toLong(leave.get("Id")) != excludeLeave;
	}

	/** Days a leave's Details ("overtimeId,days" joined by ';') take of the overtime. */
	private static double used(Map<String, Object> leave, Object overtimeId) {
		double days = 0;
		if (leave != null) {
			for (String part : text(leave.get("Details")).split(";")) {
				String[] pair = part.split(",");
				if (pair.length == 2 && same(pair[0].trim(), overtimeId)) {
					days += number(pair[1]);
				}
			}
		}
		return days;
	}

	private Map<String, Object> staffOut(Object memberId) {
		Map<String, Object> m = col("member").get(memberId);
		return record("id", toLong(memberId), "name", m == null ? "" : text(m.get("FullName")), "faceUrl", m == null ? "" : text(m.get("FacePic")));
	}

	private String name(Object memberId) {
		Map<String, Object> m = col("member").get(memberId);
		return m == null ? "" : text(m.get("FullName"));
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String days(double days) {
		return days == Math.floor(days) ? String.valueOf((long) days) : String.valueOf(days);
	}

	private static String text(Object value) {
		return value == null ? "" : String.valueOf(value);
	}

	/** A stand-in time (epoch + 8 h) as the clock of a UTC+8 device shows it. */
	private static String time(long local, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(local));
	}

	private static String clock(Object local) {
		return toLong(local) == 0 ? "" : time(toLong(local), "HH:mm");
	}
}
