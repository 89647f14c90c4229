package com.df.ui.im;

/**
 * Marks the chat screens that were the panes of the chat home (the recent chats and the chat
 * settings); they hold themselves as their callback.
 */
public interface OnHeadlineSelectedListener {
}
