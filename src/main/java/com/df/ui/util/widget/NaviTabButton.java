package com.df.ui.util.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.ui.main.MainActivity;

/**
 * One tab of the main screen's bottom bar: icon (selected / unselected), title and a red count badge. A tap asks
 * MainActivity to show the tab of its index (消息, 圈子, 日程 through their click methods, 应用 directly).
 */
public class NaviTabButton extends FrameLayout {

	private ImageView mIcon;
	private TextView mTitle;
	private TextView mBadge;
	private Drawable mSelectedImage;
	private Drawable mUnselectedImage;
	private int mIndex;

	public NaviTabButton(Context context) {
		this(context, null);
	}

	public NaviTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.df_navi_tab_button, this, true);
		mIcon = (ImageView) findViewById(R.id.df_tab_icon);
		mTitle = (TextView) findViewById(R.id.df_tab_title);
		mBadge = (TextView) findViewById(R.id.df_tab_badge);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!(getContext() instanceof MainActivity)) {
					return;
				}
				MainActivity main = (MainActivity) getContext();
				switch (mIndex) {
				case 0:
					main.btnChatClick();
					break;
				case 1:
					main.btnFeedClick();
					break;
				case 2:
					main.btnScheduleClick();
					break;
				default:
					main.setFragmentIndicator(mIndex);
					break;
				}
			}
		});
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setSelectedImage(Drawable drawable) {
		mSelectedImage = drawable;
	}

	public void setUnselectedImage(Drawable drawable) {
		mUnselectedImage = drawable;
		if (!isSelected()) {
			mIcon.setImageDrawable(drawable);
		}
	}

	public void setSelectedButton(boolean selected) {
		setSelected(selected);
		mIcon.setImageDrawable(selected ? mSelectedImage : mUnselectedImage);
	}

	/** The IM unread count; hidden at 0, "99+" above 99. */
	public void setUnreadNotify(int count) {
		showCount(count);
	}

	/** The count of new feed items (pushed); hidden at 0. */
	public void setFeedUnreadNotify(int count) {
		showCount(count);
	}

	private void showCount(int count) {
		if (count <= 0) {
			mBadge.setVisibility(View.GONE);
		} else {
			mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
			mBadge.setVisibility(View.VISIBLE);
		}
	}
}
