package com.df.ui.util;

import android.content.Intent;

/**
 * A page (fragment) of a pager screen that takes the results its screen receives in
 * onActivityResult.
 */
public interface ActivityResultHandler {

	void handleActivityResult(int requestCode, int resultCode, Intent data);

	default void handleResult(int requestCode, int resultCode, Intent data) {
		handleActivityResult(requestCode, resultCode, data);
	}
}
