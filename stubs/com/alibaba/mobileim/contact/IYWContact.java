// Stand-in for the OpenIM SDK's contact interface (the app implements it for its own member list).
package com.alibaba.mobileim.contact;

public interface IYWContact {

	String getAppKey();

	String getAvatarPath();

	String getShowName();

	String getUserId();
}
