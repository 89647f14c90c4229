// Stand-in for the OpenIM SDK's YWP2PConversationBody: the body of a one-to-one conversation (the peer).
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public class YWP2PConversationBody extends YWConversationBody {

	private final IYWContact contact;

	public YWP2PConversationBody(IYWContact contact) {
		this.contact = contact;
	}

	public IYWContact getContact() {
		return contact;
	}
}
