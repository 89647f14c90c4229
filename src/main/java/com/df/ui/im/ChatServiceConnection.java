package com.df.ui.im;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.df.ui.im.service.XXService;

/**
 * Binds a chat screen or the recent chats to XXService: the screen gets the service and hears of its
 * connection state.
 */
class ChatServiceConnection implements ServiceConnection {

	private ChatActivity chat;
	private RecentChatActivity recent;

	ChatServiceConnection(ChatActivity activity) {
		chat = activity;
	}

	ChatServiceConnection(RecentChatActivity activity) {
		recent = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		XXService service = ((XXService.XXBinder) binder).getService();
		if (chat != null) {
			chat.xxService = service;
			service.registerChatListener(chat);
		} else {
			recent.service = service;
			service.registerStatusListener(recent);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		if (chat != null && chat.xxService != null) {
			chat.xxService.unRegisterChatListener(chat);
			chat.xxService = null;
		} else if (recent != null && recent.service != null) {
			recent.service.unRegisterStatusListener(recent);
			recent.service = null;
		}
	}
}
