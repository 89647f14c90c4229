package com.df.ui.im;

import android.content.Intent;
import android.net.Uri;

import com.df.ui.im.db.ChatProvider;
import com.df.ui.util.UserSession;

/**
 * A tapped conversation is marked read and opened (a chat, or a group chat); one swiped away is
 * deleted with its messages.
 */
class RecentChatSwipeListener implements com.df.ui.im.swipelistview.SwipeItemListener {

	private final RecentChatActivity activity;

	RecentChatSwipeListener(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(int position) {
		RecentChatAdapter.Conversation c = activity.adapter.getItem(position);
		activity.markAsRead(c.type, UserSession.getUserId(), c.jid);
		Intent intent;
		if (c.type == 0) {
			intent = new Intent(activity, ChatActivity.class);
			intent.putExtra("username", c.name);
			intent.putExtra("FRIENDID", c.jid);
			intent.putExtra("user", c.jid);
			intent.putExtra("USERID", c.name);
		} else {
			intent = new Intent(activity, GroupChatActivity.class);
			intent.putExtra("groupName", c.name);
			intent.putExtra("type", 1);
		}
		intent.setData(Uri.parse(c.jid));
		activity.startActivity(intent);
	}

	@Override
	public void onItemSwiped(int position) {
		RecentChatAdapter.Conversation c = activity.adapter.getItem(position);
		activity.getContentResolver().delete(ChatProvider.CONTENT_URI, "userid = ? AND jid_ = ?",
				new String[] { String.valueOf(UserSession.getUserId()), c.jid });
		activity.refreshAdapter();
	}
}
