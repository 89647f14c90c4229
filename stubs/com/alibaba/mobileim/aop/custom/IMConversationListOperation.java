// Stand-in for the OpenIM SDK's conversation list advice: the app overrides heads, names and taps. onItemClick /
// the two-argument onConversationItemLongClick return true when the app handled the tap itself.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;

public abstract class IMConversationListOperation {

	public IMConversationListOperation(Pointcut pointcut) {
	}

	public String getConversationHeadPath(Fragment fragment, YWConversation conversation) {
		return "";
	}

	public int getConversationDefaultHead(Fragment fragment, YWConversation conversation) {
		return 0;
	}

	/** The name to show, null for the default. */
	public String getConversationName(Fragment fragment, YWConversation conversation) {
		return null;
	}

	/** A tap on a custom conversation (the list has no chat screen for those). */
	public void onConversationItemClick(Fragment fragment, YWConversation conversation) {
	}

	public ArrayList<String> getLongClickMenuList(Fragment fragment, YWConversation conversation) {
		return new ArrayList<String>();
	}

	public void onConversationItemLongClick(Fragment fragment, YWConversation conversation, String clickItem) {
	}

	public boolean onItemClick(Fragment fragment, YWConversation conversation) {
		return false;
	}

	public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
		return false;
	}
}
