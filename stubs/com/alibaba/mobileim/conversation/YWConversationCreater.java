// Stand-in for the OpenIM SDK's conversation creater: returns the conversation with a contact, a tribe or a custom
// id, making it when the kit has none yet.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;

public class YWConversationCreater {

	private final IYWConversationService service;

	YWConversationCreater(IYWConversationService service) {
		this.service = service;
	}

	public YWConversation createConversationIfNotExist(IYWContact contact) {
		return service.obtain(YWConversation.P2P_PREFIX + contact.getUserId(), YWConversationType.P2P,
				new YWP2PConversationBody(contact));
	}

	/** The tribe conversation; a tribe the service does not know gets an unnamed one. */
	public YWConversation createTribeConversation(long tribeId) {
		StandInIMServer.TribeRecord record = StandInIMServer.tribe(tribeId);
		if (record == null) {
			record = new StandInIMServer.TribeRecord(tribeId, "", "", "");
		}
		return service.obtain(YWConversation.TRIBE_PREFIX + tribeId, YWConversationType.Tribe,
				new YWTribeConversationBody(new YWTribe(record, service.getIMCore().getLoginUserId())));
	}

	public YWConversation createCustomConversation(String conversationId, YWConversationType type) {
		return service.obtain(conversationId, type, new YWCustomConversationBody(conversationId));
	}
}
