package com.df.ui.trends;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of the message page that showMsg fills. */
class MsgViews {

	ImageView headIcon;
	TextView nick;
	TextView nick1;
	TextView nick2;
	TextView titleText;
	TextView summaryText;
	ImageView image;
	TextView hasImage;
	TextView postTime;
	LinearLayout msgTxtLayout;
	TextView replyCount;
	TextView useCount;
	TextView forwardCount;
	LinearLayout replyLayout;
	LinearLayout zhanLayout;
	LinearLayout forwardLayout;
	TextView fromText;
	LinearLayout toolLayout;
	LinearLayout msgLayout;
	TrendAccessoryForListView accessoryListView;
}
