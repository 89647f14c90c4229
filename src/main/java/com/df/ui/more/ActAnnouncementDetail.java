/*
 * Shows one announcement, read from the local database by the "id" extra. refresh(0) loads the
 * row, fills the title, poster, time, view count, HTML content and status icon, and then starts
 * DetailRefreshTask when the network is up. showAnnouncement calls refresh(1), which redraws from
 * the loaded data without reading the database or starting another task.
 */
package com.df.ui.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.db.AnnouncementDb;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.AnnouncementInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

//公告详情
public class ActAnnouncementDetail extends BaseActivity {
	private View headView;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private TextView titleText;
	/**
	 * Both default to 0 when the extras are missing.
	 */
	int announcementId, rowIndex;
	private TextView titleView, posterView, timeView, clickCountView;
	Context context;
	private ImageView stateImage;
	AnnouncementInfo announcement;
	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announcement_detail);
		context = this;
		Intent intent = getIntent();
		announcementId = intent.getIntExtra("id", 0);
		rowIndex = intent.getIntExtra("rowindex", 0);
		headView = findViewById(R.id.home_top);
		leftLayout = (LinearLayout) headView.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) headView
				.findViewById(R.id.linear_btn_right);
		titleText = (TextView) headView.findViewById(R.id.top_title);
		rightLayout.setVisibility(View.GONE);
		titleText.setText("公告详情");
		leftLayout.setOnClickListener(new DetailBackListener(this));
		titleView = (TextView) findViewById(R.id.title);
		posterView = (TextView) findViewById(R.id.poststaffname);
		timeView = (TextView) findViewById(R.id.posttime);
		clickCountView = (TextView) findViewById(R.id.clickcount);
		webView = (WebView) findViewById(R.id.content);

		stateImage = (ImageView) findViewById(R.id.imgcurstate);

		refresh(0);
	}

	/**
	 * Mode 0 reads the database and may start a network refresh; any other mode only redraws the
	 * current announcement.
	 */
	final void refresh(int mode) {
		if (mode == 0) {
			announcement = new AnnouncementDb(context).getById(announcementId);
		}
		if (announcement != null) {
			titleView.setText(announcement.getTitle());
			// getPostStaff must not return null here, or the screen fails with a
			// NullPointerException.
			final String t_postStaffName = announcement.getPostStaff().getName();
			posterView.setText(t_postStaffName);
			timeView.setText(DateFormatter.formatTime(announcement.getPostTime()));
			clickCountView.setText("浏览 ："+announcement.getClickCount());
			// Content is shown as HTML with JavaScript off; it is loaded as plain UTF-8 text, so
			// characters such as '%' and '#' are kept as written.
			webView.getSettings().setJavaScriptEnabled(false);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.loadDataWithBaseURL(null, announcement.getContent(), "text/html",
					"utf-8", null);

			// Status 0 and 1 each set an icon; any other value keeps whatever background the image
			// already has.
			int state = announcement.getCurStatus();
			if (state == 0) {
				stateImage.setBackgroundResource(R.drawable.ic_gg_laba);
			} else if (state == 1) {
				stateImage.setBackgroundResource(R.drawable.ic_gg_laba_stop);
			}
		}
		// Mode 1 never starts the task, so redrawing after the task does not start another fetch.
		if (mode == 0 && NetworkUtil.isNetworkAvailable(context)) {
			new DetailRefreshTask(this).execute();
		}
	}

	// 只用已有数据刷新界面，不再请求网络
	static void showAnnouncement(ActAnnouncementDetail detail) {
		detail.refresh(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
