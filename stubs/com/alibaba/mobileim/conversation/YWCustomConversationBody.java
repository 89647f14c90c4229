// Stand-in for the OpenIM SDK's YWCustomConversationBody: the body of an app-defined conversation (its id).
package com.alibaba.mobileim.conversation;

public class YWCustomConversationBody extends YWConversationBody {

	private final String identity;

	public YWCustomConversationBody(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}
}
