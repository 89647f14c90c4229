package com.df.ui.im;

/**
 * Told by XXBroadcastReceiver that the network connectivity changed (every entry of
 * XXBroadcastReceiver.connectionListeners).
 */
public interface TextImgClickListener {
	void onNetworkChanged();
}
