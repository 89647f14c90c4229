/*
 * Stand-in for the server side of the df colleagues, business units, groups, notices, bookmarks and
 * back-office screens (com.df.ui.contact / group / more): part of the app's own backend, which can't
 * be had. Answers in the IsError/ErrorCode/Msg/Data envelope; Data holds what the df parsers read
 * (keys = the df model field names).
 *
 * Collections: member (the program's members are the colleagues), feed (the program's posts, a
 * colleague's 动态), follow {MemberId, FollowId}, corp {corpName, linkman, typeName, tel, qq, pycode},
 * corplinkman {CorpId, name, tel, officeTel, qq, email, remark}, group (shared with /group/get:
 * Text, Summary, AllowJoin, OwnerId, CreateTime, Members [ids]), groupapply {GroupId, MemberId, Time,
 * Status 0 waiting / 1 agreed / 2 refused}, invite (ActInvite's, classname 3 = a group: its staff
 * join the group), announcement {title, content, PublisherId, PublishTime, LastUpdateTime, ReadCount,
 * Status 0 in force / 1 stopped, Top}, bookmarkclass {Name, Count, MemberId}, bookmark {Title, Url,
 * Remark, ClassId, ShareType 1 shared, StaffIds ",a,b,", MemberId, CreateTime}.
 * Read as well: schedule {MemberId, ...} (a colleague's 日程), and for a group's space (/bg/group/space)
 * the program's feed (by visibility.GroupId), topic, qanda, picture (by GroupId) and doc (by Groups).
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

class DfContactRoutes implements StandInServer.Routes {

	private static final int PAGE = 20;

	private static final List<String> ROUTES = Arrays.asList("/bg/staff/list", "/bg/staff/update", "/bg/staff/trends", "/bg/staff/schedules",
			"/bg/staff/focus", "/bg/staff/followers", "/bg/corp/list", "/bg/corp/linkmen", "/bg/group/list", "/bg/group/get",
			"/bg/group/add", "/bg/group/update", "/bg/group/quit", "/bg/group/dissolve", "/bg/group/apply",
			"/bg/group/applies", "/bg/group/applyhandle", "/bg/group/members", "/bg/group/space", "/bg/announcement/list",
			"/bg/announcement/get", "/bg/announcement/add", "/bg/announcement/update", "/bg/bookmark/classes",
			"/bg/bookmark/classadd", "/bg/bookmark/classupdate", "/bg/bookmark/list", "/bg/bookmark/add",
			"/bg/bookmark/update", "/bg/backmanager/rights");

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!ROUTES.contains(path)) {
			return null;
		}
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		Object myId = me.get("ID");
		boolean admin = StandInServer.bool(me.get("IsTeamSuperManager"));
		joinInvites(server);
		switch (path) {
		// ---- colleagues
		case "/bg/staff/list": {
			List<Object> out = new ArrayList<Object>();
			String ids = "," + req.p("ids") + ",";
			for (Map<String, Object> m : server.collection("member").all()) {
				if ((req.p("ids").length() == 0 || ids.contains("," + m.get("ID") + ","))
						&& matches(req.p("keyword"), m.get("FullName"), m.get("DepartmentName"), m.get("Mobile"), m.get("Im"),
								pinyin(m.get("FullName")))) {
					out.add(staffOut(server, m));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/staff/update": {
			String loginName = req.p("loginName");
			if (loginName.length() == 0) {
				return StandInServer.fail(1, "登录名不能为空");
			}
			for (Map<String, Object> other : server.collection("member").find("LoginName", loginName)) {
				if (other != me) {
					return StandInServer.fail(1, "登录名已存在");
				}
			}
			String[][] fields = { { "LoginName", "loginName" }, { "FullName", "name" }, { "Sex", "sex" },
					{ "Birthday", "birthday" }, { "NativePlace", "nativePlace" }, { "IdCardNumber", "cardId" },
					{ "School", "school" }, { "Education", "degree" }, { "Mobile", "tel" }, { "Im", "qq" },
					{ "OfficeTel", "officeTel" }, { "Address", "address" }, { "Email", "email" },
					{ "Description", "intro" }, { "Remarks", "remark" } };
			for (String[] f : fields) {
				StandInServer.putField(me, f[0], req.p(f[1]));
			}
			return StandInServer.ok(staffOut(server, me));
		}
		case "/bg/staff/trends": {
			List<Map<String, Object>> feeds = server.collection("feed").find("MemberId", req.p("id"));
			StandInServer.sortDesc(feeds, "CreateTime");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : feeds) {
				out.add(StandInServer.record("id", f.get("Id"), "content", f.get("content"), "createTime", time(f.get("CreateTime"))));
			}
			return StandInServer.ok(out);
		}
		case "/bg/staff/schedules": {
			List<Map<String, Object>> schedules = server.collection("schedule").find("MemberId", req.p("id"));
			Collections.sort(schedules, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					return String.valueOf(b.get("BeginTime")).compareTo(String.valueOf(a.get("BeginTime")));
				}
			});
			Map<String, Object> m = server.collection("member").get(req.p("id"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> s : schedules) {
				out.add(StandInServer.record("id", s.get("Id"), "staff", m == null ? null : staffOut(server, m),
						"typeName", s.get("TypeName"), "status", s.get("Status"), "summary", s.get("Summary"),
						"beginTime", s.get("BeginTime"), "endTime", s.get("EndTime")));
			}
			return StandInServer.ok(out);
		}
		case "/bg/staff/focus":
		case "/bg/staff/followers": {
			boolean focus = path.endsWith("focus");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : server.collection("follow").find(focus ? "MemberId" : "FollowId", req.p("id"))) {
				Map<String, Object> m = server.collection("member").get(f.get(focus ? "FollowId" : "MemberId"));
				if (m != null) {
					out.add(staffOut(server, m));
				}
			}
			return StandInServer.ok(out);
		}

		// ---- business units
		case "/bg/corp/list": {
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Map<String, Object>> corps = server.collection("corp").all();
			StandInServer.sortDesc(corps, "Id");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : corps) {
				if ((lastId <= 0 || StandInServer.toLong(c.get("Id")) < lastId) && out.size() < PAGE
						&& matches(req.p("filter"), c.get("corpName"), c.get("linkman"), c.get("typeName"), c.get("tel"))) {
					Map<String, Object> o = StandInServer.copy(c);
					o.put("corpId", c.get("Id"));
					o.put("linkmanCount", server.collection("corplinkman").find("CorpId", c.get("Id")).size());
					out.add(o);
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/corp/linkmen": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> l : server.collection("corplinkman").find("CorpId", req.p("corpid"))) {
				Map<String, Object> o = StandInServer.copy(l);
				o.put("id", l.get("Id"));
				out.add(o);
			}
			return StandInServer.ok(out);
		}

		// ---- groups
		case "/bg/group/list": {
			boolean mine = "1".equals(req.p("dataFlag"));
			long lastId = StandInServer.toLong(req.p("lastId"));
			int size = req.p("size").length() == 0 ? PAGE : (int) StandInServer.toLong(req.p("size"));
			List<Map<String, Object>> groups = server.collection("group").all();
			StandInServer.sortDesc(groups, "Id");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> g : groups) {
				if ((!mine || isMember(g, myId)) && (lastId <= 0 || StandInServer.toLong(g.get("Id")) < lastId)
						&& out.size() < size && matches(req.p("keyword"), g.get("Text"), g.get("Summary"))) {
					out.add(groupOut(server, g, myId));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/group/get": {
			Map<String, Object> g = server.collection("group").get(req.p("id"));
			List<Object> out = new ArrayList<Object>();
			if (g != null && g.containsKey("OwnerId")) {
				out.add(groupOut(server, g, myId));
			}
			return StandInServer.ok(out);
		}
		case "/bg/group/add":
		case "/bg/group/update": {
			if (req.p("name").length() == 0) {
				return StandInServer.fail(1, "请输入群组名称");
			}
			Map<String, Object> g;
			if (path.endsWith("add")) {
				List<Object> members = new ArrayList<Object>();
				members.add(myId);
				g = server.collection("group").add(StandInServer.record("OwnerId", myId, "CreateTime", StandInServer.local(),
						"Members", members));
			} else {
				g = server.collection("group").get(req.p("id"));
				if (g == null) {
					return StandInServer.fail(1, "群组不存在");
				}
				if (!StandInServer.same(g.get("OwnerId"), myId)) {
					return StandInServer.fail(1, "只有群主可以编辑群组");
				}
			}
			g.put("Text", req.p("name"));
			g.put("Summary", req.p("summary"));
			g.put("AllowJoin", StandInServer.bool(req.p("allowJoin")));
			return StandInServer.ok(StandInServer.record("groupid", g.get("Id")));
		}
		case "/bg/group/quit":
		case "/bg/group/dissolve": {
			Map<String, Object> g = server.collection("group").get(req.p("id"));
			if (g == null) {
				return StandInServer.fail(1, "群组不存在");
			}
			boolean owner = StandInServer.same(g.get("OwnerId"), myId);
			if (path.endsWith("dissolve")) {
				if (!owner) {
					return StandInServer.fail(1, "只有群主可以解散群组");
				}
				server.collection("group").remove(g.get("Id"));
				for (Map<String, Object> a : server.collection("groupapply").find("GroupId", g.get("Id"))) {
					server.collection("groupapply").remove(a.get("Id"));
				}
			} else {
				if (owner) {
					return StandInServer.fail(1, "群主不能退出群组，只能解散");
				}
				if (!removeMember(g, myId)) {
					return StandInServer.fail(1, "你不在该群组中");
				}
			}
			return StandInServer.ok(StandInServer.record("groupid", g.get("Id")));
		}
		case "/bg/group/apply": {
			Map<String, Object> g = server.collection("group").get(req.p("id"));
			if (g == null) {
				return StandInServer.fail(1, "群组不存在");
			}
			if (isMember(g, myId)) {
				return StandInServer.fail(1, "你已在该群组中");
			}
			if (StandInServer.bool(g.get("AllowJoin"))) {
				addMember(g, myId);
				return StandInServer.ok(StandInServer.record("joined", 1));
			}
			for (Map<String, Object> a : server.collection("groupapply").find("GroupId", g.get("Id"))) {
				if (StandInServer.same(a.get("MemberId"), myId) && StandInServer.toLong(a.get("Status")) == 0) {
					return StandInServer.fail(1, "已提交申请，请等待审核");
				}
			}
			server.collection("groupapply").add(StandInServer.record("GroupId", g.get("Id"), "MemberId", myId,
					"Time", StandInServer.local(), "Status", 0));
			return StandInServer.ok(StandInServer.record("joined", 0));
		}
		case "/bg/group/applies": {
			Map<String, Object> g = server.collection("group").get(req.p("groupId"));
			if (g == null) {
				return StandInServer.fail(1, "群组不存在");
			}
			if (!StandInServer.same(g.get("OwnerId"), myId) && !admin) {
				return StandInServer.fail(1, "只有群主可以审核加入申请");
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : server.collection("groupapply").find("GroupId", g.get("Id"))) {
				Map<String, Object> m = server.collection("member").get(a.get("MemberId"));
				if (StandInServer.toLong(a.get("Status")) == 0 && m != null) {
					out.add(StandInServer.record("id", a.get("Id"), "category", staffOut(server, m), "name", g.get("Text"),
							"description", time(a.get("Time")), "flag", a.get("Status")));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/group/applyhandle": {
			Map<String, Object> a = server.collection("groupapply").get(req.p("id"));
			Map<String, Object> g = a == null ? null : server.collection("group").get(a.get("GroupId"));
			if (g == null || StandInServer.toLong(a.get("Status")) != 0) {
				return StandInServer.fail(1, "该申请已处理");
			}
			if (!StandInServer.same(g.get("OwnerId"), myId) && !admin) {
				return StandInServer.fail(1, "只有群主可以审核加入申请");
			}
			boolean agree = "1".equals(req.p("agree"));
			a.put("Status", agree ? 1 : 2);
			if (agree) {
				addMember(g, a.get("MemberId"));
			}
			return StandInServer.ok(StandInServer.record("groupid", g.get("Id")));
		}
		case "/bg/group/members": {
			Map<String, Object> g = server.collection("group").get(req.p("groupId"));
			if (g == null) {
				return StandInServer.fail(1, "群组不存在");
			}
			List<Object> out = new ArrayList<Object>();
			for (Object id : members(g)) {
				Map<String, Object> m = server.collection("member").get(id);
				if (m != null) {
					out.add(StandInServer.record("id", m.get("ID"), "name", m.get("FullName"), "status", 0,
							"role", StandInServer.same(g.get("OwnerId"), id) ? 1 : 0, "category", staffOut(server, m)));
				}
			}
			return StandInServer.ok(out);
		}

		case "/bg/group/space": {
			long groupId = StandInServer.toLong(req.p("groupId"));
			if (server.collection("group").get(groupId) == null) {
				return StandInServer.fail(1, "群组不存在");
			}
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> item : spaceItems(server, req.p("kind"), groupId)) {
				Object owner = first(item, "MemberId", "CreatorId", "OwnerId", "PosterId", "AuthorId");
				Map<String, Object> m = owner == null ? null : server.collection("member").get(owner);
				Object time = first(item, "CreateTime", "PostTime", "Time", "UpdateTime");
				Object picture = "image".equals(req.p("kind")) ? item.get("ImageUrl") : m == null ? null : m.get("FacePic");
				out.add(StandInServer.record("id", item.get("Id"), "title", first(item, "Title", "title", "Name", "Content", "content"),
						"text", m == null ? "" : m.get("FullName"), "time", time instanceof Number ? time(time) : time == null ? "" : time,
						"faceUrl", picture == null ? "" : picture));
			}
			return StandInServer.ok(out);
		}

		// ---- announcements
		case "/bg/announcement/list": {
			List<Map<String, Object>> list = server.collection("announcement").all();
			StandInServer.sortDesc(list, "LastUpdateTime");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> a : list) {
				String updated = time(a.get("LastUpdateTime"));
				if ((req.p("newer").length() == 0 || updated.compareTo(req.p("newer")) > 0)
						&& (req.p("older").length() == 0 || updated.compareTo(req.p("older")) < 0)
						&& matches(req.p("keyword"), a.get("title"), a.get("content")) && out.size() < PAGE) {
					out.add(announcementOut(server, a));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/announcement/get": {
			Map<String, Object> a = server.collection("announcement").get(req.p("id"));
			List<Object> out = new ArrayList<Object>();
			if (a != null) {
				a.put("ReadCount", StandInServer.toLong(a.get("ReadCount")) + 1);
				out.add(announcementOut(server, a));
			}
			return StandInServer.ok(out);
		}
		case "/bg/announcement/add":
		case "/bg/announcement/update": {
			if (StandInServer.toLong(me.get("Role")) != 1 && !admin) {
				return StandInServer.fail(1, "没有发布公告的权限");
			}
			if (req.p("title").length() == 0 || req.p("content").length() == 0) {
				return StandInServer.fail(1, "公告标题和内容不能为空");
			}
			Map<String, Object> a;
			long now = StandInServer.local();
			if (path.endsWith("add")) {
				a = server.collection("announcement").add(StandInServer.record("PublisherId", myId, "PublishTime", now,
						"ReadCount", 0, "Status", 0, "Top", 0));
			} else {
				a = server.collection("announcement").get(req.p("id"));
				if (a == null) {
					return StandInServer.fail(1, "公告不存在");
				}
			}
			a.put("title", req.p("title"));
			a.put("content", req.p("content"));
			a.put("LastUpdateTime", now);
			return StandInServer.ok(StandInServer.record("announcementid", a.get("Id")));
		}

		// ---- bookmarks and their classes
		case "/bg/bookmark/classes": {
			List<Map<String, Object>> classes = server.collection("bookmarkclass").all();
			Collections.sort(classes, new Comparator<Map<String, Object>>() {
				@Override
				public int compare(Map<String, Object> a, Map<String, Object> b) {
					long d = StandInServer.toLong(a.get("Count")) - StandInServer.toLong(b.get("Count"));
					return d != 0 ? Long.signum(d) : Long.compare(StandInServer.toLong(a.get("Id")), StandInServer.toLong(b.get("Id")));
				}
			});
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : classes) {
				out.add(StandInServer.record("id", c.get("Id"), "name", c.get("Name"), "count", StandInServer.toLong(c.get("Count"))));
			}
			return StandInServer.ok(out);
		}
		case "/bg/bookmark/classadd":
		case "/bg/bookmark/classupdate": {
			if (StandInServer.toLong(me.get("UserLevel")) != 1 && !admin) {
				return StandInServer.fail(1, "没有管理书签分类的权限");
			}
			String name = req.p("name");
			if (name.length() == 0) {
				return StandInServer.fail(1, "请输入分类名称");
			}
			for (Map<String, Object> other : server.collection("bookmarkclass").find("Name", name)) {
				if (!StandInServer.same(other.get("Id"), req.p("id"))) {
					return StandInServer.fail(1, "分类名称已存在");
				}
			}
			Map<String, Object> c = path.endsWith("add") ? server.collection("bookmarkclass").add(StandInServer.record("MemberId", myId))
					: server.collection("bookmarkclass").get(req.p("id"));
			if (c == null) {
				return StandInServer.fail(1, "书签分类不存在");
			}
			c.put("Name", name);
			c.put("Count", StandInServer.toLong(req.p("count")));
			return StandInServer.ok(StandInServer.record("classid", c.get("Id")));
		}
		case "/bg/bookmark/list": {
			long classId = StandInServer.toLong(req.p("classId"));
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Map<String, Object>> list = server.collection("bookmark").all();
			StandInServer.sortDesc(list, "Id");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> b : list) {
				boolean visible = StandInServer.same(b.get("MemberId"), myId) || (StandInServer.toLong(b.get("ShareType")) == 1
						&& String.valueOf(b.get("StaffIds")).contains("," + myId + ","));
				if (visible && (classId <= 0 || StandInServer.same(b.get("ClassId"), classId))
						&& (lastId <= 0 || StandInServer.toLong(b.get("Id")) < lastId) && (classId <= 0 || out.size() < PAGE)
						&& matches(req.p("keyword"), b.get("Title"), b.get("Url"))) {
					out.add(bookmarkOut(server, b));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/bookmark/add":
		case "/bg/bookmark/update": {
			Map<String, Object> c = server.collection("bookmarkclass").get(req.p("classId"));
			if (c == null) {
				return StandInServer.fail(1, "请选择书签分类");
			}
			if (req.p("title").length() == 0 || req.p("url").length() == 0) {
				return StandInServer.fail(1, "书签名称和地址不能为空");
			}
			Map<String, Object> b;
			if (path.endsWith("add")) {
				b = server.collection("bookmark").add(StandInServer.record("MemberId", myId, "CreateTime", StandInServer.local()));
			} else {
				b = server.collection("bookmark").get(req.p("id"));
				if (b == null) {
					return StandInServer.fail(1, "书签不存在");
				}
				if (!StandInServer.same(b.get("MemberId"), myId)) {
					return StandInServer.fail(1, "只能编辑自己的书签");
				}
			}
			int share = "1".equals(req.p("shareType")) ? 1 : 0;
			b.put("Title", req.p("title"));
			b.put("Url", req.p("url"));
			b.put("Remark", req.p("remark"));
			b.put("ClassId", c.get("Id"));
			b.put("ShareType", share);
			b.put("StaffIds", share == 1 ? "," + req.p("staffIds") + "," : ",");
			return StandInServer.ok(StandInServer.record("bookmarkid", b.get("Id")));
		}

		// ---- back office
		case "/bg/backmanager/rights": {
			Object granted = me.get("Permissions");
			String list = "," + (granted instanceof List ? StandInServer.join((List<?>) granted) : String.valueOf(granted)) + ",";
			return StandInServer.ok(StandInServer.record("positionChecked", admin || list.contains(",CheckPosition,"),
					"bookmarkChecked", admin || StandInServer.toLong(me.get("UserLevel")) == 1));
		}
		default:
			return null;
		}
	}

	/** The staff of ActInvite's group invitations (classname 3) join their group. */
	private static void joinInvites(StandInServer server) {
		for (Map<String, Object> invite : server.collection("invite").find("ClassName", "3")) {
			Map<String, Object> g = server.collection("group").get(invite.get("TargetId"));
			if (g != null && !StandInServer.bool(invite.get("Done"))) {
				for (String id : String.valueOf(invite.get("StaffIds")).split(",")) {
					if (server.collection("member").get(id.trim()) != null && !isMember(g, id.trim())) {
						addMember(g, StandInServer.toLong(id.trim()));
					}
				}
			}
			invite.put("Done", true);
		}
	}

	/**
	 * A group's items of one kind, newest first: chat the messages posted to it (feed, by visibility.GroupId),
	 * bbs its topics (topic), qa its questions (qanda), image its pictures (picture), all by GroupId;
	 * doc the released documents the group may find (doc, Groups ",a,b,").
	 */
	private static List<Map<String, Object>> spaceItems(StandInServer server, String kind, long groupId) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		if ("doc".equals(kind)) {
			for (Map<String, Object> d : server.collection("doc").all()) {
				if (StandInServer.toLong(d.get("DocType")) == 1 && StandInServer.toLong(d.get("HideFlag")) == 1
						&& String.valueOf(d.get("Groups")).contains("," + groupId + ",")) {
					items.add(d);
				}
			}
		} else if ("chat".equals(kind)) {
			for (Map<String, Object> f : server.collection("feed").all()) {
				if (f.get("visibility") instanceof Map && StandInServer.same(((Map<?, ?>) f.get("visibility")).get("GroupId"), groupId)) {
					items.add(f);
				}
			}
		} else {
			String[] collections = "bbs".equals(kind) ? new String[] { "topic" } : "qa".equals(kind) ? new String[] { "qanda" }
					: "image".equals(kind) ? new String[] { "picture" } : new String[0];
			for (String collection : collections) {
				items.addAll(server.collection(collection).find("GroupId", groupId));
			}
		}
		StandInServer.sortDesc(items, "Id");
		return items;
	}

	/** The value of the first of the keys the record holds. */
	private static Object first(Map<String, Object> r, String... keys) {
		for (String key : keys) {
			if (r.get(key) != null) {
				return r.get(key);
			}
		}
		return null;
	}

	/** A name's pinyin as the app stores it (StaffInfoDao.pinyin, lower case): "赵六" gives "zhaoliu". */
	private static String pinyin(Object name) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			return name == null ? null : PinyinHelper.toHanYuPinyinString(String.valueOf(name), format, "", true).toLowerCase();
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return null;
		}
	}

	/** Whether a keyword (empty: any) occurs in one of the values, letters of either case alike (as SQL's like). */
	private static boolean matches(String keyword, Object... values) {
		if (keyword.trim().length() == 0) {
			return true;
		}
		for (Object v : values) {
			if (v != null && String.valueOf(v).toLowerCase().contains(keyword.trim().toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	/** Server times (local millis) as the df screens read them. */
	static String time(Object millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(StandInServer.toLong(millis)));
	}

	static Map<String, Object> staffOut(StandInServer server, Map<String, Object> m) {
		Object id = m.get("ID");
		int schedules = 0;
		for (Map<String, Object> s : server.collection("schedule").all()) {
			if (StandInServer.same(s.get("MemberId"), id)) {
				schedules++;
			}
		}
		return StandInServer.record("id", id, "name", m.get("FullName"), "faceUrl", m.get("FacePic"), "sex", m.get("Sex"),
				"birthday", m.get("Birthday"), "nativePlace", m.get("NativePlace"), "cardId", m.get("IdCardNumber"),
				"school", m.get("School"), "degree", m.get("Education"), "tel", m.get("Mobile"), "qq", m.get("Im"),
				"officeTel", m.get("OfficeTel"), "address", m.get("Address"), "email", m.get("Email"),
				"intro", m.get("Description"), "remark", m.get("Remarks"), "deptName", m.get("DepartmentName"),
				"trendCount", server.collection("feed").find("MemberId", id).size(), "scheduleCount", schedules,
				"focusCount", server.collection("follow").find("MemberId", id).size(),
				"followerCount", server.collection("follow").find("FollowId", id).size());
	}

	@SuppressWarnings("unchecked")
	private static List<Object> members(Map<String, Object> g) {
		if (!(g.get("Members") instanceof List)) {
			g.put("Members", new ArrayList<Object>());
		}
		return (List<Object>) g.get("Members");
	}

	static boolean isMember(Map<String, Object> g, Object memberId) {
		for (Object id : members(g)) {
			if (StandInServer.same(id, memberId)) {
				return true;
			}
		}
		return false;
	}

	private static void addMember(Map<String, Object> g, Object memberId) {
		members(g).add(memberId);
	}

	private static boolean removeMember(Map<String, Object> g, Object memberId) {
		for (Object id : members(g)) {
			if (StandInServer.same(id, memberId)) {
				return members(g).remove(id);
			}
		}
		return false;
	}

	/** A group as GroupInfo reads it: intro the name, creator the summary, name the time it was made, category
	 * the owner, tags whether I own it, notice whether anyone may join, type whether I am a member. */
	private static Map<String, Object> groupOut(StandInServer server, Map<String, Object> g, Object myId) {
		Map<String, Object> owner = server.collection("member").get(g.get("OwnerId"));
		return StandInServer.record("id", g.get("Id"), "intro", g.get("Text"), "creator", g.get("Summary"),
				"name", time(g.get("CreateTime")), "category", owner == null ? null : staffOut(server, owner),
				"memberCount", members(g).size(), "tags", String.valueOf(StandInServer.same(g.get("OwnerId"), myId)),
				"notice", String.valueOf(StandInServer.bool(g.get("AllowJoin"))), "type", isMember(g, myId) ? 1 : 0,
				"logo", "", "level", 0);
	}

	private static Map<String, Object> announcementOut(StandInServer server, Map<String, Object> a) {
		Map<String, Object> publisher = server.collection("member").get(a.get("PublisherId"));
		return StandInServer.record("id", a.get("Id"), "title", a.get("title"), "content", a.get("content"),
				"publisher", publisher == null ? "" : publisher.get("FullName"), "publishTime", time(a.get("PublishTime")),
				"readCount", a.get("ReadCount"), "status", a.get("Status"), "top", a.get("Top"),
				"category", publisher == null ? null : staffOut(server, publisher),
				"lastUpdateTime", time(a.get("LastUpdateTime")));
	}

	/** A bookmark as BookmarkInfo reads it: tags the remark, imageUrl the class name, folderId the class,
	 * type the share flag, lastVisitTime the shared staff (a staff list's JSON), createTime the owner's picture. */
	private static Map<String, Object> bookmarkOut(StandInServer server, Map<String, Object> b) {
		Map<String, Object> c = server.collection("bookmarkclass").get(b.get("ClassId"));
		Map<String, Object> owner = server.collection("member").get(b.get("MemberId"));
		List<Object> shared = new ArrayList<Object>();
		for (String id : String.valueOf(b.get("StaffIds")).split(",")) {
			Map<String, Object> m = id.trim().length() == 0 ? null : server.collection("member").get(id.trim());
			if (m != null) {
				shared.add(staffOut(server, m));
			}
		}
		return StandInServer.record("id", b.get("Id"), "title", b.get("Title"), "url", b.get("Url"), "tags", b.get("Remark"),
				"imageUrl", c == null ? "" : c.get("Name"), "folderId", b.get("ClassId"), "type", b.get("ShareType"),
				"lastVisitTime", com.alibaba.fastjson.JSON.toJSONString(shared),
				"createTime", owner == null ? "" : owner.get("FacePic"), "category", owner == null ? null : staffOut(server, owner));
	}
}
