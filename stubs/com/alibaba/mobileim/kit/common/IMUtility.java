// Stand-in for the OpenIM SDK kit's contact-profile lookup: asks the profile callback the app registered on the
// current kit; null when there is none or it does not know the user.
package com.alibaba.mobileim.kit.common;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactProfileCallback;

public class IMUtility {

	public static IYWContact getContactProfileInfo(String userId, String appKey) {
		YWIMKit kit = YWAPI.getIMKitInstance();
		if (kit == null) {
			return null;
		}
		IYWContactProfileCallback callback = kit.getIMCore().getContactManager().getContactProfileCallback();
		return callback == null ? null : callback.onFetchContactInfo(userId);
	}
}
