// Stand-in for the OpenIM SDK's com.alibaba.mobileim.WXAPI: the facade over the current signed-in kit
// (YWAPI.getIMKitInstance()).
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.conversation.IYWConversationService;

public class WXAPI {

	private static final WXAPI INSTANCE = new WXAPI();

	public static WXAPI getInstance() {
		return INSTANCE;
	}

	private YWIMCore core() {
		YWIMKit kit = YWAPI.getIMKitInstance();
		return kit == null ? null : kit.getIMCore();
	}

	/** The conversation service of the current kit, null when no kit was made. */
	public IYWConversationService getConversationManager() {
		YWIMCore core = core();
		return core == null ? null : core.getConversationService();
	}

	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		YWIMCore core = core();
		return core == null ? null : core.getContactManager().getCrossContactProfileCallback();
	}

	public IYWContactProfileCallback getContactProfileCallback() {
		YWIMCore core = core();
		return core == null ? null : core.getContactManager().getContactProfileCallback();
	}

	/** A contact for a user the IM service knows (it has a kit), else null; the service keeps no nick names. */
	public IYWContact getWXIMContact(String userId) {
		YWIMCore core = core();
		if (core == null || StandInIMServer.existingKit(userId) == null) {
			return null;
		}
		return YWContactFactory.createAPPContact(userId, core.getAppKey());
	}

	/** The signed-in user, "" when the current kit is not signed in. */
	public String getLoginUserId() {
		YWIMCore core = core();
		return core != null && core.isLoggedIn() ? core.getLoginUserId() : "";
	}
}
