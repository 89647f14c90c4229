package com.df.ui.trends;

import android.widget.CheckBox;
import android.widget.ImageView;

/** The views of one picture of the album grid. */
class UserInfo {

	ImageView image;
	CheckBox check;
}
