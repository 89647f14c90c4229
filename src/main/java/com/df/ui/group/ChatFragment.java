package com.df.ui.group;

/**
 * 会话: the messages sent to the group.
 */
public class ChatFragment extends GroupSpaceFragment {

	@Override
	String kind() {
		return "chat";
	}
}
