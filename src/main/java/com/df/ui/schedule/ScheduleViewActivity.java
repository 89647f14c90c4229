/*
 * Hosts two schedule pages, "my" and "shared", in a ViewPager with a row of text tabs above it.
 * onCreate builds the tabs from titles, creates the two fragments in the same order and hands them
 * to the pager adapter, so tab i and page i match. It then opens the page given by the "pos" extra
 * and marks the matching tab. The tab and page-change listeners receive this activity; selectTab
 * keeps exactly one tab selected when given a valid index. Results for request code 100 are
 * forwarded to the fragment that is currently shown.
 */
package com.df.ui.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.report.ReportFragmentPagerAdapter;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.DensityUtil;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 日程主界面
 */
public class ScheduleViewActivity extends FragmentActivity {
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private Button backButton;
	LinearLayout radioContent;
	ViewPager viewPager;
	/**
	 * 页面标题列表
	 */
	private ArrayList titles = new ArrayList();
	/**
	 * 当前显示页面Tag
	 */
	private int currentPage = 0;

	private int screenWidth = 0;
	private int columnWidth = 0;
	/**
	 * 页面列表
	 */
	private ArrayList fragments = new ArrayList();// Fragment
	public ImageView leftShade, rightShade;
	RelativeLayout columnLayout;
	ReportFragmentPagerAdapter pagerAdapter;
	String[] titleArray = {"我的日程", "共享日程"};
	List titleList = Arrays.asList(titleArray);
	Context context;
	private int initialPos;

	/**
	 * 添加标题列
	 */
	private void buildColumnTabs() {

		// Cleared first so that calling this again does not duplicate the tabs.
		radioContent.removeAllViews();
		int count = titles.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			p.leftMargin = DensityUtil.dip2px(context, 5.0F);
			p.rightMargin = DensityUtil.dip2px(context, 5.0F);
			TextView v = new TextView(this);
			v.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			v.setBackgroundResource(R.drawable.bg_second_title);
			v.setGravity(Gravity.CENTER);
			v.setPadding(DensityUtil.dip2px(context, 5.0F), DensityUtil.dip2px(context, 5.0F), DensityUtil.dip2px(context, 5.0F), DensityUtil.dip2px(context, 5.0F));

			// The view id is the tab's index, so a click listener can map the clicked view back to
			// a page through getId.
			v.setId(i);
			v.setText((CharSequence) titles.get(i));
			v.setTextColor(getResources().getColorStateList(
					R.color.bg_title_second_tv));
			// At the time onCreate calls this, currentPage is still 0, so the first tab starts
			// selected until selectTab corrects it.
			if (this.currentPage == i) {
				v.setSelected(true);
			}

			v.setOnClickListener(new TabClickListener(this));
			radioContent.addView(v, i, p);
		}

	}

	/**
	 * Marks only the child whose index equals position as selected; a position outside the child
	 * count leaves no tab selected.
	 */
	final void selectTab(int position) {
		currentPage = position;
		for (int i = 0; i < radioContent.getChildCount(); i++) {
			View checkView = radioContent.getChildAt(i);
			checkView.setSelected(i == currentPage);
		}
	}

	/**
	 * 接收活动结果
	 * 
	 * @param requestCode 请求码
	 * @param resultCode 结果码
	 * @param data 意图
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100 is forwarded, to the fragment at index viewPager.getCurrentItem(). That
		// fragment must implement ActivityResultHandler, or the cast throws ClassCastException.
		switch (requestCode) {
			case 100 :
				// 消息需要把数据传到当前页面显示
				((ActivityResultHandler) fragments.get(viewPager.getCurrentItem()))
						.handleActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.notepadview);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		// A quarter of the screen width, for example 270 px on a 1080 px wide screen.
		columnWidth = screenWidth / 4;

		leftButtonLayout = (LinearLayout) findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) findViewById(R.id.linear_btn_right);

		backButton = (Button) findViewById(R.id.top_btn_left);
		backButton.setBackgroundResource(R.drawable.btn_back);

		// 返回
		leftButtonLayout.setOnClickListener(new ScheduleViewBackClickListener(this));

		rightButtonLayout.setOnClickListener(new ScheduleViewRightClickListener(this));

		radioContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		leftShade = (ImageView) findViewById(R.id.shade_left);
		rightShade = (ImageView) findViewById(R.id.shade_right);

		titles.add("我的日程");
		titles.add("共享日程");
		buildColumnTabs();

		// Added in the same order as titles, so page 0 is my schedule and page 1 is shared
		// schedule.
		fragments.add(new MyScheduleFragment());
		fragments.add(new SharedScheduleFragment());

		pagerAdapter = new ReportFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		// Defaults to 0, the my-schedule page, when the extra is missing.
		initialPos = getIntent().getIntExtra("pos", 0);

		viewPager.setCurrentItem(initialPos);
		// The tab highlight is set explicitly so that it matches the page just selected.
		selectTab(initialPos);
	}

	protected int requestCode = 101;
	/**
	 * A field initializer, so the listener already exists when onCreate passes it to the pager.
	 */
	public OnPageChangeListener pageChangeListener = new SchedulePageChangeListener(this);
}
