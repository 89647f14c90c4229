// Stand-in for the OpenIM SDK's com.alibaba.mobileim.channel.event.IWxCallback: the result callback of the IM
// calls (the stand-in calls it on the main looper).
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}
