package com.df.ui.im;

/**
 * An entry of the recent chats' drop-down menu: its id (0 单人聊天, 1 发起群聊, 2 聊天设置) and title.
 */
public class PopupMenuItem {

	private final int id;
	private final String title;

	public PopupMenuItem(int id, String title) {
		this.id = id;
		this.title = title;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
