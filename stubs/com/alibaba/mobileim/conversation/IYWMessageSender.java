// Stand-in for the OpenIM SDK's message sender of a conversation. The kit's user must be signed in. A sent message
// joins this conversation and a copy goes to the receiver's kit: the peer of a one-to-one conversation, or every
// other member of a tribe (the sender must be one); there it counts as unread. Custom conversations stay local.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.StandInIMServer;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.YWContactFactory;
import com.alibaba.mobileim.lib.model.message.Message;

import java.util.ArrayList;
import java.util.List;

public class IYWMessageSender {

	private final YWConversation conversation;

	IYWMessageSender(YWConversation conversation) {
		this.conversation = conversation;
	}

	public void sendMessage(YWMessage message, long timeoutSeconds, IWxCallback callback) {
		YWIMCore core = conversation.service.core;
		if (!(message instanceof Message)) {
			StandInIMServer.error(callback, 1, "消息为空");
			return;
		}
		if (!core.isLoggedIn()) {
			StandInIMServer.error(callback, 2, "未登录");
			return;
		}
		String me = core.getLoginUserId();
		List<String> receivers = new ArrayList<String>();
		if (conversation.type == YWConversationType.P2P) {
			receivers.add(((YWP2PConversationBody) conversation.body).getContact().getUserId());
		} else if (conversation.type == YWConversationType.Tribe) {
			long tribeId = ((YWTribeConversationBody) conversation.body).getTribe().getTribeId();
			StandInIMServer.TribeRecord tribe = StandInIMServer.tribe(tribeId);
			synchronized (StandInIMServer.LOCK) {
				if (tribe == null || !tribe.members.contains(me)) {
					StandInIMServer.error(callback, 3, "你不在该群中");
					return;
				}
				receivers.addAll(tribe.members);
				receivers.remove(me);
			}
		}
		Message sent = (Message) message;
		sent.stamp(StandInIMServer.nextMessageId(), conversation.id, me, System.currentTimeMillis());
		conversation.getMessageLoader().add(sent);
		conversation.service.listChanged();
		for (String receiver : receivers) {
			YWIMKit kit = StandInIMServer.kit(receiver, core.getAppKey());
			IYWConversationService service = kit.getConversationService();
			YWConversation target = conversation.type == YWConversationType.P2P
					? service.getConversationCreater().createConversationIfNotExist(YWContactFactory.createAPPContact(me, core.getAppKey()))
					: service.getConversationCreater().createTribeConversation(
							((YWTribeConversationBody) conversation.body).getTribe().getTribeId());
			service.received(target, sent.copyTo(target.getConversationId()));
		}
		StandInIMServer.success(callback, sent);
	}
}
