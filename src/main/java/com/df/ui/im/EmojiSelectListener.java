package com.df.ui.im;

import com.df.ui.im.emoji.EmojiIcon;
import com.df.ui.im.emoji.EmojiKeyboard;

/**
 * An emoticon picked in the chat's panel goes into the input box.
 */
class EmojiSelectListener implements EmojiKeyboard.EmojiInputListener {

	private final ChatActivity activity;

	EmojiSelectListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void emoji(int iconId, EmojiIcon icon) {
		EmojiIcon.writeEmjoi(activity, activity.inputEdit.getText(), icon);
	}
}
