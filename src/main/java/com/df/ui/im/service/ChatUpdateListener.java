package com.df.ui.im.service;

/**
 * The chat screen's connection callback: XXService tells it each change of its connection state (on
 * the main thread): XXService.CONNECTED 0, CONNECTING 1, DISCONNECTED -1, with the reason of a failure.
 */
public interface ChatUpdateListener {
	void onItemUpdated(int state, String reason);
}
