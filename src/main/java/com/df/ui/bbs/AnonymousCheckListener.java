package com.df.ui.bbs;

import android.widget.RadioGroup;

import com.calretor.office.R;

/** The anonymity of the answers: 0 optional, 1 all anonymous, 2 all open. */
class AnonymousCheckListener implements RadioGroup.OnCheckedChangeListener {

	private final BBSTopicAddActvity activity;

	AnonymousCheckListener(BBSTopicAddActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_all_anonymous) {
			activity.scoreMode = 1;
		} else if (checkedId == R.id.rb_all_open) {
			activity.scoreMode = 2;
		} else {
			activity.scoreMode = 0;
		}
	}
}
