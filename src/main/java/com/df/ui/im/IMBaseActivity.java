package com.df.ui.im;

import com.df.ui.swipeback.SwipeBackActivity;

import java.util.ArrayList;

public class IMBaseActivity extends SwipeBackActivity {
	
	/**
	 * This list is static and shared by every IMBaseActivity. Each pause and resume of any
	 * subclass notifies every entry, so listeners must be removed when done.
	 */
	public static ArrayList<ActivityStateListener> listeners = new ArrayList<ActivityStateListener>();
	
	@Override
	protected void onPause() {
		super.onPause();
		int listenerCount = listeners.size();
		if (listenerCount > 0) {
			for (ActivityStateListener l : listeners) {
				l.onActivityPause();
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		int listenerCount = listeners.size();
		if (listenerCount > 0) {
			for (ActivityStateListener l : listeners) {
				l.onActivityResume();
			}
		}
	}
}
