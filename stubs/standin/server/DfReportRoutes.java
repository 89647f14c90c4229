/*
 * Stand-in for the server side of the df reports, affairs (to-dos) and workflows (com.df.ui.report,
 * com.df.ui.workflow, through com.df.bg.api.*): part of the app's own backend, which can't be had.
 * Answers in the IsError/ErrorCode/Msg/Data envelope; the editor and form pages are plain HTML.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * /bg/report/*, /bg/affair/*, /bg/work/* and the pages /editor/add, /editor/edit, /workflow/getform.
 * Collections: reporttype {Name}, reporttemplate {TypeId, Name, Title, Content}, report {Title,
 * TypeId, Html, WriterId, ToId, Level 0 waiting/1 reviewed/2 cancelled, Score, CheckRemark,
 * CheckTime, Time}; affair {MemberId, Content, Priority, Status 1 to do/2 done/3 in progress,
 * FinishTime, Remark, Time}; worktype {Name}, workflow {TypeId, Name, Version, Form}, worknode
 * {WorkflowId, Sort, Name, PassType 0 one/1 all, ApproveMode 0 free/1 node staff/2 supervisor,
 * StaffIds "a,b"}, work {WorkflowId, Version, Title, Form, OwnerId, State 0 running/1 ended/3
 * cancelled/4 rejected/5 recalled, Status 0 untouched/1 acted on, NodeId, StaffIds, Passed,
 * Attachments "a,b" (file ids), Time}, workapproval {WorkId, MemberId, State 0 passed/1 rejected,
 * Remark, Time}, workstep {WorkId, NodeId} (a work item's current node under its own id, the one the
 * app sends back for the next nodes). A member's supervisor is its HeadId. Answers use the client
 * models' keys.
 */
class DfReportRoutes implements StandInServer.Routes {

	private static final List<String> ROUTES = Arrays.asList("/editor/add", "/editor/edit", "/workflow/getform", "/bg/report/types",
			"/bg/report/templates", "/bg/report/header", "/bg/report/add", "/bg/report/update", "/bg/report/get", "/bg/report/approve",
			"/bg/report/cancel", "/bg/report/delete", "/bg/report/list", "/bg/affair/add", "/bg/affair/update", "/bg/affair/get",
			"/bg/affair/delete", "/bg/affair/list", "/bg/work/types", "/bg/work/workflows", "/bg/work/startnodes", "/bg/work/nextnodes",
			"/bg/work/rejectnodes", "/bg/work/get", "/bg/work/list", "/bg/work/add", "/bg/work/edit", "/bg/work/pass", "/bg/work/reject",
			"/bg/work/recall", "/bg/work/cancel", "/bg/work/delete");

	private StandInServer s;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!ROUTES.contains(path)) {
			return null;
		}
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		s = server;
		Object myId = me.get("ID");
		String now = time();
		switch (path) {
		// ---- pages
		case "/editor/add":
			return StandInServer.html(page("Content", ""));
		case "/editor/edit": {
			Map<String, Object> r = s.collection("report").get(req.p("id"));
			return StandInServer.html(page("Content", r != null && StandInServer.same(r.get("WriterId"), myId) ? String.valueOf(r.get("Html")) : ""));
		}
		case "/workflow/getform":
			return StandInServer.html(page("Form", ""));

		// ---- reports
		case "/bg/report/types": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : s.collection("reporttype").all()) {
				out.add(StandInServer.record("id", t.get("Id"), "title", t.get("Name"), "state", t.get("Id")));
			}
			return StandInServer.ok(out);
		}
		case "/bg/report/templates": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : s.collection("reporttemplate").find("TypeId", req.p("typeId"))) {
				out.add(StandInServer.record("name", t.get("Name"), "title", t.get("Title"), "content", t.get("Content")));
			}
			return StandInServer.ok(out);
		}
		case "/bg/report/header": {
			Map<String, Object> m = s.collection("member").get(req.p("userId"));
			Map<String, Object> head = m == null ? null : s.collection("member").get(m.get("HeadId"));
			return head == null ? StandInServer.fail(1, "未设置直属主管") : StandInServer.ok(Arrays.asList(staff(head.get("ID"))));
		}
		case "/bg/report/add":
		case "/bg/report/update": {
			Map<String, Object> r = null;
			if (path.endsWith("update")) {
				r = s.collection("report").get(req.p("id"));
				if (r == null) {
					return StandInServer.fail(1, "该记录不存在");
				}
				if (!StandInServer.same(r.get("WriterId"), myId)) {
					return StandInServer.fail(1, "只能编辑自己的汇报");
				}
				if (StandInServer.toLong(r.get("Level")) != 0) {
					return StandInServer.fail(1, "该汇报已审核或已取消");
				}
			}
			if (req.p("title").length() == 0) {
				return StandInServer.fail(1, "汇报标题不能为空");
			}
			if (s.collection("reporttype").get(req.p("typeId")) == null) {
				return StandInServer.fail(1, "请先选择类型");
			}
			if (s.collection("member").get(req.p("toId")) == null) {
				return StandInServer.fail(1, "请选择主送人");
			}
			Map<String, Object> values = StandInServer.record("Title", req.p("title"), "TypeId", StandInServer.toLong(req.p("typeId")),
					"Html", req.p("html"), "ToId", StandInServer.toLong(req.p("toId")), "Time", now);
			if (r == null) {
				values.putAll(StandInServer.record("WriterId", myId, "Level", 0, "Score", 0, "CheckRemark", "", "CheckTime", ""));
				r = s.collection("report").add(values);
			} else {
				r.putAll(values);
			}
			return StandInServer.ok(StandInServer.record("reportid", r.get("Id")));
		}
		case "/bg/report/get": {
			Map<String, Object> r = s.collection("report").get(req.p("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (r != null && (StandInServer.same(r.get("WriterId"), myId) || StandInServer.same(r.get("ToId"), myId))) {
				out.add(reportOut(r));
			}
			return StandInServer.ok(out);
		}
		case "/bg/report/approve":
		case "/bg/report/cancel":
		case "/bg/report/delete": {
			Map<String, Object> r = s.collection("report").get(req.p("id"));
			if (r == null) {
				return StandInServer.fail(1, "该记录不存在");
			}
			long level = StandInServer.toLong(r.get("Level"));
			if (path.endsWith("approve")) {
				if (!StandInServer.same(r.get("ToId"), myId)) {
					return StandInServer.fail(1, "您不是该汇报的审核人");
				}
				if (level != 0) {
					return StandInServer.fail(1, "该汇报已审核或已取消");
				}
				r.putAll(StandInServer.record("Level", 1, "Score", number(req.p("score")), "CheckRemark", req.p("remark"),
						"CheckTime", now));
			} else if (!StandInServer.same(r.get("WriterId"), myId)) {
				return StandInServer.fail(1, "只能操作自己的汇报");
			} else if (path.endsWith("cancel")) {
				if (level != 0) {
					return StandInServer.fail(1, "该汇报已审核或已取消");
				}
				r.put("Level", 2);
			} else {
				if (level != 2) {
					return StandInServer.fail(1, "只能删除已取消的汇报");
				}
				s.collection("report").remove(r.get("Id"));
			}
			return StandInServer.ok(StandInServer.record("reportid", r.get("Id")));
		}
		case "/bg/report/list": {
			int type = (int) StandInServer.toLong(req.p("listType"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : s.collection("report").all()) {
				boolean mine = StandInServer.same(r.get("WriterId"), myId);
				boolean toMe = StandInServer.same(r.get("ToId"), myId);
				if (type == 1 ? mine : type == 2 ? toMe && StandInServer.toLong(r.get("Level")) == 0 : mine || toMe) {
					found.add(r);
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> r : newest(found, req)) {
				out.add(reportOut(r));
			}
			return StandInServer.ok(out);
		}

		// ---- affairs
		case "/bg/affair/add":
		case "/bg/affair/update": {
			Map<String, Object> a = null;
			if (path.endsWith("update")) {
				a = s.collection("affair").get(req.p("id"));
				if (a == null || !StandInServer.same(a.get("MemberId"), myId)) {
					return StandInServer.fail(1, "该记录不存在");
				}
			}
			long status = StandInServer.toLong(req.p("status"));
			if (req.p("content").length() == 0) {
				return StandInServer.fail(1, "请输入事务内容");
			}
			if (status < 1 || status > 4) {
				return StandInServer.fail(1, "请选择状态");
			}
			Map<String, Object> values = StandInServer.record("Content", req.p("content"), "Priority", StandInServer.toLong(req.p("priority")),
					"Status", status, "Remark", req.p("remark"));
			if (status == 2 || a == null) {
				String finish = req.p("finishTime").trim();
				values.put("FinishTime", finish.length() == 0 ? "" : new String(Base64.getMimeDecoder().decode(finish), java.nio.charset.StandardCharsets.UTF_8));
			}
			if (a == null) {
				values.putAll(StandInServer.record("MemberId", myId, "Time", now));
				a = s.collection("affair").add(values);
			} else {
				a.putAll(values);
			}
			return StandInServer.ok(StandInServer.record("affairid", a.get("Id")));
		}
		case "/bg/affair/get": {
			Map<String, Object> a = s.collection("affair").get(req.p("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (a != null && StandInServer.same(a.get("MemberId"), myId)) {
				out.add(affairOut(a));
			}
			return StandInServer.ok(out);
		}
		case "/bg/affair/delete": {
			Map<String, Object> a = s.collection("affair").get(req.p("id"));
			if (a == null || !StandInServer.same(a.get("MemberId"), myId)) {
				return StandInServer.fail(1, "该记录不存在");
			}
			s.collection("affair").remove(a.get("Id"));
			return StandInServer.ok(StandInServer.record("affairid", a.get("Id")));
		}
		case "/bg/affair/list": {
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : s.collection("affair").find("MemberId", myId)) {
				if (StandInServer.same(a.get("Status"), req.p("status"))) {
					found.add(a);
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> a : newest(found, req)) {
				out.add(affairOut(a));
			}
			return StandInServer.ok(out);
		}

		// ---- workflows
		case "/bg/work/types": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> t : s.collection("worktype").all()) {
				out.add(StandInServer.record("typeid", t.get("Id"), "typename", t.get("Name")));
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/workflows": {
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> f : s.collection("workflow").find("TypeId", req.p("typeId"))) {
				out.add(StandInServer.record("id", f.get("Id"), "name", f.get("Name"), "version", f.get("Version"), "form", f.get("Form")));
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/startnodes": {
			List<Map<String, Object>> nodes = nodes(req.p("workflowId"));
			return StandInServer.ok(nodes.isEmpty() ? nodes : Arrays.asList(nodeOut(nodes.get(0), myId)));
		}
		case "/bg/work/nextnodes": {
			Map<String, Object> step = s.collection("workstep").get(req.p("nodeId"));
			Map<String, Object> w = step == null ? null : s.collection("work").get(step.get("WorkId"));
			Map<String, Object> node = step == null ? null : s.collection("worknode").get(step.get("NodeId"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (w != null && node != null) {
				List<Map<String, Object>> nodes = nodes(node.get("WorkflowId"));
				int i = nodes.indexOf(node);
				// None to a co-signer of an all-must-pass node whose pass leaves others to pass: the node does not move on.
				List<String> left = ids(pending(w));
				if (StandInServer.toLong(node.get("PassType")) == 1 && left.size() > 1 && left.contains(String.valueOf(myId))) {
					i = nodes.size();
				}
				if (i + 1 < nodes.size()) {
					out.add(nodeOut(nodes.get(i + 1), myId));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/rejectnodes": {
			Map<String, Object> w = s.collection("work").get(req.p("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (w != null) {
				List<Map<String, Object>> nodes = nodes(w.get("WorkflowId"));
				for (int i = nodes.indexOf(s.collection("worknode").get(w.get("NodeId"))) - 1; i >= 0; i--) {
					out.add(nodeOut(nodes.get(i), w.get("OwnerId")));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/get": {
			Map<String, Object> w = s.collection("work").get(req.p("id"));
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			if (w != null) {
				out.add(workOut(w));
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/list": {
			int type = (int) StandInServer.toLong(req.p("listType"));
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : s.collection("work").all()) {
				boolean mine = StandInServer.same(w.get("OwnerId"), myId);
				boolean toDo = ids(pending(w)).contains(String.valueOf(myId));
				boolean involved = ids(w.get("StaffIds")).contains(String.valueOf(myId)) || actedOn(w, myId);
				if (type == 1 ? mine : type == 2 ? toDo : mine || involved) {
					found.add(w);
				}
			}
			List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> w : newest(found, req)) {
				out.add(workOut(w));
			}
			return StandInServer.ok(out);
		}
		case "/bg/work/add":
		case "/bg/work/edit": {
			Map<String, Object> w = null;
			if (path.endsWith("edit")) {
				w = s.collection("work").get(req.p("id"));
				if (w == null) {
					return StandInServer.fail(1, "该记录不存在");
				}
				if (!StandInServer.same(w.get("OwnerId"), myId)) {
					return StandInServer.fail(1, "只能编辑自己的工作");
				}
				long state = StandInServer.toLong(w.get("State"));
				if (state != 4 && state != 5) {
					return StandInServer.fail(1, "只能编辑被驳回或撤回的工作");
				}
			}
			Map<String, Object> flow = s.collection("workflow").get(req.p("workflowId"));
			Map<String, Object> node = s.collection("worknode").get(req.p("nodeId"));
			if (req.p("title").length() == 0) {
				return StandInServer.fail(1, "请输入工作名称！");
			}
			if (flow == null || node == null || !StandInServer.same(node.get("WorkflowId"), flow.get("Id"))) {
				return StandInServer.fail(1, "请选择工作流程和节点");
			}
			if (ids(req.p("staffIds")).isEmpty()) {
				return StandInServer.fail(1, "请选择审批人！");
			}
			Map<String, Object> values = StandInServer.record("WorkflowId", flow.get("Id"), "Version", flow.get("Version"), "Title",
					req.p("title"), "Form", req.p("form"), "State", 0, "Status", 0, "NodeId", node.get("Id"), "StaffIds",
					StandInServer.join(ids(req.p("staffIds"))), "Passed", "", "Attachments", StandInServer.join(ids(req.p("attachmentIds"))));
			if (w == null) {
				values.putAll(StandInServer.record("OwnerId", myId, "Time", now));
				w = s.collection("work").add(values);
			} else {
				w.putAll(values);
			}
			return StandInServer.ok(StandInServer.record("workid", w.get("Id")));
		}
		case "/bg/work/pass":
		case "/bg/work/reject": {
			Map<String, Object> w = s.collection("work").get(req.p("id"));
			if (w == null) {
				return StandInServer.fail(1, "该记录不存在");
			}
			if (!ids(pending(w)).contains(String.valueOf(myId))) {
				return StandInServer.fail(1, "您不是该工作的当前审批人");
			}
			List<Map<String, Object>> nodes = nodes(w.get("WorkflowId"));
			Map<String, Object> current = s.collection("worknode").get(w.get("NodeId"));
			Map<String, Object> target = s.collection("worknode").get(req.p("nodeId"));
			List<String> staffIds = ids(req.p("staffIds"));
			boolean pass = path.endsWith("pass");
			int approve = 0;
			if (pass) {
				List<String> passed = ids(w.get("Passed"));
				passed.add(String.valueOf(myId));
				if (StandInServer.toLong(current.get("PassType")) == 1 && passed.size() < ids(w.get("StaffIds")).size()) {
					approve = 3;
				} else if (StandInServer.toLong(req.p("nodeId")) > 0) {
					if (target == null || nodes.indexOf(target) <= nodes.indexOf(current)) {
						return StandInServer.fail(1, "不存在下一节点");
					}
					if (staffIds.isEmpty()) {
						return StandInServer.fail(1, "请选择审批人！");
					}
					approve = 1;
				} else {
					approve = nodes.indexOf(current) == nodes.size() - 1 ? 2 : 4;
				}
				w.put("Passed", approve == 3 ? StandInServer.join(passed) : "");
			} else if (StandInServer.toLong(req.p("nodeId")) != 0) {
				if (target == null || nodes.indexOf(target) < 0 || nodes.indexOf(target) >= nodes.indexOf(current)) {
					return StandInServer.fail(1, "请选择其他节点！");
				}
				if (staffIds.isEmpty()) {
					return StandInServer.fail(1, "请选择驳回到其他节点的审批人！");
				}
				w.put("Passed", "");
			} else {
				w.putAll(StandInServer.record("State", 4, "Passed", ""));
			}
			if (approve == 1 || !pass && target != null) {
				w.putAll(StandInServer.record("NodeId", target.get("Id"), "StaffIds", StandInServer.join(staffIds)));
			} else if (approve == 2 || approve == 4) {
				w.put("State", 1);
			}
			w.put("Status", 1);
			s.collection("workapproval").add(StandInServer.record("WorkId", w.get("Id"), "MemberId", myId, "State", pass ? 0 : 1,
					"Remark", req.p("remark"), "Time", now));
			return StandInServer.ok(pass ? StandInServer.record("workid", w.get("Id"), "approve", approve)
					: StandInServer.record("workid", w.get("Id")));
		}
		case "/bg/work/recall":
		case "/bg/work/cancel":
		case "/bg/work/delete": {
			Map<String, Object> w = s.collection("work").get(req.p("id"));
			if (w == null) {
				return StandInServer.fail(1, "该记录不存在");
			}
			if (!StandInServer.same(w.get("OwnerId"), myId)) {
				return StandInServer.fail(1, "只能操作自己的工作");
			}
			long state = StandInServer.toLong(w.get("State"));
			if (path.endsWith("recall")) {
				if (state != 0 || StandInServer.toLong(w.get("Status")) != 0) {
					return StandInServer.fail(1, "该工作已有人审批，不能撤回");
				}
				w.put("State", 5);
			} else if (path.endsWith("cancel")) {
				if (state != 4 && state != 5) {
					return StandInServer.fail(1, "只能撤销被驳回或撤回的工作");
				}
				w.put("State", 3);
			} else {
				if (state != 3) {
					return StandInServer.fail(1, "只能删除已取消的工作");
				}
				s.collection("work").remove(w.get("Id"));
			}
			return StandInServer.ok(StandInServer.record("workid", w.get("Id")));
		}
		default:
			return null;
		}
	}

	/** The editor or form page: a box the page functions fill and read, handed back through bgapp.getHtml. */
	private static String page(String kind, String html) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head>"
				+ "<body><div id=\"box\" contenteditable=\"true\" style=\"min-height:200px\">" + html + "</div><script>"
				+ "function set" + kind + "HtmlAndroid(h){document.getElementById('box').innerHTML=h;}"
				+ "function get" + kind + "HtmlAndroid(){bgapp.getHtml(document.getElementById('box').innerHTML);}"
				+ "</script></body></html>";
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String time() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}

	/** Page pageIndex (20 a page) of the records, newest first. */
	private static List<Map<String, Object>> newest(List<Map<String, Object>> list, StandInServer.Req req) {
		StandInServer.sortDesc(list, "Id");
		return StandInServer.page(list, req.p("pageIndex"), req.p("pageSize"), 20);
	}

	/** The ids of a list "a,b" / ",a,b," (or a number). */
	private static List<String> ids(Object list) {
		List<String> out = new ArrayList<String>();
		for (String id : String.valueOf(list == null ? "" : list).split(",")) {
			if (id.trim().length() > 0 && !out.contains(id.trim())) {
				out.add(id.trim());
			}
		}
		return out;
	}

	/** The staff of a running work item's current node who have still to act. */
	private static String pending(Map<String, Object> w) {
		List<String> out = ids(w.get("StaffIds"));
		out.removeAll(ids(w.get("Passed")));
		return StandInServer.toLong(w.get("State")) == 0 ? StandInServer.join(out) : "";
	}

	/** The id of the work item's current node as its own (workstep), made when first asked. */
	private Object step(Map<String, Object> w) {
		for (Map<String, Object> step : s.collection("workstep").find("WorkId", w.get("Id"))) {
			if (StandInServer.same(step.get("NodeId"), w.get("NodeId"))) {
				return step.get("Id");
			}
		}
		return s.collection("workstep").add(StandInServer.record("WorkId", w.get("Id"), "NodeId", w.get("NodeId"))).get("Id");
	}

	/** Whether the member passed or rejected the work item at some node. */
	private boolean actedOn(Map<String, Object> w, Object memberId) {
		for (Map<String, Object> a : s.collection("workapproval").find("WorkId", w.get("Id"))) {
			if (StandInServer.same(a.get("MemberId"), memberId)) {
				return true;
			}
		}
		return false;
	}

	/** A workflow's nodes in order. */
	private List<Map<String, Object>> nodes(Object workflowId) {
		List<Map<String, Object>> nodes = s.collection("worknode").find("WorkflowId", workflowId);
		Collections.sort(nodes, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				return Long.compare(StandInServer.toLong(a.get("Sort")), StandInServer.toLong(b.get("Sort")));
			}
		});
		return nodes;
	}

	/** A staff object (the keys StaffListParser reads); an unknown member gives just the id. */
	private Map<String, Object> staff(Object memberId) {
		Map<String, Object> m = s.collection("member").get(memberId);
		return m == null ? StandInServer.record("id", StandInServer.toLong(memberId))
				: StandInServer.record("id", m.get("ID"), "name", m.get("FullName"), "faceUrl", m.get("FacePic"));
	}

	private List<Map<String, Object>> staffs(Object ids) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String id : ids(ids)) {
			out.add(staff(id));
		}
		return out;
	}

	private String name(String collection, Object id) {
		Map<String, Object> r = s.collection(collection).get(id);
		return r == null ? "" : String.valueOf(r.get("Name"));
	}

	private Map<String, Object> reportOut(Map<String, Object> r) {
		Map<String, Object> to = s.collection("member").get(r.get("ToId"));
		return StandInServer.record("id", r.get("Id"), "title", name("reporttype", r.get("TypeId")), "state", r.get("TypeId"), "content",
				r.get("Title"), "createTime", r.get("Html"), "amount", r.get("ToId"), "code", to == null ? "" : to.get("FullName"),
				"department", r.get("CheckTime"), "score", r.get("Score"), "attachment", r.get("CheckRemark"), "level", r.get("Level"),
				"updateTime", r.get("Time"), "remark", "", "user", staff(r.get("WriterId")));
	}

	private static Map<String, Object> affairOut(Map<String, Object> a) {
		return StandInServer.record("id", a.get("Id"), "type", a.get("Id"), "title", a.get("Time"), "content", a.get("Content"), "status",
				a.get("Status"), "count", a.get("Priority"), "startTime", a.get("FinishTime"), "endTime", a.get("Remark"));
	}

	/** A node for the pickers; approval mode 2 offers the supervisor of the one who picks. */
	private Map<String, Object> nodeOut(Map<String, Object> n, Object pickerId) {
		Object staffIds = n.get("StaffIds");
		if (StandInServer.toLong(n.get("ApproveMode")) == 2) {
			Map<String, Object> m = s.collection("member").get(pickerId);
			staffIds = m == null ? "" : m.get("HeadId");
		}
		return StandInServer.record("id", n.get("Id"), "name", n.get("Name"), "passType", n.get("PassType"), "approveMode",
				n.get("ApproveMode"), "staffs", staffs(staffIds));
	}

	private Map<String, Object> workOut(Map<String, Object> w) {
		Map<String, Object> flow = s.collection("workflow").get(w.get("WorkflowId"));
		Map<String, Object> node = s.collection("worknode").get(w.get("NodeId"));
		List<Map<String, Object>> nodes = nodes(w.get("WorkflowId"));
		int at = nodes.indexOf(node);
		List<Map<String, Object>> approvals = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> a : s.collection("workapproval").find("WorkId", w.get("Id"))) {
			Map<String, Object> m = s.collection("member").get(a.get("MemberId"));
			approvals.add(StandInServer.record("checkName", m == null ? "" : m.get("FullName"), "checkDate", a.get("Time"), "checkState",
					a.get("State"), "checkRemark", a.get("Remark")));
		}
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		for (String id : ids(w.get("Attachments"))) {
			Map<String, Object> f = s.collection("file").get(id);
			if (f != null) {
				files.add(StandInServer.record("id", f.get("Id"), "name", f.get("FileName"), "url", f.get("DownloadUrl"), "size",
						f.get("Size") + " B"));
			}
		}
		return StandInServer.record("id", w.get("Id"), "workflowId", w.get("WorkflowId"), "name", w.get("Title"), "title",
				staffs(w.get("StaffIds")), "content", staffs(pending(w)), "state", w.get("State"), "status", w.get("Status"), "type",
				step(w), "level", w.get("Version"), "count", at == nodes.size() - 1 ? 2 : at == 0 ? 0 : 1, "sortIndex",
				node == null ? 0 : node.get("PassType"), "code", w.get("Time"), "startTime", w.get("Time"), "endTime",
				flow == null ? "" : flow.get("Name"), "createTime", flow == null ? "" : name("worktype", flow.get("TypeId")), "department",
				node == null ? "" : node.get("Name"), "attachment", approvals, "owner", files, "remark", w.get("Form"), "user",
				staff(w.get("OwnerId")));
	}
}
