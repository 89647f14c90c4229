// Stand-in for the OpenIM SDK's contact manager of a kit: keeps the app's profile and head-click callbacks, which the
// stand-in's screens and IMUtility ask. This stand-in serves one app key, so it has no cross-app profiles.
package com.alibaba.mobileim.contact;

public class YWContactManager {

	private IYWContactHeadClickCallback headClickCallback;
	private IYWContactProfileCallback profileCallback;

	public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
		headClickCallback = callback;
	}

	public IYWContactHeadClickCallback getContactHeadClickCallback() {
		return headClickCallback;
	}

	public void setContactProfileCallback(IYWContactProfileCallback callback) {
		profileCallback = callback;
	}

	public IYWContactProfileCallback getContactProfileCallback() {
		return profileCallback;
	}

	public IYWCrossContactProfileCallback getCrossContactProfileCallback() {
		return null;
	}
}
