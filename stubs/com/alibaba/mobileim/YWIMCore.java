// Stand-in for the OpenIM SDK's com.alibaba.mobileim.YWIMCore: the services of one user's kit
// (conversations, tribes, contacts, login) and its app key.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.YWContactManager;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.login.IYWLoginService;
import com.alibaba.mobileim.tribe.IYWTribeService;

public class YWIMCore {

	private final YWIMKit kit;
	private final String userId;
	private final String appKey;
	private final IYWConversationService conversationService;
	private final IYWTribeService tribeService;
	private final YWContactManager contactManager = new YWContactManager();
	private final IYWLoginService loginService;
	private boolean loggedIn;

	YWIMCore(YWIMKit kit, String userId, String appKey) {
		this.kit = kit;
		this.userId = userId;
		this.appKey = appKey;
		conversationService = new IYWConversationService(this);
		tribeService = new IYWTribeService(this);
		loginService = new IYWLoginService(this);
	}

	public YWIMKit getKit() {
		return kit;
	}

	public String getAppKey() {
		return appKey;
	}

	/** The user this kit belongs to. */
	public String getLoginUserId() {
		return userId;
	}

	/** The service's clock (the stand-in service is this device). */
	public long getServerTime() {
		return System.currentTimeMillis();
	}

	public IYWConversationService getConversationService() {
		return conversationService;
	}

	public IYWTribeService getTribeService() {
		return tribeService;
	}

	public YWContactManager getContactManager() {
		return contactManager;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public boolean isLoggedIn() {
		synchronized (StandInIMServer.LOCK) {
			return loggedIn;
		}
	}

	public void setLoggedIn(boolean loggedIn) {
		synchronized (StandInIMServer.LOCK) {
			this.loggedIn = loggedIn;
		}
	}
}
