// Stand-in for the OpenIM SDK's YWContactFactory: a contact known only by user id and app key.
package com.alibaba.mobileim.contact;

public class YWContactFactory {

	public static IYWContact createAPPContact(final String userId, final String appKey) {
		return new IYWContact() {
			@Override
			public String getAppKey() {
				return appKey;
			}

			@Override
			public String getAvatarPath() {
				return null;
			}

			@Override
			public String getShowName() {
				return null;
			}

			@Override
			public String getUserId() {
				return userId;
			}
		};
	}
}
