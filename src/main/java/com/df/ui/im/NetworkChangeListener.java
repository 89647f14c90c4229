package com.df.ui.im;

/**
 * A connectivity listener that shows the network state (IMMainActivity): a change reported by
 * XXBroadcastReceiver updates it.
 */
public interface NetworkChangeListener extends TextImgClickListener {
	void updateNetworkStatus();

	@Override
	default void onNetworkChanged() {
		updateNetworkStatus();
	}
}
