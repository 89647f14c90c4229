package com.df.ui.im.service;

/**
 * Told by XXService when its connection state changes (on the main thread): XXService.CONNECTED 0,
 * CONNECTING 1, DISCONNECTED -1, with the reason of a failure.
 */
public interface ServiceStatusListener {
	void onStatusChanged(int code, String message);
}
