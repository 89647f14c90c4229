// Stand-in for the OpenIM SDK's chat screen look advice: the app overrides bubbles, title bar and extra views.
// The defaults (0/false/null) keep the stand-in chat screen's own look.
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class IMChattingPageUI {

	public IMChattingPageUI(Pointcut pointcut) {
	}

	public int getLeftImageMsgBackgroundResId() {
		return 0;
	}

	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public int getRightImageMsgBackgroundResId() {
		return 0;
	}

	public int getRightTextMsgBackgroundResId() {
		return 0;
	}

	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout parent, Fragment fragment, YWConversation conversation) {
	}

	public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout parent, Fragment fragment, YWConversation conversation) {
	}

	public boolean needRoundChattingImage() {
		return false;
	}

	public float getRoundRadiusDps() {
		return 0;
	}

	public int getChattingBackgroundResId() {
		return 0;
	}

	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/** The title bar to show, null for the stand-in's own. */
	public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
		return null;
	}

	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		return false;
	}

	public String getImageSavePath(Fragment fragment, YWMessage message) {
		return null;
	}

	public int getDefaultHeadImageResId() {
		return 0;
	}

	public boolean isNeedRoundRectHead() {
		return false;
	}

	public int getRoundRectRadius() {
		return 0;
	}

	/** An extra view under the title bar (asked only when isUseChattingCustomViewAdvice is true). */
	public View getChattingFragmentCustomViewAdvice(Fragment fragment, Intent intent) {
		return null;
	}

	public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
		return false;
	}
}
