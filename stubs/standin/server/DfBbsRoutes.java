/*
 * Stand-in for the server side of the df forum, Q&A and feed screens (com.df.ui.bbs / qanda / trends):
 * part of the app's own backend, which can't be had. Answers in the IsError/ErrorCode/Msg/Data envelope;
 * Data holds what the df parsers read (keys = the df model field names, filled as the screens read them:
 * a topic's page shows its title from createTime, its type from hits, its content from lastReplier, its
 * reads from score and replies from sort, and takes its id from forumId (its board is in topicId); a
 * question's page shows its class from question, its title from createTime, its time from answer, its
 * reward from status, its reads from replies, its answers count from views, its content from updateTime,
 * its supplement from title and its common mark from rank).
 *
 * Collections: bbsforum {Name, OrderNum, Intro, IconUrl, Managers [ids], MemberId, CreateTime}, topic
 * {ForumId, GroupId, MemberId, Title, Content, Type 0 normal / 1 vote / 2 PK / 3 score, EndTime, ScoreMode
 * 0 optional / 1 all anonymous / 2 all open, SelType, MinSelect, Options [texts], RedSide, BlueSide,
 * ScoreStart, ScoreEnd, StaffIds, Reward, Tags, Hits, Top, CreateTime, LastTime}, bbsreply {TopicId, MemberId,
 * Content, Images, CreateTime}, bbsvote {TopicId, MemberId, Options "1|3", Anonymous, Comment, CreateTime},
 * bbspk {TopicId, MemberId, Side 0 blue / 1 red, Content, Anonymous, CreateTime}, bbsscore {TopicId, MemberId,
 * Score, Content, Anonymous, CreateTime}, qandaclass {className}, qanda {ClassId, GroupId, MemberId, Title,
 * Content, Reward, StaffIds, Supplement, Common, Status 0 open / 1 solved / 2 closed, Views, CreateTime,
 * LastTime}, qandareply {QandaId, MemberId, Content, CreateTime}, qandareward {QandaId, MemberId, Points}, and
 * the feed: the program's posts (feed, see /feedapi/publish) with Type 2 forwards {QuoteId} and Type 3 shared
 * topics {ShareTopicId, To}, trendreply {FeedId, MemberId, ToReplyId, content, ImageUrl, CreateTime},
 * trendlike / trendread {FeedId, MemberId}, trendcollect {FeedId, MemberId, Tag}.
 * Points: a member's total is its field Score; the used ones are the rewards it offered (topics, questions,
 * raises).
 */
package standin.server;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

class DfBbsRoutes implements StandInServer.Routes {

	private StandInServer s;
	private Map<String, Object> me;
	private Object myId;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.startsWith("/bg/bbs/") && !path.startsWith("/bg/qanda/") && !path.startsWith("/bg/trend/")
				&& !path.equals("/bg/points/account")) {
			return null;
		}
		synchronized (server) {
			Map<String, Object> member = server.tokenMember(StandInServer.token(req));
			if (member == null) {
				return StandInServer.fail(10000, "登录已过期");
			}
			s = server;
			me = member;
			myId = member.get("ID");
			if (path.equals("/bg/points/account")) {
				return StandInServer.ok(StandInServer.record("id", myId, "name", me.get("FullName"), "faceUrl", me.get("FacePic"),
						"totalScore", StandInServer.toLong(me.get("Score")), "usedScore", usedPoints(myId)));
			}
			return path.startsWith("/bg/bbs/") ? bbs(req, path.substring(8)) : path.startsWith("/bg/qanda/")
					? qanda(req, path.substring(10)) : trend(req, path.substring(10));
		}
	}

	// ---------------------------------------------------------------- forum

	private Map<String, Object> bbs(StandInServer.Req req, String op) {
		long now = StandInServer.local();
		Map<String, Object> topic = s.collection("topic").get(req.p("id"));
		switch (op) {
		case "forums": {
			List<Map<String, Object>> forums = s.collection("bbsforum").all();
			StandInServer.sortDesc(forums, "Id");
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> f : forums) {
				if ((lastId <= 0 || StandInServer.toLong(f.get("Id")) < lastId) && out.size() < size(req)) {
					List<String> names = new ArrayList<String>();
					for (Object id : list(f.get("Managers"))) {
						names.add(name(id));
					}
					out.add(StandInServer.record("forumId", f.get("Id"), "forumName", f.get("Name"), "intro", f.get("Intro"),
							"iconUrl", f.get("IconUrl"), "orderNum", f.get("OrderNum"), "topicCount",
							s.collection("topic").find("ForumId", f.get("Id")).size(), "managers", String.join(",", names)));
				}
			}
			return StandInServer.ok(out);
		}
		case "forumadd": {
			if (req.p("name").trim().length() == 0) {
				return StandInServer.fail(1, "板块名称不能为空");
			}
			Object icon = null;
			for (Object[] file : req.files) {
				if ("icon".equals(file[0])) {
					icon = s.saveFile(req, (String) file[1], (String) file[2], (byte[]) file[3], myId).get("DownloadUrl");
				}
			}
			Map<String, Object> f = s.collection("bbsforum").add(StandInServer.record("Name", req.p("name").trim(), "OrderNum",
					StandInServer.toLong(req.p("orderNum")), "Intro", req.p("intro"), "IconUrl", icon, "Managers",
					ids(req.p("staffIds")), "MemberId", myId, "CreateTime", now));
			return StandInServer.ok(StandInServer.record("forumid", f.get("Id")));
		}
		case "topics": {
			String before = "";
			if (req.p("cursor").trim().length() > 0) {
				try {
					before = new String(Base64.getMimeDecoder().decode(req.p("cursor").trim()), "UTF-8");
				} catch (Exception e) {
					return StandInServer.fail(1, "分页参数不正确");
				}
			}
			List<Map<String, Object>> topics = s.collection("topic").all();
			StandInServer.sortDesc(topics, "LastTime");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> t : topics) {
				if ((StandInServer.toLong(req.p("forumId")) <= 0 || StandInServer.same(t.get("ForumId"), req.p("forumId")))
						&& (before.length() == 0 || time(t.get("LastTime")).compareTo(before) < 0)
						&& matches(req.p("keyword"), t.get("Title"), t.get("Content")) && out.size() < size(req)) {
					out.add(topicOut(t));
				}
			}
			return StandInServer.ok(out);
		}
		case "topic": {
			if (topic == null) {
				return StandInServer.fail(1, "帖子不存在");
			}
			topic.put("Hits", StandInServer.toLong(topic.get("Hits")) + 1);
			return StandInServer.ok(topicOut(topic));
		}
		case "topicadd": {
			int type = (int) StandInServer.toLong(req.p("type"));
			List<String> options = new ArrayList<String>();
			for (String option : req.p("options").split("\\|")) {
				if (option.trim().length() > 0) {
					options.add(option.trim());
				}
			}
			long reward = StandInServer.toLong(req.p("reward"));
			if (req.p("title").trim().length() == 0 || req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "标题和内容不能为空");
			}
			if (StandInServer.toLong(req.p("groupId")) <= 0 && s.collection("bbsforum").get(req.p("forumId")) == null) {
				return StandInServer.fail(1, "板块不存在");
			}
			if (type == 1 && options.size() < 2) {
				return StandInServer.fail(1, "投票至少要有两个选项");
			}
			if (type != 0 && req.p("endTime").trim().length() == 0) {
				return StandInServer.fail(1, "截止时间不能为空");
			}
			if (reward > StandInServer.toLong(me.get("Score")) - usedPoints(myId)) {
				return StandInServer.fail(1, "积分不够");
			}
			Map<String, Object> t = s.collection("topic").add(StandInServer.record("ForumId", StandInServer.toLong(req.p("forumId")),
					"GroupId", StandInServer.toLong(req.p("groupId")), "MemberId", myId, "Title", req.p("title").trim(), "Content",
					req.p("content"), "Type", type, "EndTime", req.p("endTime").trim(), "ScoreMode", StandInServer.toLong(req.p("scoreMode")),
					"SelType", StandInServer.toLong(req.p("selType")), "MinSelect", StandInServer.toLong(req.p("minSelect")), "Options",
					options, "RedSide", req.p("redSide"), "BlueSide", req.p("blueSide"), "ScoreStart", number(req.p("scoreStart")),
					"ScoreEnd", number(req.p("scoreEnd")), "StaffIds", req.p("staffIds"), "Reward", reward, "Tags", req.p("tags"),
					"Hits", 0, "Top", 0, "CreateTime", now, "LastTime", now));
			return StandInServer.ok(StandInServer.record("topicid", t.get("Id")));
		}
		case "replies": {
			List<Map<String, Object>> replies = s.collection("bbsreply").find("TopicId", req.p("id"));
			StandInServer.sortDesc(replies, "Id");
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : replies) {
				if ((lastId <= 0 || StandInServer.toLong(r.get("Id")) < lastId) && out.size() < size(req)) {
					int floor = 0;
					for (Map<String, Object> other : replies) {
						floor += StandInServer.toLong(other.get("Id")) <= StandInServer.toLong(r.get("Id")) ? 1 : 0;
					}
					out.add(replyOut(r, "Content", r.get("TopicId"), floor + "楼", r.get("Images")));
				}
			}
			return StandInServer.ok(out);
		}
		case "reply": {
			if (topic == null) {
				return StandInServer.fail(1, "帖子不存在");
			}
			if (req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "回复内容不能为空");
			}
			String images = "";
			for (Object[] file : req.files) {
				images += (images.length() > 0 ? "," : "") + s.saveFile(req, (String) file[1], (String) file[2], (byte[]) file[3], myId)
						.get("DownloadUrl");
			}
			Map<String, Object> r = s.collection("bbsreply").add(StandInServer.record("TopicId", topic.get("Id"), "MemberId", myId,
					"Content", req.p("content"), "Images", images, "CreateTime", now));
			topic.put("LastTime", now);
			return StandInServer.ok(StandInServer.record("replyid", r.get("Id")));
		}
		case "joined":
			if (topic == null) {
				return StandInServer.fail(1, "帖子不存在");
			}
			return StandInServer.ok(StandInServer.record("joined", joined(topic, myId) ? 1 : 0));
		case "vote":
		case "pk":
		case "score": {
			int type = op.equals("vote") ? 1 : op.equals("pk") ? 2 : 3;
			if (topic == null || StandInServer.toLong(topic.get("Type")) != type) {
				return StandInServer.fail(1, "帖子不存在");
			}
			if (ended(topic)) {
				return StandInServer.fail(1, "已经截止");
			}
			if (joined(topic, myId)) {
				return StandInServer.fail(1, "您已经参与过了");
			}
			long mode = StandInServer.toLong(topic.get("ScoreMode"));
			long anonymous = mode == 1 ? 1 : mode == 2 ? 0 : StandInServer.toLong(req.p("anonymous"));
			Map<String, Object> r = StandInServer.record("TopicId", topic.get("Id"), "MemberId", myId, "Anonymous", anonymous,
					"CreateTime", now);
			if (type == 1) {
				List<String> chosen = new ArrayList<String>();
				for (String id : req.p("options").split("\\|")) {
					long n = StandInServer.toLong(id);
					if (n < 1 || n > list(topic.get("Options")).size() || chosen.contains(String.valueOf(n))) {
						return StandInServer.fail(1, "投票选项不正确");
					}
					chosen.add(String.valueOf(n));
				}
				if (StandInServer.toLong(topic.get("SelType")) == 0 ? chosen.size() != 1
						: chosen.size() < Math.max(1, StandInServer.toLong(topic.get("MinSelect")))) {
					return StandInServer.fail(1, "投票选项数目不正确");
				}
				r.put("Options", String.join("|", chosen));
				r.put("Comment", req.p("comment"));
				s.collection("bbsvote").add(r);
			} else if (type == 2) {
				r.put("Side", StandInServer.toLong(req.p("side")) == 1 ? 1 : 0);
				r.put("Content", req.p("content"));
				s.collection("bbspk").add(r);
			} else {
				double score = number(req.p("score"));
				if (score < number(topic.get("ScoreStart")) || score > number(topic.get("ScoreEnd"))) {
					return StandInServer.fail(1, "评分超出范围");
				}
				r.put("Score", score);
				r.put("Content", req.p("content"));
				s.collection("bbsscore").add(r);
			}
			return StandInServer.ok(StandInServer.record("topicid", topic.get("Id")));
		}
		case "delete":
		case "top":
		case "move": {
			if (topic == null) {
				return StandInServer.fail(1, "帖子不存在");
			}
			boolean manager = StandInServer.toLong(me.get("OwnerFlag")) == 1
					|| has(s.collection("bbsforum").get(topic.get("ForumId")) == null ? null
							: s.collection("bbsforum").get(topic.get("ForumId")).get("Managers"), myId);
			if (!manager && !(StandInServer.same(topic.get("MemberId"), myId) && !op.equals("top"))) {
				return StandInServer.fail(1, "没有权限");
			}
			if (op.equals("delete")) {
				s.collection("topic").remove(topic.get("Id"));
			} else if (op.equals("top")) {
				topic.put("Top", StandInServer.toLong(req.p("top")) == 1 ? 1 : 0);
			} else if (s.collection("bbsforum").get(req.p("forumId")) == null) {
				return StandInServer.fail(1, "板块不存在");
			} else {
				topic.put("ForumId", StandInServer.toLong(req.p("forumId")));
			}
			return StandInServer.ok(StandInServer.record("topicid", topic.get("Id")));
		}
		case "share": {
			if (topic == null) {
				return StandInServer.fail(1, "帖子不存在");
			}
			Map<String, Object> f = s.collection("feed").add(StandInServer.record("MemberId", myId, "Type", 3, "Title", "分享了帖子",
					"content", req.p("content") + " 《" + topic.get("Title") + "》", "ShareTopicId", topic.get("Id"), "To",
					StandInServer.toLong(req.p("toId")) > 0 ? StandInServer.toLong(req.p("toId")) : null, "CreateTime", now));
			return StandInServer.ok(StandInServer.record("feedid", f.get("Id")));
		}
		default:
			return null;
		}
	}

	private Map<String, Object> topicOut(Map<String, Object> t) {
		Object id = t.get("Id");
		int type = (int) StandInServer.toLong(t.get("Type"));
		List<Map<String, Object>> replies = s.collection("bbsreply").find("TopicId", id);
		Map<String, Object> out = StandInServer.record("forumId", id, "topicId", t.get("ForumId"), "author", staff(t.get("MemberId")),
				"title", t.get("Title"), "createTime", t.get("Title"), "updateTime", time(t.get("CreateTime")), "hits", type,
				"lastReplier", t.get("Content"), "summary", String.valueOf(t.get("Content")).replaceAll("<[^>]*>", ""), "score",
				t.get("Hits"), "sort", replies.size(), "replyCount", replies.size(), "isLocked", t.get("Top"), "arrayTime",
				time(t.get("LastTime")), "lastReplyTime", time(t.get("LastTime")));
		String end = String.valueOf(t.get("EndTime"));
		int status = ended(t) ? 1 : 0;
		if (type == 1) {
			List<Map<String, Object>> votes = s.collection("bbsvote").find("TopicId", id);
			List<Object> options = new ArrayList<Object>();
			List<?> texts = list(t.get("Options"));
			for (int i = 0; i < texts.size(); i++) {
				int count = 0;
				for (Map<String, Object> v : votes) {
					count += ("|" + v.get("Options") + "|").contains("|" + (i + 1) + "|") ? 1 : 0;
				}
				options.add(StandInServer.record("id", i + 1, "title", texts.get(i), "voteCount", count));
			}
			List<Object> voters = new ArrayList<Object>();
			for (Map<String, Object> v : votes) {
				voters.add(StandInServer.record("options", v.get("Options"), "anonymous", v.get("Anonymous"), "comment", v.get("Comment"),
						"staffName", shownName(v), "postTime", time(v.get("CreateTime"))));
			}
			out.put("tag", StandInServer.record("endTime", end, "selType", t.get("SelType"), "status", status, "minSelect",
					t.get("MinSelect")));
			out.put("attachment", options);
			out.put("sourceName", voters);
		} else if (type == 2) {
			int blue = 0;
			int red = 0;
			List<Object> sides = new ArrayList<Object>();
			for (Map<String, Object> p : s.collection("bbspk").find("TopicId", id)) {
				red += StandInServer.toLong(p.get("Side")) == 1 ? 1 : 0;
				blue += StandInServer.toLong(p.get("Side")) == 1 ? 0 : 1;
				sides.add(StandInServer.record("forumId", id, "side", p.get("Side"), "content", p.get("Content"), "anonymous",
						p.get("Anonymous"), "staffName", shownName(p), "postTime", time(p.get("CreateTime"))));
			}
			out.put("pictureA", StandInServer.record("endTime", end, "status", status, "blueTitle", t.get("BlueSide"), "redTitle",
					t.get("RedSide"), "blueVotes", blue, "redVotes", red));
			out.put("pictureB", sides);
		} else if (type == 3) {
			double sum = 0;
			List<Object> scores = new ArrayList<Object>();
			List<Map<String, Object>> given = s.collection("bbsscore").find("TopicId", id);
			for (Map<String, Object> g : given) {
				sum += number(g.get("Score"));
				scores.add(StandInServer.record("id", g.get("Id"), "name", shownName(g), "score", g.get("Score"), "comment",
						g.get("Content"), "grade", time(g.get("CreateTime")), "rank", g.get("Anonymous")));
			}
			out.put("pictureC", StandInServer.record("id", id, "name", t.get("Title"), "averageScore", t.get("ScoreStart"), "weight",
					t.get("ScoreEnd"), "score", given.isEmpty() ? 0 : Math.round(sum * 100 / given.size()) / 100.0, "endTime", end,
					"status", status));
			out.put("link", scores);
		}
		return out;
	}

	private boolean joined(Map<String, Object> topic, Object memberId) {
		long type = StandInServer.toLong(topic.get("Type"));
		String collection = type == 1 ? "bbsvote" : type == 2 ? "bbspk" : type == 3 ? "bbsscore" : null;
		if (collection == null) {
			return false;
		}
		for (Map<String, Object> r : s.collection(collection).find("TopicId", topic.get("Id"))) {
			if (StandInServer.same(r.get("MemberId"), memberId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean ended(Map<String, Object> topic) {
		String end = String.valueOf(topic.get("EndTime")).trim();
		return end.length() > 0 && !"null".equals(end) && end.compareTo(time(StandInServer.local())) < 0;
	}

	// ---------------------------------------------------------------- Q&A

	private Map<String, Object> qanda(StandInServer.Req req, String op) {
		long now = StandInServer.local();
		Map<String, Object> q = s.collection("qanda").get(req.p("id"));
		boolean mine = q != null && StandInServer.same(q.get("MemberId"), myId);
		switch (op) {
		case "classes": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> c : s.collection("qandaclass").all()) {
				out.add(StandInServer.record("classId", c.get("Id"), "className", c.get("className"), "count",
						s.collection("qanda").find("ClassId", c.get("Id")).size()));
			}
			return StandInServer.ok(out);
		}
		case "list": {
			int flag = (int) StandInServer.toLong(req.p("dataFlag"));
			List<Map<String, Object>> questions = s.collection("qanda").all();
			StandInServer.sortDesc(questions, "LastTime");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> x : questions) {
				String changed = time(x.get("LastTime"));
				List<Map<String, Object>> answers = s.collection("qandareply").find("QandaId", x.get("Id"));
				boolean answeredByMe = false;
				for (Map<String, Object> a : answers) {
					answeredByMe |= StandInServer.same(a.get("MemberId"), myId);
				}
				long status = StandInServer.toLong(x.get("Status"));
				boolean kind = flag == 0 ? status == 0 : flag == 1 ? status == 1 : flag == 2 ? StandInServer.toLong(x.get("Common")) == 1
						: flag == 4 ? answers.isEmpty() : flag == 5 ? StandInServer.same(x.get("MemberId"), myId)
						: flag == 6 ? answeredByMe : true;
				if (kind && (StandInServer.toLong(req.p("classId")) <= 0 || StandInServer.same(x.get("ClassId"), req.p("classId")))
						&& (req.p("start").length() == 0 || changed.compareTo(req.p("start")) > 0)
						&& (req.p("end").length() == 0 || changed.compareTo(req.p("end")) < 0)
						&& matches(req.p("keyword"), x.get("Title"), x.get("Content")) && out.size() < 20) {
					out.add(questionOut(x, false));
				}
			}
			return StandInServer.ok(out);
		}
		case "get":
			if (q == null) {
				return StandInServer.fail(1, "问题不存在");
			}
			q.put("Views", StandInServer.toLong(q.get("Views")) + 1);
			return StandInServer.ok(questionOut(q, true));
		case "add": {
			long reward = StandInServer.toLong(req.p("reward"));
			if (req.p("title").trim().length() == 0 || req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "标题和内容不能为空");
			}
			if (StandInServer.toLong(req.p("groupId")) <= 0 && s.collection("qandaclass").get(req.p("classId")) == null) {
				return StandInServer.fail(1, "请选择问题分类！");
			}
			if (reward < 0 || reward > StandInServer.toLong(me.get("Score")) - usedPoints(myId)) {
				return StandInServer.fail(1, "积分不够！");
			}
			Map<String, Object> x = s.collection("qanda").add(StandInServer.record("ClassId", StandInServer.toLong(req.p("classId")),
					"GroupId", StandInServer.toLong(req.p("groupId")), "MemberId", myId, "Title", req.p("title").trim(), "Content",
					req.p("content"), "Reward", reward, "StaffIds", ids(req.p("staffIds")), "Supplement", "", "Common", 0, "Status", 0,
					"Views", 0, "CreateTime", now, "LastTime", now));
			return StandInServer.ok(StandInServer.record("qandaid", x.get("Id")));
		}
		default:
			break;
		}
		if (q == null) {
			return op.matches("reply|supplement|reward|close|delete|common") ? StandInServer.fail(1, "问题不存在") : null;
		}
		switch (op) {
		case "reply":
			if (StandInServer.toLong(q.get("Status")) == 2) {
				return StandInServer.fail(1, "问题已关闭");
			}
			if (req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "回答内容不能为空");
			}
			s.collection("qandareply").add(StandInServer.record("QandaId", q.get("Id"), "MemberId", myId, "Content", req.p("content"),
					"CreateTime", now));
			q.put("LastTime", now);
			break;
		case "supplement":
			if (!mine) {
				return StandInServer.fail(1, "只有提问者可以补充问题");
			}
			q.put("Supplement", req.p("content"));
			q.put("LastTime", now);
			break;
		case "reward": {
			long points = StandInServer.toLong(req.p("points"));
			if (!mine || points <= 0) {
				return StandInServer.fail(1, mine ? "追加的积分不正确" : "只有提问者可以提高悬赏");
			}
			if (points > StandInServer.toLong(me.get("Score")) - usedPoints(myId)) {
				return StandInServer.fail(1, "追加积分超过剩余可用积分，请重新输入");
			}
			s.collection("qandareward").add(StandInServer.record("QandaId", q.get("Id"), "MemberId", myId, "Points", points));
			q.put("LastTime", now);
			break;
		}
		case "close":
		case "delete":
			if (!mine && StandInServer.toLong(me.get("AdminFlag")) != 1) {
				return StandInServer.fail(1, "没有权限");
			}
			if (op.equals("close")) {
				q.put("Status", 2);
				q.put("LastTime", now);
			} else {
				s.collection("qanda").remove(q.get("Id"));
			}
			break;
		case "common":
			if (StandInServer.toLong(me.get("Role")) != 1) {
				return StandInServer.fail(1, "没有权限");
			}
			q.put("Common", StandInServer.toLong(req.p("common")) == 1 ? 1 : 0);
			break;
		default:
			return null;
		}
		return StandInServer.ok(StandInServer.record("qandaid", q.get("Id")));
	}

	private Map<String, Object> questionOut(Map<String, Object> q, boolean withAnswers) {
		Object id = q.get("Id");
		List<Map<String, Object>> answers = s.collection("qandareply").find("QandaId", id);
		Map<String, Object> c = s.collection("qandaclass").get(q.get("ClassId"));
		Map<String, Object> g = s.collection("group").get(q.get("GroupId"));
		long reward = StandInServer.toLong(q.get("Reward"));
		for (Map<String, Object> r : s.collection("qandareward").find("QandaId", id)) {
			reward += StandInServer.toLong(r.get("Points"));
		}
		Map<String, Object> out = StandInServer.record("qandaId", id, "user", staff(q.get("MemberId")), "question",
				c != null ? c.get("className") : g != null ? g.get("Text") : "", "createTime", q.get("Title"), "answer",
				time(q.get("CreateTime")), "status", reward, "replies", q.get("Views"), "views", answers.size(), "updateTime",
				q.get("Content"), "title", q.get("Supplement"), "rank", q.get("Common"), "lastUpdateTime", time(q.get("LastTime")),
				"classId", q.get("ClassId"), "groupId", q.get("GroupId"), "curStatus", q.get("Status"));
		if (withAnswers) {
			List<Object> replies = new ArrayList<Object>();
			for (Map<String, Object> a : answers) {
				replies.add(replyOut(a, "Content", id, "", ""));
			}
			out.put("replyList", replies);
		}
		return out;
	}

	// ---------------------------------------------------------------- feed

	private Map<String, Object> trend(StandInServer.Req req, String op) {
		long now = StandInServer.local();
		Map<String, Object> f = s.collection("feed").get(req.p("id"));
		if (op.equals("list")) {
			int flag = (int) StandInServer.toLong(req.p("dataFlag"));
			List<Map<String, Object>> feeds = s.collection("feed").all();
			StandInServer.sortDesc(feeds, "CreateTime");
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> x : feeds) {
				String changed = time(x.get("CreateTime"));
				boolean mineFeed = StandInServer.same(x.get("MemberId"), myId);
				boolean kind = flag == 0 ? visible(x) : flag == 1 ? StandInServer.same(x.get("To"), myId) || mentions(x)
						: flag == 2 ? follows(x.get("MemberId")) && visible(x) : flag == 3 ? mentions(x) : flag == 4 ? mineFeed
						: flag == 5 ? mark("trendcollect", x) != null : false;
				if (kind && (req.p("newerThan").length() == 0 || changed.compareTo(req.p("newerThan")) > 0)
						&& (req.p("olderThan").length() == 0 || changed.compareTo(req.p("olderThan")) < 0)
						&& matches(req.p("keyword"), x.get("content"), x.get("Title")) && out.size() < 20) {
					out.add(trendOut(x));
				}
			}
			return StandInServer.ok(out);
		}
		if (f == null) {
			return op.matches("get|replies|read|collect|uncollect|delete|like|forward|reply") ? StandInServer.fail(1, "动态不存在") : null;
		}
		switch (op) {
		case "get":
			return StandInServer.ok(trendOut(f));
		case "replies": {
			List<Object> out = new ArrayList<Object>();
			for (Map<String, Object> r : s.collection("trendreply").find("FeedId", f.get("Id"))) {
				out.add(replyOut(r, "content", f.get("Id"), "", r.get("ImageUrl")));
			}
			return StandInServer.ok(out);
		}
		case "read":
		case "like":
		case "collect":
			if (mark("trend" + op, f) == null) {
				s.collection("trend" + op).add(StandInServer.record("FeedId", f.get("Id"), "MemberId", myId, "Tag", req.p("tag")));
			}
			return StandInServer.ok(trendOut(f));
		case "uncollect": {
			Map<String, Object> c = mark("trendcollect", f);
			if (c != null) {
				s.collection("trendcollect").remove(c.get("Id"));
			}
			return StandInServer.ok(trendOut(f));
		}
		case "delete":
			if (!StandInServer.same(f.get("MemberId"), myId) && StandInServer.toLong(me.get("AdminFlag")) != 1) {
				return StandInServer.fail(1, "没有权限");
			}
			s.collection("feed").remove(f.get("Id"));
			return StandInServer.ok(StandInServer.record("feedid", f.get("Id")));
		case "forward":
			s.collection("feed").add(StandInServer.record("MemberId", myId, "Type", 2, "Title", "转发了", "content", "", "QuoteId",
					f.get("Id"), "CreateTime", now));
			return StandInServer.ok(trendOut(f));
		case "reply": {
			if (req.p("content").trim().length() == 0) {
				return StandInServer.fail(1, "回复内容不能为空");
			}
			Object image = null;
			for (Object[] file : req.files) {
				image = s.saveFile(req, (String) file[1], (String) file[2], (byte[]) file[3], myId).get("DownloadUrl");
			}
			Map<String, Object> r = s.collection("trendreply").add(StandInServer.record("FeedId", f.get("Id"), "MemberId", myId,
					"ToReplyId", StandInServer.toLong(req.p("toReplyId")), "content", req.p("content"), "ImageUrl", image == null ? "" : image,
					"CreateTime", now));
			return StandInServer.ok(StandInServer.record("replyid", r.get("Id")));
		}
		default:
			return null;
		}
	}

	private Map<String, Object> trendOut(Map<String, Object> x) {
		Object id = x.get("Id");
		List<Object> images = new ArrayList<Object>();
		for (Object image : list(x.get("images"))) {
			Map<String, Object> file = s.collection("file").get(image instanceof Map ? ((Map<?, ?>) image).get("Id") : image);
			images.add(StandInServer.record("url", file != null ? file.get("DownloadUrl") : String.valueOf(image)));
		}
		List<String> ats = new ArrayList<String>();
		for (Object at : list(x.get("ats"))) {
			if (at instanceof Map) {
				ats.add(String.valueOf(((Map<?, ?>) at).get("name")));
			}
		}
		Map<String, Object> target = x.get("To") == null ? null : s.collection("member").get(x.get("To"));
		Object groupId = x.get("visibility") instanceof Map ? ((Map<?, ?>) x.get("visibility")).get("GroupId") : null;
		Map<String, Object> group = groupId == null ? null : s.collection("group").get(groupId);
		Map<String, Object> quoted = x.get("QuoteId") == null ? null : s.collection("feed").get(x.get("QuoteId"));
		int forwards = 0;
		for (Map<String, Object> other : s.collection("feed").all()) {
			forwards += StandInServer.same(other.get("QuoteId"), id) ? 1 : 0;
		}
		Object type = x.get("Type") == null ? 1 : x.get("Type");
		return StandInServer.record("id", id, "sender", staff(x.get("MemberId")), "type", type, "title",
				x.get("Title") == null ? "说" : x.get("Title"), "content", x.get("content") == null ? "" : x.get("content"), "atUsers",
				String.join(",", ats), "images", images, "quotedTrend", quoted == null ? "" : JSON.toJSONString(trendOut(quoted)),
				"source", x.get("location") == null ? "" : x.get("location"), "postTime", time(x.get("CreateTime")), "lastUpdateTime",
				time(x.get("CreateTime")), "replyCount", s.collection("trendreply").find("FeedId", id).size(), "useCount",
				s.collection("trendlike").find("FeedId", id).size(), "forwardCount", forwards, "collected",
				mark("trendcollect", x) != null, "targetUserId", target == null ? 0 : target.get("ID"), "targetUserName",
				target == null ? "" : target.get("FullName"), "groupId", group == null ? 0 : group.get("Id"), "groupName",
				group == null ? "" : group.get("Text"));
	}

	/** My mark (read, like, collect) on a feed message; null when I made none. */
	private Map<String, Object> mark(String collection, Map<String, Object> feed) {
		for (Map<String, Object> m : s.collection(collection).find("FeedId", feed.get("Id"))) {
			if (StandInServer.same(m.get("MemberId"), myId)) {
				return m;
			}
		}
		return null;
	}

	private boolean mentions(Map<String, Object> feed) {
		for (Object at : list(feed.get("ats"))) {
			if (at instanceof Map && StandInServer.same(((Map<?, ?>) at).get("id"), myId)) {
				return true;
			}
		}
		return false;
	}

	/** Public messages, mine, those sent to me, and those of the groups I am in. */
	private boolean visible(Map<String, Object> feed) {
		if (StandInServer.same(feed.get("MemberId"), myId) || feed.get("To") != null && StandInServer.same(feed.get("To"), myId)) {
			return true;
		}
		if (feed.get("To") != null) {
			return false;
		}
		Object visibility = feed.get("visibility");
		if (!(visibility instanceof Map) || StandInServer.toLong(((Map<?, ?>) visibility).get("Scope")) != 2) {
			return true;
		}
		Map<String, Object> group = s.collection("group").get(((Map<?, ?>) visibility).get("GroupId"));
		return group != null && has(group.get("Members"), myId);
	}

	private boolean follows(Object memberId) {
		for (Map<String, Object> f : s.collection("follow").find("MemberId", myId)) {
			if (StandInServer.same(f.get("FollowId"), memberId)) {
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- helpers

	/** The points a member offered: its topics' and questions' rewards and its raises. */
	private long usedPoints(Object memberId) {
		long used = 0;
		for (String collection : new String[] { "topic", "qanda" }) {
			for (Map<String, Object> r : s.collection(collection).find("MemberId", memberId)) {
				used += StandInServer.toLong(r.get("Reward"));
			}
		}
		for (Map<String, Object> r : s.collection("qandareward").find("MemberId", memberId)) {
			used += StandInServer.toLong(r.get("Points"));
		}
		return used;
	}

	private Map<String, Object> staff(Object memberId) {
		Map<String, Object> m = s.collection("member").get(memberId);
		return StandInServer.record("id", memberId, "name", m == null ? "" : m.get("FullName"), "faceUrl", m == null ? "" : m.get("FacePic"));
	}

	private String name(Object memberId) {
		Map<String, Object> m = s.collection("member").get(memberId);
		return m == null ? "" : String.valueOf(m.get("FullName"));
	}

	/** The name shown with a vote, side or score: none when it was given anonymously. */
	private String shownName(Map<String, Object> r) {
		return StandInServer.toLong(r.get("Anonymous")) == 1 ? "" : name(r.get("MemberId"));
	}

	private Map<String, Object> replyOut(Map<String, Object> r, String contentKey, Object topicId, String floor, Object images) {
		Map<String, Object> m = s.collection("member").get(r.get("MemberId"));
		return StandInServer.record("replyId", r.get("Id"), "topicId", topicId, "content", r.get(contentKey), "staffId", r.get("MemberId"),
				"staffName", m == null ? "" : m.get("FullName"), "faceUrl", m == null ? "" : m.get("FacePic"), "postTime",
				time(r.get("CreateTime")), "status", floor, "images", images == null ? "" : images);
	}

	private static int size(StandInServer.Req req) {
		return req.p("size").length() == 0 ? 20 : (int) StandInServer.toLong(req.p("size"));
	}

	private static List<?> list(Object value) {
		return value instanceof List ? (List<?>) value : Collections.emptyList();
	}

	/** Whether a list of ids holds the id. */
	private static boolean has(Object ids, Object id) {
		for (Object o : list(ids)) {
			if (StandInServer.same(o, id)) {
				return true;
			}
		}
		return false;
	}

	/** Member ids of a comma-joined text (",3,5" or "3,5"). */
	private static List<Long> ids(String text) {
		List<Long> ids = new ArrayList<Long>();
		for (String id : text.split(",")) {
			if (StandInServer.toLong(id) > 0) {
				ids.add(StandInServer.toLong(id));
			}
		}
		return ids;
	}

	private static double number(Object value) {
		try {
			return Double.parseDouble(String.valueOf(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static boolean matches(String keyword, Object... values) {
		if (keyword.trim().length() == 0) {
			return true;
		}
		for (Object v : values) {
			if (v != null && String.valueOf(v).contains(keyword.trim())) {
				return true;
			}
		}
		return false;
	}

	/** Server times (local millis) as the df screens read and send them back. */
	static String time(Object millis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(StandInServer.toLong(millis)));
	}
}
