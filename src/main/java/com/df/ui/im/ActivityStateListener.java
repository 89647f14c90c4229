package com.df.ui.im;

/**
 * Told when any IMBaseActivity pauses or resumes (IMBaseActivity.listeners).
 */
public interface ActivityStateListener {
	void onActivityPause();

	void onActivityResume();
}
