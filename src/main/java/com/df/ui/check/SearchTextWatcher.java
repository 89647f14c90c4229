package com.df.ui.check;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search box of the position picker (by position name) and of 外勤位置 (by staff name): each
 * change loads the list again for the new text.
 */
class SearchTextWatcher implements TextWatcher {

	private ActPositionSelect select;
	private ActCheckMyPosition positions;

	SearchTextWatcher(ActPositionSelect select) {
		this.select = select;
	}

	SearchTextWatcher(ActCheckMyPosition positions) {
		this.positions = positions;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (select != null) {
			select.keyword = keyword;
			select.positions.clear();
			select.adapter.notifyDataSetChanged();
			select.loadingLayout.setVisibility(View.VISIBLE);
			select.executor.submit(new LoadPositionsRunnable(select));
		} else {
			positions.keyword = keyword;
			positions.loadState = 0;
			positions.loadingView.setVisibility(View.VISIBLE);
			positions.executor.submit(new LoadPositionsTask(positions));
		}
	}
}
