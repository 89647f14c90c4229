// Stand-in for the OpenIM SDK's callback through which the app gives the IM its users' names and heads.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactProfileCallback {

	Intent onShowProfileActivity(String userId);

	IYWContact onFetchContactInfo(String userId);
}
