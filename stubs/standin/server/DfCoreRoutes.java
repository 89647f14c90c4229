/*
 * Stand-in for the server side of the df shared screens (com.df.ui.util.view.ActInvite): part of
 * the app's own backend, which can't be had. Answers in the IsError/ErrorCode/Msg/Data envelope.
 */
package standin.server;

import java.util.Map;

/** /bg/invite/add: stores an invitation (classname 1 question, 2 task, 3 group; id; staffIds ",a,b,"). */
class DfCoreRoutes implements StandInServer.Routes {

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		if (!path.equals("/bg/invite/add")) {
			return null;
		}
		Map<String, Object> me = server.tokenMember(StandInServer.token(req));
		if (me == null) {
			return StandInServer.fail(10000, "登录已过期");
		}
		Map<String, Object> invite = server.collection("invite").add(StandInServer.record("ClassName", req.p("classname"),
				"TargetId", req.p("id"), "StaffIds", req.p("staffIds"), "MemberId", me.get("ID"), "Time", StandInServer.local()));
		return StandInServer.ok(StandInServer.record("inviteid", invite.get("Id")));
	}
}
