// Stand-in for the OpenIM SDK's YWMessage: a chat message (Serializable: the app passes it in intents).
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public interface YWMessage extends Serializable {

	long getMsgId();

	YWMessageBody getMessageBody();

	/** 0 text, 1 image, 2 audio, 8 location, 66 custom (see lib.model.message.Message). */
	int getSubType();

	String getConversationId();

	String getAuthorUserId();

	long getTimeInMillisecond();
}
