package com.df.ui.util;

/**
 * The IM kit's chat settings that the login applies: which of the kit's own chat-panel items to hide and which
 * to show. The app hides none and adds none of them; its own reply-bar items come from
 * ChattingOperationCustomSample.
 */
public class ChatConfig {

	public static final Long[] HIDDEN_ITEMS = {};
	public static final Long[] SHOWN_ITEMS = {};
}
