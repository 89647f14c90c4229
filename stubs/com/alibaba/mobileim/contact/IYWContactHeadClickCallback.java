// Stand-in for the OpenIM SDK's callback for a tap on a contact's head in the chat screen.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {

	/** The profile screen to open, or null when the app opened one itself. */
	Intent onShowProfileActivity(String userId, String foreAppKey);
}
