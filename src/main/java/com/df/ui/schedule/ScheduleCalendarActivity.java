/*
 * Hosts the two schedule calendars as tabs, running MyScheduleCalendarActivity or
 * FocussScheduleCalendarActivity through the LocalActivityManager and placing its decor view in
 * containerBody. onCreate picks the layout from the "come" extra, builds one TextView tab per
 * title, and opens the followed tab when the "type" extra is 2, or the personal tab otherwise.
 * onActivityResult finds the embedded personal calendar by its LocalActivityManager id to reload
 * its month. onKeyDown either finishes or defers to MenuActivity, depending on "come".
 */
package com.df.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.main.MenuActivity;
import com.df.ui.util.DensityUtil;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;

public class ScheduleCalendarActivity extends MenuActivity {

	LinearLayout tabLayout;
	Context context;
	/** 选择卡 */
	private String[] tabTitles = { "我的日程", "关注日程" };
	/** 取得tab控件ArrayList */
	private ArrayList tabViews;

	/** top view */
	private View topBar;
	private LinearLayout leftButtonLayout;
	private Button leftButton;
	private LinearLayout rightButtonLayout;
	private LinearLayout containerBody = null;

	/** 当前选择 tab索引 */
	private int selectedTab = 0;

	private int type = 0;
	private int come = 0;

	/**
	 * <显示对应的tab（响应tab点击出来的布局）>
	 * @param index 索引
	 */
	final void showTab(int index) {
		// Only index 0 or 1 shows anything; any other value leaves containerBody as it is. The ids
		// given to startActivity are the keys that getActivity looks up later, so the
		// "MyScheduleCalendarActivity" id must match the one used in onActivityResult.
		for (int i = 0; i < tabTitles.length; i++) {
			if (index == i) {
				if(i == 0) {
					containerBody.removeAllViews();
					containerBody.addView(getLocalActivityManager().startActivity("MyScheduleCalendarActivity",
							new Intent(context, MyScheduleCalendarActivity.class)).getDecorView());
				} else if (i == 1) {
					containerBody.removeAllViews();
					containerBody.addView(getLocalActivityManager().startActivity("FocusscheduleCalendarActivity",
							new Intent(context, FocussScheduleCalendarActivity.class)).getDecorView());
				}
			}
		}
	}

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		come = getIntent().getIntExtra("come", 0);
		// With come equal to 1, the plain layout is used and the left button finishes this screen;
		// otherwise MenuActivity.initViews sets the layout.
		if(come == 1) {
			setContentView(R.layout.schedule_viewpagemain);
		} else {
			super.initViews(R.layout.schedule_viewpagemain);
		}
		context = this;
		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		
		topBar = findViewById(R.id.home_top);

		leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		
		if(come == 1) {
			leftButton.setBackgroundResource(R.drawable.btn_back);
			leftButtonLayout.setOnClickListener(new ScheduleCalendarBackListener(this));
		}

		rightButtonLayout.setOnClickListener(new ScheduleCalendarRightListener(this));
			
		tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
		this.tabViews = new ArrayList();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.leftMargin = DensityUtil.toPx(context, 5f);
		params.rightMargin = DensityUtil.toPx(context, 5f);
		for (int n = 0; n < this.tabTitles.length; n++) {
			TextView tv1 = new TextView(this);
			tv1.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tv1.setBackgroundResource(R.drawable.bg_second_title);
			tv1.setGravity(Gravity.CENTER);
			tv1.setPadding(DensityUtil.toPx(context, 5f),
					DensityUtil.toPx(context, 5f),
					DensityUtil.toPx(context, 5f),
					DensityUtil.toPx(context, 5f));
			// Each tab's view id equals its index in tabTitles, and only the tab at selectedTab (0
			// at creation) starts selected.
			tv1.setId(n);
			tv1.setText(this.tabTitles[n]);
			tv1.setTextColor(getResources().getColorStateList(
					R.color.bg_title_second_tv));
			if (this.selectedTab == n) {
				tv1.setSelected(true);
			}
			tv1.setOnClickListener(new ScheduleCalendarTabListener(this));
			this.tabLayout.addView(tv1, n, params);
			this.tabViews.add(tv1);
		}
		
		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
		}
		// Type 2 opens the followed calendar; any other value, including a missing extra, opens
		// the personal one.
		if (type == 2) {
			showTab(1);
		} else {
			showTab(0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A new schedule (request 100) reloads the embedded "my" calendar's month and selected day.
		MyScheduleCalendarActivity mine = (MyScheduleCalendarActivity) getLocalActivityManager()
				.getActivity("MyScheduleCalendarActivity");
		// mine is null until the personal tab has been started, and the reload is skipped in that
		// case.
		if (requestCode == 100 && resultCode == RESULT_OK && mine != null) {
			new MyMonthLoadTask(mine).execute(mine.year, mine.month);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes this screen only when it was opened with come 1; otherwise
			// MenuActivity handles it. The menu key toggles menuScrollView and is consumed.
			if(come == 1) {
				finish();
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuScrollView.toggleMenu();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

}
