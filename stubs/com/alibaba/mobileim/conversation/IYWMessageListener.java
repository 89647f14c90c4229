// Stand-in for the OpenIM SDK's message listener of one conversation (called on the main looper).
package com.alibaba.mobileim.conversation;

public interface IYWMessageListener {

	/** Messages were deleted or changed. */
	void onItemUpdated();

	/** A message arrived (it is already in the list that loadMessage returned). */
	void onItemComing();

	void onInputStatus(byte status);
}
