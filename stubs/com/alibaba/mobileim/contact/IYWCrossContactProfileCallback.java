// Stand-in for the OpenIM SDK's profile callback for users of other app keys.
package com.alibaba.mobileim.contact;

public interface IYWCrossContactProfileCallback {

	IYWContact onFetchContactInfo(String userId, String appKey);
}
