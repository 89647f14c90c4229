// Stand-in for the OpenIM SDK's com.alibaba.mobileim.YWIMKit: one user's IM kit (services + chat screen intents).
// The chatting intents open the stand-in's small chat screen (com.alibaba.mobileim.ui.ChattingActivity), found by
// the action ACTION_CHATTING (the manifest gives that activity an intent-filter for it); the extras say which
// conversation: extraTribeId + conversationType for a tribe, extraUserId + extraAppKey for a one-to-one chat.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMKit {

	public static final String ACTION_CHATTING = "com.alibaba.mobileim.action.CHATTING";
	public static final String EXTRA_TRIBE_ID = "extraTribeId";
	public static final String EXTRA_USER_ID = "extraUserId";
	public static final String EXTRA_APP_KEY = "extraAppKey";
	public static final String EXTRA_CONVERSATION_TYPE = "conversationType";

	private final YWIMCore core;

	YWIMKit(String userId, String appKey) {
		core = new YWIMCore(this, userId, appKey);
	}

	public YWIMCore getIMCore() {
		return core;
	}

	public IYWConversationService getConversationService() {
		return core.getConversationService();
	}

	public IYWTribeService getTribeService() {
		return core.getTribeService();
	}

	public IYWLoginService getLoginService() {
		return core.getLoginService();
	}

	public Intent getTribeChattingActivityIntent(long tribeId) {
		Intent intent = new Intent(ACTION_CHATTING);
		intent.putExtra(EXTRA_TRIBE_ID, tribeId);
		intent.putExtra(EXTRA_CONVERSATION_TYPE, YWConversationType.Tribe.getValue());
		return intent;
	}

	public Intent getChattingActivityIntent(String userId, String appKey) {
		Intent intent = new Intent(ACTION_CHATTING);
		intent.putExtra(EXTRA_USER_ID, userId);
		intent.putExtra(EXTRA_APP_KEY, appKey);
		intent.putExtra(EXTRA_CONVERSATION_TYPE, YWConversationType.P2P.getValue());
		return intent;
	}
}
