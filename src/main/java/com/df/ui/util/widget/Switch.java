package com.df.ui.util.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The on/off switch of the df settings screens (the platform Switch).
 */
public class Switch extends android.widget.Switch {

	public Switch(Context context) {
		super(context);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
