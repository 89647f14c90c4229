/*
 * Part of the server stand-in (see StandInServer), asked first among the area route modules: keeps every
 * request that reaches the modules in the collection "request" (Method, Path, Params) and answers none, so that
 * tests can see calls whose reply the app only logs (service.GetFeedIdService).
 */
package standin.server;

import java.util.Map;
import java.util.TreeMap;

class RequestLog implements StandInServer.Routes {

	@Override
	public Map<String, Object> answer(StandInServer server, StandInServer.Req req, String path) {
		server.collection("request").add(StandInServer.record("Method", req.method, "Path", req.path,
				"Params", new TreeMap<String, String>(req.params)));
		return null;
	}
}
