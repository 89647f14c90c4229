/*
 * Stand-in for the df chat server (com.df.ui.im.service.XXService talked XMPP to it; that server can't
 * be had): the chat routes of the app's own backend, in the IsError/ErrorCode/Msg/Data envelope. Users
 * are <member id>@DOMAIN, groups (the "group" collection, members in its Members list) are
 * <group id>@conference.DOMAIN.
 *
 * Collections: impresence {MemberId, Online, Seen (millis)}, chatmsg {FromId, To, Type 0 chat / 1 group,
 * Body, Time}, chatinbox {MemberId, MsgId, Fetched} (one a recipient), chatfile = the file records of
 * /bg/chatfile/upload (with Dir, To).
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /bg/im/login: the member is online; answers {jid, name}. /bg/im/logout: offline.
 * /bg/im/roster: every other member [{jid, alias, group (department), status 4 online / 0 offline, message}];
 *   online = signed in and seen (a fetch) within the last minute.
 * /bg/im/send (to, body, type): a chat message goes to the member, a group message to every other member of
 *   the group (the sender must be one); answers {id}.
 * /bg/im/fetch: the member's messages not fetched yet, oldest first, now fetched:
 *   [{id, from, room, name, body, time (millis), type}]; a group message comes from room/<sender jid>, name is
 *   the sender's name, or the group's.
 * /bg/chatfile/upload (dir or to, file): stores the file; answers {id, url}.
 */
class DfImRoutes implements StandInServer.Routes {

	static final String DOMAIN = "203.0.113.10";
	private static final long ONLINE_MS = 60 * 1000;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.startsWith("/bg/im/") && !path.equals("/bg/chatfile/upload")) {
			return null;
		}
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		Object myId = me.get("ID");
		switch (path) {
		case "/bg/im/login":
		case "/bg/im/logout":
			presence(server, myId).put("Online", path.endsWith("login"));
			presence(server, myId).put("Seen", System.currentTimeMillis());
			return StandInServer.ok(StandInServer.record("jid", jid(myId), "name", me.get("FullName")));
		case "/bg/im/roster": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> m : server.collection("member").all()) {
				if (!StandInServer.same(m.get("ID"), myId)) {
					Object department = m.get("DepartmentName");
					out.add(StandInServer.record("jid", jid(m.get("ID")), "alias", m.get("FullName"),
							"group", department == null || String.valueOf(department).length() == 0 ? "我的同事" : department,
							"status", online(server, m.get("ID")) ? 4 : 0, "message", m.get("Description")));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/im/send":
			return send(server, req, me);
		case "/bg/im/fetch": {
			presence(server, myId).put("Seen", System.currentTimeMillis());
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> box : server.collection("chatinbox").find("MemberId", myId)) {
				if (StandInServer.bool(box.get("Fetched"))) {
					continue;
				}
				box.put("Fetched", true);
				Map<String, Object> msg = server.collection("chatmsg").get(box.get("MsgId"));
				Map<String, Object> sender = server.collection("member").get(msg.get("FromId"));
				Object senderName = sender == null ? "" : sender.get("FullName");
				boolean group = StandInServer.toLong(msg.get("Type")) == 1;
				Map<String, Object> g = group ? server.collection("group").get(groupId(String.valueOf(msg.get("To")))) : null;
				out.add(StandInServer.record("id", msg.get("Id"), "from", (group ? msg.get("To") + "/" : "") + jid(msg.get("FromId")),
						"room", group ? msg.get("To") : "", "name", g != null ? g.get("Text") : senderName, "body", msg.get("Body"),
						"time", msg.get("Time"), "type", group ? 1 : 0));
			}
			return StandInServer.ok(out);
		}
		case "/bg/chatfile/upload": {
			if (req.files.isEmpty()) {
				return StandInServer.fail(1, "没有上传文件");
			}
			Object[] file = req.files.get(0);
			Map<String, Object> f = server.saveFile(req, (String) file[1], (String) file[2], (byte[]) file[3], myId);
			f.put("Dir", req.p("dir"));
			f.put("To", req.p("to"));
			return StandInServer.ok(StandInServer.record("id", f.get("Id"), "url", f.get("DownloadUrl")));
		}
		default:
			return StandInServer.fail(404, "未知接口 " + req.path);
		}
	}

	private static Map<String, Object> send(StandInServer server, StandInServer.Req req, Map<String, Object> me) {
		String to = req.p("to").toLowerCase();
		if (req.p("body").length() == 0) {
			return StandInServer.fail(1, "消息内容为空");
		}
		List<Object> recipients = new ArrayList<Object>();
		boolean group = "1".equals(req.p("type"));
		if (group) {
			Map<String, Object> g = server.collection("group").get(groupId(to));
			Object members = g == null ? null : g.get("Members");
			if (!(members instanceof List) || !contains((List<?>) members, me.get("ID"))) {
				return StandInServer.fail(1, g == null ? "群组不存在" : "你不是该群成员");
			}
			for (Object id : (List<?>) members) {
				if (!StandInServer.same(id, me.get("ID"))) {
					recipients.add(id);
				}
			}
		} else {
			Map<String, Object> m = to.endsWith("@" + DOMAIN) ? server.collection("member").get(to.substring(0, to.indexOf('@'))) : null;
			if (m == null) {
				return StandInServer.fail(1, "联系人不存在");
			}
			recipients.add(m.get("ID"));
		}
		Map<String, Object> msg = server.collection("chatmsg").add(StandInServer.record("FromId", me.get("ID"), "To", to,
				"Type", group ? 1 : 0, "Body", req.p("body"), "Time", System.currentTimeMillis()));
		for (Object id : recipients) {
			server.collection("chatinbox").add(StandInServer.record("MemberId", id, "MsgId", msg.get("Id"), "Fetched", false));
		}
		return StandInServer.ok(StandInServer.record("id", msg.get("Id")));
	}

	private static String jid(Object memberId) {
		return memberId + "@" + DOMAIN;
	}

	/** The group id of a room <id>@conference.DOMAIN; "" for another JID. */
	private static String groupId(String room) {
		return room.endsWith("@conference." + DOMAIN) ? room.substring(0, room.indexOf('@')) : "";
	}

	private static boolean contains(List<?> ids, Object id) {
		for (Object o : ids) {
			if (StandInServer.same(o, id)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> presence(StandInServer server, Object memberId) {
		List<Map<String, Object>> found = server.collection("impresence").find("MemberId", memberId);
		return found.isEmpty() ? server.collection("impresence").add(StandInServer.record("MemberId", memberId, "Online", false,
				"Seen", 0L)) : found.get(0);
	}

	private static boolean online(StandInServer server, Object memberId) {
		Map<String, Object> p = presence(server, memberId);
		return StandInServer.bool(p.get("Online")) && System.currentTimeMillis() - StandInServer.toLong(p.get("Seen")) < ONLINE_MS;
	}
}
