package com.df.ui.check;

import android.view.View;

/**
 * The back button of the position picker closes it without a choice.
 */
class PositionListBackListener implements View.OnClickListener {

	private final ActPositionSelect select;

	PositionListBackListener(ActPositionSelect select) {
		this.select = select;
	}

	@Override
	public void onClick(View v) {
		select.finish();
	}
}
