// Stand-in for the OpenIM SDK's list of the places where an app can bind its own code (advice) into the IM screens.
package com.alibaba.mobileim.aop;

public enum PointCutEnum {
	/** IMChattingPageUI: the chat screen's look (title bar, bubbles, extra views). */
	CHATTING_FRAGMENT_UI_POINTCUT,
	/** IMChattingPageOperateion: what taps in the chat screen do (links, reply bar, messages). */
	CHATTING_FRAGMENT_OPERATION_POINTCUT,
	/** IMConversationListOperation: the conversation list's names, heads and taps. */
	CONVERSATION_FRAGMENT_OPERATION_POINTCUT
}
