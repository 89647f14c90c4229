package com.df.ui.trinea_autolistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.df.ui.util.load.CustomListView;

/**
 * A list that reports a pull down past its top (OnDropDownListener, ended by onDropDownComplete)
 * and a reach of its bottom or a tap on its footer (the bottom listener, ended by
 * onBottomComplete): CustomListView's refresh and load under these names.
 */
public class DropDownListView extends CustomListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	public DropDownListView(Context context) {
		super(context);
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DropDownListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnDropDownListener(final OnDropDownListener listener) {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onDropDown();
			}
		});
	}

	public void setOnBottomListener(final View.OnClickListener listener) {
		setOnLoadListener(new OnLoadListener() {
			@Override
			public void onLoad() {
				listener.onClick(DropDownListView.this);
			}
		});
	}

	public void onDropDownComplete() {
		onRefreshComplete();
	}

	public void onBottomComplete() {
		onLoadComplete();
	}
}
