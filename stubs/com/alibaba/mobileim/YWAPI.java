// Stand-in for the OpenIM SDK's com.alibaba.mobileim.YWAPI: hands out the IM kit of a user. The kit of the user
// asked for last is the current one (getIMKitInstance()), as the app uses one signed-in user at a time.
package com.alibaba.mobileim;

public class YWAPI {

	private static YWIMKit current;

	/** The kit of this user (made on first use); it becomes the current kit. */
	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		YWIMKit kit = StandInIMServer.kit(userId, appKey);
		synchronized (StandInIMServer.LOCK) {
			current = kit;
		}
		return kit;
	}

	/** The current kit, null before any was asked for. */
	public static YWIMKit getIMKitInstance() {
		synchronized (StandInIMServer.LOCK) {
			return current;
		}
	}

	static void forget() {
		current = null;
	}
}
