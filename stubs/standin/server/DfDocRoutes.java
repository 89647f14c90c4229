/*
 * Stand-in for the server side of the df document centre and image centre (com.df.ui.document,
 * com.df.ui.album): part of the app's own backend, which can't be had. Answers in the
 * IsError/ErrorCode/Msg/Data envelope; Data holds what the df parsers read (keys = the DocInfo,
 * AlbumInfo and AlbumPicture field names). Uploaded files are kept by the core (saveFile) and
 * served back by GET /files/<id>.
 *
 * Collections: doc {DocType 0 folder / 1 document, Name, Extension, FolderId, CreatorId, CreateTime,
 * UpdateTime (local millis), HideFlag 0 uploaded but not released yet / 1 released (folders 1), Permission 1 public / 0 private,
 * Managers, Readers, Groups (",a,b,"), FileId, Url, Size}, docshare {DocId, FromId, ToId, Content, Time},
 * album {Name, Intro, ShareType 1 public / 0 private, OwnerId, Managers, CoverUrl, CreateTime},
 * picture {AlbumId, GroupId, Name, Intro, FileId, ImageUrl (file url + "?type=bgimg"), OwnerId, CreateTime}.
 * A document is seen by its creator, and once released by everybody when public, else by its managers,
 * readers and the members of its groups; the creator, its managers and members with DocAccessLevel 1
 * change it. An upload to a group (groupId) is released at once, private, to that group. An album is
 * seen by its owner and managers, and by everybody when public; they change it and its pictures (the
 * uploader too for a picture).
 */
package standin.server;

import com.alibaba.fastjson.JSON;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

class DfDocRoutes implements StandInServer.Routes {

	private static final List<String> ROUTES = Arrays.asList("/document/folderlist", "/bg/doc/list", "/bg/doc/folderdocs",
			"/bg/doc/get", "/bg/doc/addfolder", "/bg/doc/update", "/bg/doc/move", "/bg/doc/release", "/bg/doc/share",
			"/bg/doc/delete", "/bg/doc/upload", "/bg/album/list", "/bg/album/add", "/bg/album/update", "/bg/album/cover",
			"/bg/picture/list", "/bg/picture/get", "/bg/picture/upload", "/bg/picture/move", "/bg/picture/delete");

	private StandInServer server;

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!ROUTES.contains(path)) {
			return null;
		}
		this.server = server;
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		Object myId = me.get("ID");
		boolean docAdmin = StandInServer.toLong(me.get("DocAccessLevel")) == 1;
		StandInServer.Records docs = server.collection("doc");
		StandInServer.Records albums = server.collection("album");
		StandInServer.Records pictures = server.collection("picture");
		int size = req.p("size").length() > 0 ? (int) StandInServer.toLong(req.p("size"))
				: req.p("count").length() > 0 ? (int) StandInServer.toLong(req.p("count")) : 20;
		List<Object> out = new ArrayList<Object>();
		switch (path) {
		// ---- documents
		case "/document/folderlist": {
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Map<String, Object>> list = docs.find("DocType", 0);
			StandInServer.sortDesc(list, "Id");
			for (Map<String, Object> f : list) {
				if (out.size() < size && seesDoc(f, myId) && (lastId <= 0 || StandInServer.toLong(f.get("Id")) < lastId)
						&& StandInServer.toLong(f.get("FolderId")) == StandInServer.toLong(req.p("parentId"))
						&& String.valueOf(f.get("Name")).contains(req.p("keyword"))) {
					out.add(docOut(server, f));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/doc/list":
		case "/bg/doc/folderdocs": {
			boolean top = path.equals("/bg/doc/list");
			String before = new String(Base64.getMimeDecoder().decode(req.p("cursor"))).trim();
			List<Map<String, Object>> list = docs.find("DocType", 1);
			sortByUpdate(list);
			for (Map<String, Object> d : list) {
				String time = time(d.get("UpdateTime"));
				boolean place = top ? req.p("keyword").length() > 0 || StandInServer.toLong(d.get("FolderId")) == 0
						: StandInServer.same(d.get("FolderId"), req.p("folderId"));
				if (out.size() < size && place && seesDoc(d, myId) && (before.length() == 0 || time.compareTo(before) < 0)
						&& time.startsWith(req.p("filterDate")) && String.valueOf(d.get("Name")).contains(req.p("keyword"))) {
					out.add(docOut(server, d));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/doc/get": {
			Map<String, Object> d = docs.get(req.p("id"));
			if (d != null && seesDoc(d, myId)) {
				out.add(docOut(server, d));
			}
			return StandInServer.ok(out);
		}
		case "/bg/doc/addfolder": {
			if (req.p("name").trim().length() == 0) {
				return StandInServer.fail(1, "文件夹名称不能为空");
			}
			long now = StandInServer.local();
			Map<String, Object> f = docs.add(StandInServer.record("DocType", 0, "Name", req.p("name").trim(), "FolderId", 0,
					"CreatorId", myId, "CreateTime", now, "UpdateTime", now, "HideFlag", 1, "Permission", flag(req.p("permission")),
					"Managers", ids(req.p("managers")), "Readers", ids(req.p("readers")), "Groups", ",", "Size", 0));
			return StandInServer.ok(StandInServer.record("docid", f.get("Id")));
		}
		case "/bg/doc/upload": {
			if (req.files.isEmpty()) {
				return StandInServer.fail(1, "没有上传文件");
			}
			long folderId = StandInServer.toLong(req.p("folderId"));
			long groupId = StandInServer.toLong(req.p("groupId"));
			if (folderId != 0 && !isFolder(docs.get(folderId))) {
				return StandInServer.fail(1, "文件夹不存在");
			}
			Object docId = null;
			for (Object[] file : req.files) {
				String fileName = (String) file[1];
				int dot = fileName.lastIndexOf('.');
				Map<String, Object> stored = server.saveFile(req, fileName, (String) file[2], (byte[]) file[3], myId);
				long now = StandInServer.local();
				docId = docs.add(StandInServer.record("DocType", 1, "Name", dot < 0 ? fileName : fileName.substring(0, dot),
						"Extension", dot < 0 ? "" : fileName.substring(dot), "FolderId", folderId, "CreatorId", myId,
						"CreateTime", now, "UpdateTime", now, "HideFlag", groupId == 0 ? 0 : 1, "Permission", groupId == 0 ? 1 : 0,
						"Managers", ",", "Readers", ",", "Groups", groupId == 0 ? "," : "," + groupId + ",", "FileId", stored.get("Id"),
						"Url", stored.get("DownloadUrl"), "Size", stored.get("Size"))).get("Id");
			}
			return StandInServer.ok(StandInServer.record("docid", docId));
		}
		case "/bg/doc/update":
		case "/bg/doc/move":
		case "/bg/doc/release":
		case "/bg/doc/delete": {
			Map<String, Object> d = docs.get(req.p("id"));
			if (d == null) {
				return StandInServer.fail(1, "该文档不存在");
			}
			if (!StandInServer.same(d.get("CreatorId"), myId) && !in(d.get("Managers"), myId) && !docAdmin) {
				return StandInServer.fail(1, "没有权限");
			}
			if (path.equals("/bg/doc/delete")) {
				for (Map<String, Object> inside : docs.find("FolderId", d.get("Id"))) {
					docs.remove(inside.get("Id"));
				}
				docs.remove(d.get("Id"));
				return StandInServer.ok(StandInServer.record("docid", d.get("Id")));
			}
			if (req.params.containsKey("folderId")) {
				long folderId = StandInServer.toLong(req.p("folderId"));
				if (folderId != 0 && !isFolder(docs.get(folderId)) || StandInServer.toLong(d.get("DocType")) == 0) {
					return StandInServer.fail(1, "请选择文件夹");
				}
				d.put("FolderId", folderId);
			}
			if (req.p("name").trim().length() > 0) {
				d.put("Name", req.p("name").trim());
			}
			if (req.params.containsKey("permission")) {
				d.put("Permission", flag(req.p("permission")));
			}
			for (String key : new String[] { "Managers", "Readers", "Groups" }) {
				if (req.params.containsKey(key)) {
					d.put(key, ids(req.p(key)));
				}
			}
			if (path.equals("/bg/doc/release")) {
				d.put("HideFlag", 1);
			}
			d.put("UpdateTime", StandInServer.local());
			return StandInServer.ok(StandInServer.record("docid", d.get("Id")));
		}
		case "/bg/doc/share": {
			Map<String, Object> d = docs.get(req.p("id"));
			if (d == null || !seesDoc(d, myId)) {
				return StandInServer.fail(1, "该文档不存在");
			}
			if (server.collection("member").get(req.p("toId")) == null) {
				return StandInServer.fail(1, "请选择接收人");
			}
			if (!seesDoc(d, req.p("toId"))) {
				d.put("Readers", d.get("Readers") + req.p("toId") + ",");
			}
			Map<String, Object> share = server.collection("docshare").add(StandInServer.record("DocId", d.get("Id"), "FromId",
					myId, "ToId", StandInServer.toLong(req.p("toId")), "Content", req.p("content"), "Time", StandInServer.local()));
			return StandInServer.ok(StandInServer.record("shareid", share.get("Id")));
		}

		// ---- albums
		case "/bg/album/list": {
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Map<String, Object>> list = albums.all();
			StandInServer.sortDesc(list, "Id");
			for (Map<String, Object> a : list) {
				if (out.size() < size && seesAlbum(a, myId) && (lastId <= 0 || StandInServer.toLong(a.get("Id")) < lastId)) {
					out.add(albumOut(server, a));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/album/add":
		case "/bg/album/update": {
			Map<String, Object> a = path.equals("/bg/album/add") ? null : albums.get(req.p("id"));
			if (path.equals("/bg/album/update") && (a == null || !managesAlbum(a, myId))) {
				return StandInServer.fail(1, a == null ? "该相册不存在" : "没有权限");
			}
			if (req.p("name").trim().length() == 0) {
				return StandInServer.fail(1, "相册名称不能为空");
			}
			if (a == null) {
				a = albums.add(StandInServer.record("OwnerId", myId, "CreateTime", StandInServer.local(), "CoverUrl", "",
						"Managers", ","));
			}
			a.put("Name", req.p("name").trim());
			a.put("Intro", req.p("intro"));
			a.put("ShareType", flag(req.p("shareType")));
			if (req.params.containsKey("managers")) {
				a.put("Managers", ids(req.p("managers")));
			}
			return StandInServer.ok(StandInServer.record("albumid", a.get("Id")));
		}
		case "/bg/album/cover": {
			Map<String, Object> p = pictures.get(req.p("pictureId"));
			Map<String, Object> a = p == null ? null : albums.get(p.get("AlbumId"));
			if (a == null) {
				return StandInServer.fail(1, "该照片不存在");
			}
			if (!managesAlbum(a, myId) && !StandInServer.same(p.get("OwnerId"), myId)) {
				return StandInServer.fail(1, "没有权限");
			}
			a.put("CoverUrl", p.get("ImageUrl"));
			return StandInServer.ok(StandInServer.record("albumid", a.get("Id")));
		}

		// ---- pictures
		case "/bg/picture/list": {
			Map<String, Object> a = albums.get(req.p("albumId"));
			if (a == null || !seesAlbum(a, myId)) {
				return StandInServer.fail(1, "该相册不存在");
			}
			long lastId = StandInServer.toLong(req.p("lastId"));
			List<Map<String, Object>> list = pictures.find("AlbumId", a.get("Id"));
			StandInServer.sortDesc(list, "Id");
			for (Map<String, Object> p : list) {
				if (out.size() < size && (lastId <= 0 || StandInServer.toLong(p.get("Id")) < lastId)) {
					out.add(pictureOut(server, p));
				}
			}
			return StandInServer.ok(out);
		}
		case "/bg/picture/get": {
			Map<String, Object> p = pictures.get(req.p("id"));
			Map<String, Object> a = p == null ? null : albums.get(p.get("AlbumId"));
			if (p != null && (a == null ? StandInServer.toLong(p.get("GroupId")) > 0 : seesAlbum(a, myId))) {
				out.add(pictureOut(server, p));
			}
			return StandInServer.ok(out);
		}
		case "/bg/picture/upload": {
			if (req.files.isEmpty()) {
				return StandInServer.fail(1, "没有上传文件");
			}
			long groupId = StandInServer.toLong(req.p("groupId"));
			Map<String, Object> a = albums.get(req.p("albumId"));
			if (groupId == 0 && (a == null || !managesAlbum(a, myId))) {
				return StandInServer.fail(1, a == null ? "请选择相册" : "没有权限");
			}
			Object pictureId = null;
			for (Object[] file : req.files) {
				Map<String, Object> stored = server.saveFile(req, (String) file[1], (String) file[2], (byte[]) file[3], myId);
				pictureId = pictures.add(StandInServer.record("AlbumId", groupId == 0 ? a.get("Id") : 0, "GroupId", groupId,
						"Name", file[1], "Intro", req.p("intro"), "FileId", stored.get("Id"),
						"ImageUrl", stored.get("DownloadUrl") + "?type=bgimg", "OwnerId", myId, "CreateTime", StandInServer.local())).get("Id");
			}
			return StandInServer.ok(StandInServer.record("pictureid", pictureId));
		}
		case "/bg/picture/move":
		case "/bg/picture/delete": {
			Map<String, Object> p = pictures.get(req.p("id"));
			Map<String, Object> a = p == null ? null : albums.get(p.get("AlbumId"));
			if (p == null) {
				return StandInServer.fail(1, "该照片不存在");
			}
			if (!StandInServer.same(p.get("OwnerId"), myId) && (a == null || !managesAlbum(a, myId))) {
				return StandInServer.fail(1, "没有权限");
			}
			if (a != null && StandInServer.same(a.get("CoverUrl"), p.get("ImageUrl"))) {
				a.put("CoverUrl", "");
			}
			if (path.equals("/bg/picture/delete")) {
				pictures.remove(p.get("Id"));
			} else {
				Map<String, Object> target = albums.get(req.p("albumId"));
				if (target == null || !managesAlbum(target, myId)) {
					return StandInServer.fail(1, "请选择相册");
				}
				p.put("AlbumId", target.get("Id"));
			}
			return StandInServer.ok(StandInServer.record("pictureid", p.get("Id")));
		}
		default:
			return null;
		}
	}

	private static boolean isFolder(Map<String, Object> d) {
		return d != null && StandInServer.toLong(d.get("DocType")) == 0;
	}

	private boolean seesDoc(Map<String, Object> d, Object memberId) {
		return StandInServer.same(d.get("CreatorId"), memberId) || StandInServer.toLong(d.get("HideFlag")) == 1
				&& (StandInServer.toLong(d.get("Permission")) == 1 || in(d.get("Managers"), memberId) || in(d.get("Readers"), memberId)
						|| inGroups(d, memberId));
	}

	/** Whether the member belongs to one of the groups the document is released to. */
	private boolean inGroups(Map<String, Object> d, Object memberId) {
		for (Map<String, Object> g : server.collection("group").all()) {
			if (in(d.get("Groups"), g.get("Id")) && DfContactRoutes.isMember(g, memberId)) {
				return true;
			}
		}
		return false;
	}

	private static boolean managesAlbum(Map<String, Object> a, Object memberId) {
		return StandInServer.same(a.get("OwnerId"), memberId) || in(a.get("Managers"), memberId);
	}

	private static boolean seesAlbum(Map<String, Object> a, Object memberId) {
		return managesAlbum(a, memberId) || StandInServer.toLong(a.get("ShareType")) == 1;
	}

	/** Whether an id list ",a,b," holds the id. */
	private static boolean in(Object ids, Object id) {
		return String.valueOf(ids).contains("," + id + ",");
	}

	/** The ids "a,b" as kept: ",a,b,". */
	private static String ids(String joined) {
		StringBuilder out = new StringBuilder(",");
		for (String id : joined.split(",")) {
			if (id.trim().length() > 0) {
				out.append(id.trim()).append(',');
			}
		}
		return out.toString();
	}

	private static int flag(String value) {
		return "0".equals(value.trim()) ? 0 : 1;
	}

	private static String time(Object localMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(StandInServer.toLong(localMillis)));
	}

	/** Newest first; the same second by id. */
	private static void sortByUpdate(List<Map<String, Object>> list) {
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			@Override
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int byTime = time(b.get("UpdateTime")).compareTo(time(a.get("UpdateTime")));
				return byTime != 0 ? byTime : Long.compare(StandInServer.toLong(b.get("Id")), StandInServer.toLong(a.get("Id")));
			}
		});
	}

	private static Map<String, Object> staffOut(StandInServer server, Object memberId) {
		Map<String, Object> m = server.collection("member").get(memberId);
		return m == null ? StandInServer.record("id", memberId, "name", "") : StandInServer.record("id", m.get("ID"), "name",
				m.get("FullName"), "faceUrl", m.get("FacePic"));
	}

	/** The staff (or, for groups, {id, name} of the group records) of an id list, as JSON text. */
	private static String staffJson(StandInServer server, Object ids, boolean groups) {
		List<Object> out = new ArrayList<Object>();
		for (String id : String.valueOf(ids).split(",")) {
			if (id.length() > 0) {
				Map<String, Object> g = groups ? server.collection("group").get(id) : null;
				out.add(groups ? StandInServer.record("id", StandInServer.toLong(id), "name", g == null ? "" : g.get("Text"))
						: staffOut(server, id));
			}
		}
		return JSON.toJSONString(out);
	}

	private static Map<String, Object> docOut(StandInServer server, Map<String, Object> d) {
		Map<String, Object> folder = isFolder(d) ? d : server.collection("doc").get(d.get("FolderId"));
		String folderName = folder == null ? "" : String.valueOf(folder.get("Name"));
		return StandInServer.record("id", d.get("Id"), "name", d.get("Name"), "docType", d.get("DocType"),
				"extension", d.get("Extension") == null ? "" : d.get("Extension"), "folderId", isFolder(d) ? d.get("Id") : d.get("FolderId"),
				"folderTitle", folderName, "folderName", folderName, "updateTime", time(d.get("UpdateTime")),
				"createTime", time(d.get("CreateTime")), "creator", staffOut(server, d.get("CreatorId")), "hideFlag", d.get("HideFlag"),
				"permission", d.get("Permission"), "managers", staffJson(server, d.get("Managers"), false),
				"readers", staffJson(server, d.get("Readers"), false), "groups", staffJson(server, d.get("Groups"), true),
				"folderManagers", staffJson(server, folder == null ? "," : folder.get("Managers"), false),
				"folderReaders", staffJson(server, folder == null ? "," : folder.get("Readers"), false),
				"url", d.get("Url") == null ? "" : d.get("Url"), "size", d.get("Size"));
	}

	private static Map<String, Object> albumOut(StandInServer server, Map<String, Object> a) {
		Map<String, Object> owner = staffOut(server, a.get("OwnerId"));
		return StandInServer.record("albumId", a.get("Id"), "albumName", a.get("Name"), "intro", a.get("Intro"),
				"shareType", a.get("ShareType"), "staffId", a.get("OwnerId"), "staffName", owner.get("name"),
				"coverUrl", a.get("CoverUrl"), "picCount", server.collection("picture").find("AlbumId", a.get("Id")).size(),
				"createTime", time(a.get("CreateTime")), "managers", staffJson(server, a.get("Managers"), false));
	}

	private static Map<String, Object> pictureOut(StandInServer server, Map<String, Object> p) {
		Map<String, Object> a = server.collection("album").get(p.get("AlbumId"));
		return StandInServer.record("id", p.get("Id"), "picId", p.get("FileId"), "albumId", p.get("AlbumId"),
				"albumName", a == null ? "" : a.get("Name"), "picName", p.get("Name"), "imageUrl", p.get("ImageUrl"),
				"intro", p.get("Intro"), "staffId", p.get("OwnerId"), "staffName", staffOut(server, p.get("OwnerId")).get("name"),
				"albumStaffId", a == null ? 0 : a.get("OwnerId"), "createTime", time(p.get("CreateTime")));
	}
}
