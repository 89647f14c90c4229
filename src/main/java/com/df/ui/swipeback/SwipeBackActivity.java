/*
 * Base activity that wraps its content with SwipeBackActivityHelper, which is created in onCreate
 * and notified in onPostCreate. findViewById falls back to the helper when the normal lookup finds
 * nothing.
 */
package com.df.ui.swipeback;

import android.os.Bundle;
import android.view.View;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;

/**
 * 继承该类
 */
public class SwipeBackActivity extends BaseActivity {

	private SwipeBackActivityHelper helper;

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Before onCreate has created the helper, a missing view simply returns null.
		if (v == null && helper != null) {
			return helper.findViewById(id);
		}
		return v;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		ExitApplication.getInstance().addActivity(this);
		helper = new SwipeBackActivityHelper(this);
		helper.onActivityCreate();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		helper.onPostCreate();
	}
}
