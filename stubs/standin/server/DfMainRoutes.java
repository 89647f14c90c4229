/*
 * Stand-in for the server side of the df legacy start screens (com.df.ui.main.RegisterActivity,
 * SetPwdActivity through com.df.bg.util.RegisterInfo): part of the app's own backend, which can't be
 * had. Answers in the IsError/ErrorCode/Msg/Data envelope. The legacy login signs in through the
 * program's /api/Sign/Post.
 */
package standin.server;

import java.util.Map;

/**
 * Routes answered without a token (the user has none yet); both need a verification code for the
 * phone (a "verifycode" record {SndTo, Code, Used}), which they use up.
 * /bg/account/register (phoneNum, code, corpName, adminName, password): a company and its
 * administrator (LoginName and Mobile = the phone); answers a login as /api/Sign/Post does.
 * /bg/account/setpwd (phoneNum, code, password): the new password of the member with that mobile;
 * the member's tokens end.
 */
class DfMainRoutes implements StandInServer.Routes {

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.equals("/bg/account/register") && !path.equals("/bg/account/setpwd")) {
			return null;
		}
		String phone = req.p("phoneNum");
		Map<String, Object> code = null;
		for (Map<String, Object> c : server.collection("verifycode").find("SndTo", phone)) {
			if (phone.length() > 0 && StandInServer.same(c.get("Code"), req.p("code")) && !StandInServer.bool(c.get("Used"))) {
				code = c;
			}
		}
		if (code == null) {
			return StandInServer.fail(1, "验证码错误或已失效");
		}
		if (req.p("password").length() == 0) {
			return StandInServer.fail(1, "请输入密码");
		}
		Map<String, Object> member = null;
		for (Map<String, Object> m : server.collection("member").all()) {
			if (StandInServer.same(m.get("Mobile"), phone) || StandInServer.same(m.get("LoginName"), phone)) {
				member = m;
			}
		}
		if (path.equals("/bg/account/setpwd")) {
			if (member == null) {
				return StandInServer.fail(1, "该手机号未注册");
			}
			code.put("Used", true);
			StandInServer.putField(member, "Password", req.p("password"));
			for (Map<String, Object> t : server.collection("token").find("MemberId", member.get("ID"))) {
				server.collection("token").remove(t.get("Id"));
			}
			return StandInServer.ok(null);
		}
		if (member != null) {
			return StandInServer.fail(1, "该手机号已注册");
		}
		if (req.p("corpName").length() == 0 || req.p("adminName").length() == 0) {
			return StandInServer.fail(1, "请输入公司名称和管理员姓名");
		}
		code.put("Used", true);
		Map<String, Object> company = server.collection("company").add(StandInServer.record("Name", req.p("corpName"),
				"Time", StandInServer.local()));
		member = server.collection("member").add(StandInServer.record("LoginName", phone, "Mobile", phone, "FullName",
				req.p("adminName"), "Password", req.p("password"), "CompanyId", company.get("Id"), "AdminFlag", 1, "ManageFlag", 1));
		return StandInServer.ok(StandInServer.record("Token", server.login(member.get("ID")), "Member",
				StandInServer.memberOut(member), "CanSwitchAccount", false));
	}
}
