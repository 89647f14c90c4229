// Stand-in for the OpenIM SDK's conversation type enum (the values go into intents as ints, so they differ).
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
	P2P(1), SHOP(2), Tribe(3), Custom(4), CustomViewConversation(5);

	private final int value;

	YWConversationType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
