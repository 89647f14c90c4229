package com.df.ui.im;

import android.content.Intent;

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

	/** The title bar's left button: back to the screen that opened this one. */
	protected void showLeftFragment() {
		finish();
	}

	/** The title bar's right button: the chat settings. */
	protected void showRightFragment() {
		startActivity(new Intent(this, SettingsActivity.class));
	}
}
