/*
 * Stand-in for the server side of the df task, schedule and notepad screens (com.df.ui.task /
 * schedule / notepad): part of the app's own backend, which can't be had. Answers in the
 * IsError/ErrorCode/Msg/Data envelope; Data holds what the df parsers read (keys = the df model
 * field names), a change answers {"taskid" | "scheduleid" | "notepadid": id}.
 *
 * Collections (times are text "yyyy-MM-dd HH:mm[:ss]", as the screens send and show them):
 * taskproject {Name, Members [ids] (none: everybody's)}, taskclassify {Name, ProjectId},
 * task {Title, Content, ProjectId, ClassifyId, EndDate, PosterId, StaffIds [executors],
 * InviteIds [participants], Type 0 待接受 / 1 进行中 / 2 已完成 / 3 被取消 / 5 已确认, Progress, Tag,
 * PostTime, FinishTime, FinishRemark, ConfirmTime, ConfirmRemark}, taskrecord {TaskId, Kind reply|log,
 * MemberId, Content, Time}, scheduletype {Name}, schedule {MemberId, TypeName, Summary, BeginTime,
 * EndTime, Status 0 正常 / 1 取消, RemindType, AheadMinId, AheadMinutes, Phone, Email},
 * notepad {MemberId, Title, Content, CreateTime, UpdateTime, StaffIds [shared with]}.
 * Read as well: member, follow {MemberId, FollowId} (关注日程), invite (ActInvite's; classname 2 =
 * a task: its staff take part).
 *
 * A task goes out in TaskInfo's fields as ActTaskDetail reads them: name the post time, endDate the
 * title, title the deadline, remark the progress tag, startDate the project, description the
 * category, category/reason the finish time/remark, note/url the confirm time/remark, createTime the
 * attachments (none), deptName the content, updateTime the executors (a staff array). A note goes
 * out as the note screens read it: content the create time, updateTime the text, createTime the
 * names it is shared with, status 1 when shared, shareStaffIds the ids.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;

class DfTaskRoutes implements StandInServer.Routes {

	private static final int PAGE = 20;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.startsWith("/bg/task/") && !path.startsWith("/bg/schedule/") && !path.startsWith("/bg/notepad/")) {
			return null;
		}
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		if (path.startsWith("/bg/task/")) {
			return task(server, req, path.substring("/bg/task/".length()), me.get("ID"));
		}
		if (path.startsWith("/bg/schedule/")) {
			return schedule(server, req, path.substring("/bg/schedule/".length()), me.get("ID"));
		}
		return notepad(server, req, path.substring("/bg/notepad/".length()), me.get("ID"));
	}

	// ---------------------------------------------------------------- tasks

	private Map<String, Object> task(StandInServer server, StandInServer.Req req, String op, Object myId) {
		StandInServer.Records tasks = server.collection("task");
		if (op.equals("projects")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> p : newestFirst(server.collection("taskproject").all())) {
				long id = StandInServer.toLong(p.get("Id"));
				if ((!(p.get("Members") instanceof List) || contains((List<?>) p.get("Members"), myId))
						&& (id > num(req, "startId")) && (num(req, "lastId") <= 0 || id < num(req, "lastId")) && out.size() < PAGE) {
					out.add(StandInServer.record("id", id, "name", p.get("Name")));
				}
			}
			return StandInServer.ok(out);
		}
		if (op.equals("classifies")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : newestFirst(server.collection("taskclassify").find("ProjectId", req.p("projectId")))) {
				long id = StandInServer.toLong(c.get("Id"));
				if ((num(req, "lastId") <= 0 || id < num(req, "lastId")) && out.size() < PAGE) {
					out.add(StandInServer.record("id", id, "name", c.get("Name"), "projectId", c.get("ProjectId")));
				}
			}
			return StandInServer.ok(out);
		}
		if (op.equals("list")) {
			int listType = (int) num(req, "listType");
			boolean history = num(req, "history") == 1;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : newestFirst(tasks.all())) {
				boolean poster = StandInServer.same(t.get("PosterId"), myId);
				boolean executor = contains((List<?>) t.get("StaffIds"), myId);
				boolean partaker = participants(server, t).contains(String.valueOf(myId));
				boolean mine = listType == 1 ? poster : listType == 2 ? executor : listType == 3 ? partaker : poster || executor || partaker;
				int type = (int) StandInServer.toLong(t.get("Type"));
				if (mine && history == (type == 3 || type == 5)) {
					found.add(t);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : StandInServer.page(found, req.p("PageIndex"), "", PAGE)) {
				out.add(taskOut(server, t));
			}
			return StandInServer.ok(out);
		}
		if (op.equals("add")) {
			List<String> staffIds = ids(req.p("staffIds"));
			if (req.p("title").trim().length() == 0) {
				return StandInServer.fail(1, "请输入任务标题！");
			}
			if (req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "请输入任务内容！");
			}
			if (staffIds.isEmpty()) {
				return StandInServer.fail(1, "请选择执行人！");
			}
			if (num(req, "projectId") > 0 && server.collection("taskproject").get(req.p("projectId")) == null) {
				return StandInServer.fail(1, "项目不存在");
			}
			Map<String, Object> classify = server.collection("taskclassify").get(req.p("classifyId"));
			if (num(req, "classifyId") > 0 && (classify == null || !StandInServer.same(classify.get("ProjectId"), req.p("projectId")))) {
				return StandInServer.fail(1, "任务类别不存在");
			}
			Map<String, Object> t = tasks.add(StandInServer.record("Title", req.p("title"), "Content", req.p("content"),
					"ProjectId", num(req, "projectId"), "ClassifyId", num(req, "classifyId"), "EndDate", req.p("endDate"),
					"PosterId", myId, "StaffIds", staffIds, "InviteIds", ids(req.p("inviteIds")), "Type", 0, "Progress", 0,
					"Tag", "", "PostTime", now(), "FinishTime", "", "FinishRemark", "", "ConfirmTime", "", "ConfirmRemark", ""));
			log(server, t, myId, "创建了任务");
			return StandInServer.ok(StandInServer.record("taskid", t.get("Id")));
		}
		Map<String, Object> t = tasks.get(req.p("id"));
		if (t != null && !StandInServer.same(t.get("PosterId"), myId) && !contains((List<?>) t.get("StaffIds"), myId)
				&& !participants(server, t).contains(String.valueOf(myId))) {
			return StandInServer.fail(1, "无权查看该任务");
		}
		if (op.equals("get")) {
			List<Object> out = new ArrayList<Object>();
			if (t != null) {
				out.add(taskOut(server, t));
			}
			return StandInServer.ok(out);
		}
		if (op.equals("replies") || op.equals("logs")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : server.collection("taskrecord").find("TaskId", req.p("id"))) {
				if (StandInServer.same(r.get("Kind"), op.equals("logs") ? "log" : "reply")) {
					out.add(StandInServer.record("id", r.get("Id"), "staff", staff(server, r.get("MemberId")),
							"content", r.get("Content"), "createTime", r.get("Time")));
				}
			}
			return StandInServer.ok(out);
		}
		if (!op.matches("accept|progress|finish|confirm|delay|cancel|delete|reply")) {
			return null;
		}
		if (t == null) {
			return StandInServer.fail(1, "任务不存在");
		}
		boolean poster = StandInServer.same(t.get("PosterId"), myId);
		boolean executor = contains((List<?>) t.get("StaffIds"), myId);
		int type = (int) StandInServer.toLong(t.get("Type"));
		switch (op) {
		case "accept":
			if (!executor || type != 0) {
				return StandInServer.fail(1, "只有执行人可以接受待接受的任务");
			}
			t.put("Type", 1);
			log(server, t, myId, "接受了任务");
			break;
		case "progress": {
			if (!executor || type != 1) {
				return StandInServer.fail(1, "只有执行人可以填写进行中任务的进度");
			}
			if (!req.p("progress").trim().matches("\\d{1,3}") || Integer.parseInt(req.p("progress").trim()) > 100) {
				return StandInServer.fail(1, "请输入0到100之间的进度");
			}
			t.put("Progress", Integer.parseInt(req.p("progress").trim()));
			t.put("Tag", req.p("tag"));
			log(server, t, myId, "进度更新为" + t.get("Progress") + "%" + (req.p("tag").length() > 0 ? "：" + req.p("tag") : ""));
			break;
		}
		case "finish":
			if (!executor || type != 1) {
				return StandInServer.fail(1, "只有执行人可以完成进行中的任务");
			}
			t.put("Type", 2);
			t.put("Progress", 100);
			t.put("FinishTime", now());
			t.put("FinishRemark", req.p("remark"));
			log(server, t, myId, "完成了任务");
			break;
		case "confirm":
			if (!poster || type != 2) {
				return StandInServer.fail(1, "只有发布人可以确认已完成的任务");
			}
			t.put("Type", 5);
			t.put("ConfirmTime", now());
			t.put("ConfirmRemark", req.p("remark"));
			log(server, t, myId, "确认了任务完成");
			break;
		case "delay":
			if (!poster || type != 1) {
				return StandInServer.fail(1, "只有发布人可以延期进行中的任务");
			}
			if (req.p("endDate").trim().length() == 0) {
				return StandInServer.fail(1, "请输入延期截止时间");
			}
			t.put("EndDate", req.p("endDate").trim());
			log(server, t, myId, "截止时间延至" + t.get("EndDate"));
			break;
		case "cancel":
			if (!poster || type != 0) {
				return StandInServer.fail(1, "只有发布人可以取消待接受的任务");
			}
			t.put("Type", 3);
			log(server, t, myId, "取消了任务");
			break;
		case "delete":
			if (!poster || type != 3) {
				return StandInServer.fail(1, "只有发布人可以删除被取消的任务");
			}
			tasks.remove(t.get("Id"));
			for (Map<String, Object> r : server.collection("taskrecord").find("TaskId", t.get("Id"))) {
				server.collection("taskrecord").remove(r.get("Id"));
			}
			break;
		default: // reply
			if (req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "请输入要发表的内容...");
			}
			server.collection("taskrecord").add(StandInServer.record("TaskId", t.get("Id"), "Kind", "reply", "MemberId", myId,
					"Content", req.p("content"), "Time", now()));
		}
		return StandInServer.ok(StandInServer.record("taskid", t.get("Id")));
	}

	private Map<String, Object> taskOut(StandInServer server, Map<String, Object> t) {
		Map<String, Object> project = server.collection("taskproject").get(t.get("ProjectId"));
		Map<String, Object> classify = server.collection("taskclassify").get(t.get("ClassifyId"));
		List<Object> executors = new ArrayList<Object>();
		for (Object id : (List<?>) t.get("StaffIds")) {
			executors.add(staff(server, id));
		}
		return StandInServer.record("id", t.get("Id"), "type", t.get("Type"), "progress", t.get("Progress"),
				"user", staff(server, t.get("PosterId")), "name", t.get("PostTime"), "endDate", t.get("Title"),
				"title", t.get("EndDate"), "remark", t.get("Tag"), "startDate", project == null ? "" : project.get("Name"),
				"description", classify == null ? "" : classify.get("Name"), "category", t.get("FinishTime"),
				"reason", t.get("FinishRemark"), "note", t.get("ConfirmTime"), "url", t.get("ConfirmRemark"),
				"createTime", "", "deptName", t.get("Content"), "updateTime", executors);
	}

	/** The participants: the ones named when the task was made and the ones invited since (ActInvite). */
	private static List<String> participants(StandInServer server, Map<String, Object> t) {
		List<String> out = new ArrayList<String>();
		for (Object id : (List<?>) t.get("InviteIds")) {
			out.add(String.valueOf(id));
		}
		for (Map<String, Object> invite : server.collection("invite").find("TargetId", t.get("Id"))) {
			if (StandInServer.same(invite.get("ClassName"), 2)) {
				out.addAll(ids(String.valueOf(invite.get("StaffIds"))));
			}
		}
		return out;
	}

	private void log(StandInServer server, Map<String, Object> t, Object myId, String text) {
		server.collection("taskrecord").add(StandInServer.record("TaskId", t.get("Id"), "Kind", "log", "MemberId", myId,
				"Content", text, "Time", now()));
	}

	// ---------------------------------------------------------------- schedules

	private Map<String, Object> schedule(StandInServer server, StandInServer.Req req, String op, Object myId) {
		StandInServer.Records schedules = server.collection("schedule");
		if (op.equals("types")) {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> type : server.collection("scheduletype").all()) {
				out.add(StandInServer.record("id", type.get("Id"), "name", type.get("Name")));
			}
			return StandInServer.ok(out);
		}
		if (op.matches("month|day|list")) {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			List<String> followed = new ArrayList<String>();
			for (Map<String, Object> f : server.collection("follow").find("MemberId", myId)) {
				followed.add(String.valueOf(f.get("FollowId")));
			}
			long kind = num(req, "kind");
			for (Map<String, Object> s : schedules.all()) {
				String owner = String.valueOf(s.get("MemberId"));
				boolean mine = owner.equals(String.valueOf(myId));
				if (kind == 0 ? mine : kind == 1 ? followed.contains(owner) : !mine) {
					found.add(s);
				}
			}
			Collections.sort(found, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(b.get("BeginTime")).compareTo(String.valueOf(a.get("BeginTime")));
				}
			});
			List<Object> out = new ArrayList<Object>();
			if (op.equals("month")) {
				String month = String.format("%04d-%02d", num(req, "year"), num(req, "month"));
				TreeSet<String> days = new TreeSet<String>();
				for (Map<String, Object> s : found) {
					for (String day = day(s.get("BeginTime")); day.compareTo(day(s.get("EndTime"))) <= 0 && day.length() == 10; day = next(day)) {
						if (day.startsWith(month)) {
							days.add(day);
						}
					}
				}
				out.addAll(days);
			} else if (op.equals("day")) {
				Collections.reverse(found);
				for (Map<String, Object> s : found) {
					if (day(s.get("BeginTime")).compareTo(req.p("date")) <= 0 && day(s.get("EndTime")).compareTo(req.p("date")) >= 0) {
						out.add(scheduleOut(server, s));
					}
				}
			} else {
				for (Map<String, Object> s : StandInServer.page(found, req.p("PageIndex"), "", PAGE)) {
					out.add(scheduleOut(server, s));
				}
			}
			return StandInServer.ok(out);
		}
		Map<String, Object> s = schedules.get(req.p("id"));
		if (op.equals("get")) {
			List<Object> out = new ArrayList<Object>();
			if (s != null) {
				out.add(scheduleOut(server, s));
			}
			return StandInServer.ok(out);
		}
		if (!op.matches("add|update|cancel|delete")) {
			return null;
		}
		if (!op.equals("add") && (s == null || !StandInServer.same(s.get("MemberId"), myId))) {
			return StandInServer.fail(1, s == null ? "日程不存在" : "只能修改自己的日程");
		}
		if (op.equals("cancel")) {
			s.put("Status", 1);
		} else if (op.equals("delete")) {
			schedules.remove(s.get("Id"));
		} else {
			if (req.p("beginTime").length() == 0 || req.p("endTime").length() == 0) {
				return StandInServer.fail(1, "请选择开始时间和结束时间");
			}
			if (req.p("summary").trim().length() == 0) {
				return StandInServer.fail(1, "请输入日程内容");
			}
			if (req.p("beginTime").compareTo(req.p("endTime")) > 0) {
				return StandInServer.fail(1, "结束时间不能早于开始时间");
			}
			if (s == null) {
				s = schedules.add(StandInServer.record("MemberId", myId, "Status", 0));
			}
			String[][] fields = { { "TypeName", "typeName" }, { "Summary", "summary" }, { "BeginTime", "beginTime" },
					{ "EndTime", "endTime" }, { "Phone", "phoneNumber" }, { "Email", "email" } };
			for (String[] f : fields) {
				s.put(f[0], req.p(f[1]));
			}
			s.put("RemindType", num(req, "remindType"));
			s.put("AheadMinId", num(req, "aheadMinId"));
			s.put("AheadMinutes", num(req, "aheadMinutes"));
		}
		return StandInServer.ok(StandInServer.record("scheduleid", s.get("Id")));
	}

	private Map<String, Object> scheduleOut(StandInServer server, Map<String, Object> s) {
		return StandInServer.record("id", s.get("Id"), "staff", staff(server, s.get("MemberId")), "typeName", s.get("TypeName"),
				"status", s.get("Status"), "summary", s.get("Summary"), "beginTime", s.get("BeginTime"), "endTime", s.get("EndTime"),
				"remind", StandInServer.record("remindType", s.get("RemindType"), "aheadMinutes", s.get("AheadMinutes"),
						"phoneNumber", s.get("Phone"), "email", s.get("Email")));
	}

	private static String day(Object time) {
		String text = String.valueOf(time);
		return text.length() >= 10 ? text.substring(0, 10) : "";
	}

	private static String next(String day) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.format(new Date(format.parse(day).getTime() + 24L * 3600 * 1000));
		} catch (java.text.ParseException e) {
			return "";
		}
	}

	// ---------------------------------------------------------------- notes

	private Map<String, Object> notepad(StandInServer server, StandInServer.Req req, String op, Object myId) {
		StandInServer.Records notes = server.collection("notepad");
		if (op.equals("list")) {
			boolean shared = num(req, "kind") == 1;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> n : newestFirst(notes.all())) {
				if (shared ? contains((List<?>) n.get("StaffIds"), myId) : StandInServer.same(n.get("MemberId"), myId)) {
					found.add(n);
				}
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> n : StandInServer.page(found, req.p("PageIndex"), "", PAGE)) {
				out.add(notepadOut(server, n));
			}
			return StandInServer.ok(out);
		}
		Map<String, Object> n = notes.get(req.p("id"));
		boolean owner = n != null && StandInServer.same(n.get("MemberId"), myId);
		if (op.equals("get")) {
			if (n != null && !owner && !contains((List<?>) n.get("StaffIds"), myId)) {
				return StandInServer.fail(1, "无权查看该记事");
			}
			List<Object> out = new ArrayList<Object>();
			if (n != null) {
				out.add(notepadOut(server, n));
			}
			return StandInServer.ok(out);
		}
		if (!op.matches("add|update|delete")) {
			return null;
		}
		if (!op.equals("add") && !owner) {
			return StandInServer.fail(1, n == null ? "记事不存在" : "只能修改自己的记事");
		}
		if (op.equals("delete")) {
			notes.remove(n.get("Id"));
			return StandInServer.ok(StandInServer.record("notepadid", n.get("Id")));
		}
		if (req.p("content").trim().length() == 0) {
			return StandInServer.fail(1, "记事内容不能为空");
		}
		if (n == null) {
			n = notes.add(StandInServer.record("MemberId", myId, "CreateTime", now(), "StaffIds", ids(req.p("staffIds"))));
		} else {
			if (req.p("title").trim().length() == 0) {
				return StandInServer.fail(1, "记事标题不能为空");
			}
			if (num(req, "shareType") == 1) {
				n.put("StaffIds", new ArrayList<String>());
			} else if (!ids(req.p("staffIds")).isEmpty()) {
				n.put("StaffIds", ids(req.p("staffIds")));
			}
		}
		n.put("Title", req.p("title"));
		n.put("Content", req.p("content"));
		n.put("UpdateTime", now());
		return StandInServer.ok(StandInServer.record("notepadid", n.get("Id")));
	}

	private Map<String, Object> notepadOut(StandInServer server, Map<String, Object> n) {
		StringBuilder names = new StringBuilder();
		for (Object id : (List<?>) n.get("StaffIds")) {
			Map<String, Object> m = server.collection("member").get(id);
			names.append(names.length() > 0 ? "、" : "").append(m == null ? id : m.get("FullName"));
		}
		List<?> shared = (List<?>) n.get("StaffIds");
		return StandInServer.record("id", n.get("Id"), "category", staff(server, n.get("MemberId")), "title", n.get("Title"),
				"content", n.get("CreateTime"), "updateTime", n.get("Content"), "createTime", names.toString(),
				"status", shared.isEmpty() ? 0 : 1, "shareType", 0, "shareStaffIds", StandInServer.join(shared));
	}

	// ---------------------------------------------------------------- helpers

	/** A colleague as the df screens read staff: id, name, faceUrl. */
	private static Map<String, Object> staff(StandInServer server, Object memberId) {
		Map<String, Object> m = server.collection("member").get(memberId);
		return StandInServer.record("id", memberId, "name", m == null ? "" : m.get("FullName"), "faceUrl", m == null ? "" : m.get("FacePic"));
	}

	/** Ids from "3,7", ",3,7" or "3,7," (empty entries dropped). */
	private static List<String> ids(String text) {
		List<String> ids = new ArrayList<String>();
		for (String id : text.split(",")) {
			if (id.trim().length() > 0 && !ids.contains(id.trim())) {
				ids.add(id.trim());
			}
		}
		return ids;
	}

	private static boolean contains(List<?> ids, Object id) {
		if (ids != null) {
			for (Object o : ids) {
				if (StandInServer.same(o, id)) {
					return true;
				}
			}
		}
		return false;
	}

	private static long num(StandInServer.Req req, String name) {
		return StandInServer.toLong(req.p(name));
	}

	private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> list) {
		StandInServer.sortDesc(list, "Id");
		return list;
	}

	/** Now, as the local time of a UTC+8 device (StandInServer.local). */
	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(StandInServer.local()));
	}
}
