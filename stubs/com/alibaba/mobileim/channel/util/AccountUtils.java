// Stand-in for the OpenIM SDK's com.alibaba.mobileim.channel.util.AccountUtils: the user id inside a conversation
// id (the stand-in's conversation ids are a type prefix + the id, see YWConversation).
package com.alibaba.mobileim.channel.util;

import com.alibaba.mobileim.conversation.YWConversation;

public class AccountUtils {

	public static String getShortUserID(String conversationId) {
		if (conversationId == null) {
			return null;
		}
		for (String prefix : new String[] { YWConversation.P2P_PREFIX, YWConversation.SHOP_PREFIX, YWConversation.TRIBE_PREFIX }) {
			if (conversationId.startsWith(prefix)) {
				return conversationId.substring(prefix.length());
			}
		}
		return conversationId;
	}
}
