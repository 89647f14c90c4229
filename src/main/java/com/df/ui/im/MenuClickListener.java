package com.df.ui.im;

import android.content.Intent;
import android.view.View;

/**
 * The recent chats' menu: 单人聊天 opens the contacts (IMMainActivity), 发起群聊 the chat groups,
 * 聊天设置 the chat settings.
 */
class MenuClickListener implements View.OnClickListener {

	private final RecentChatActivity activity;

	MenuClickListener(RecentChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Class<?> screen;
		switch (((PopupMenuItem) v.getTag()).getId()) {
		case 0:
			screen = IMMainActivity.class;
			break;
		case 1:
			screen = MyGroupListActivity.class;
			break;
		default:
			screen = SettingsActivity.class;
			break;
		}
		activity.startActivity(new Intent(activity, screen));
	}
}
