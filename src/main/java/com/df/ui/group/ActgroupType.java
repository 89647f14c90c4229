/*
 * Shows one group's content as five swipeable pages, chat, BBS, Q&A, documents and pictures, under
 * a scrolling row of tabs. Each tab is a TextView whose id is its index. Each page is a fragment
 * that receives the group id and name in the same argument bundle. selectTab scrolls the tab row
 * so the chosen tab is centred and marks only that tab as selected. The "dailylogSn" extra picks
 * the starting tab and page, and results for request code 100 are handed to the fragment on
 * screen.
 */
package com.df.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.util.ExitApplication;
import com.df.ui.report.ReportFragmentPagerAdapter;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.widget.ColumnHorizontalScrollView;
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;

public class ActgroupType extends FragmentActivity {
	private View topBar;
	private LinearLayout leftButtonLayout;
	LinearLayout rightButtonLayout;
	private Button leftButton;
	private TextView titleView;
	private ImageView imageView;
	Context context;
	/**
	 * Read from the intent and passed to every fragment.
	 */
	int groupId;
	String groupName;
	private ColumnHorizontalScrollView scrollView;
	LinearLayout categoryContainer;
	LinearLayout indicatorLayout;
	RelativeLayout columnLayout;
	/**
	 * Tab titles in page order; index i here is page i in fragments.
	 */
	private ArrayList categories = new ArrayList();
	private int selectedIndex = 0;
	private int screenWidth = 0;
	ViewPager viewPager;
	ReportFragmentPagerAdapter pagerAdapter;
	private ArrayList fragments = new ArrayList();
	/**
	 * Starting index from "dailylogSn", 0 when absent.
	 */
	private int logSn = 0;
	public ImageView shadeLeft;
	public ImageView shadeRight;
	protected SlidingMenu slidingMenu;

	/**
	 * Centres the tab at position in the scroll row and selects only that tab; position must be a
	 * valid child index.
	 */
	final void selectTab(int position) {
		selectedIndex = position;
		for (int i = 0; i < categoryContainer.getChildCount(); i++) {
			View checkView = categoryContainer.getChildAt(position);
			int tabWidth = checkView.getMeasuredWidth();
			int tabLeft = checkView.getLeft();
			// Tab centre minus half the screen: with a 1080-pixel screen, a tab 216 wide at left
			// 648 gives 648 + 108 − 540 = 216.
			int scrollX = tabLeft + tabWidth / 2 - screenWidth / 2;
			scrollView.smoothScrollTo(scrollX, 0);
		}

		// 判断是否选中
		for (int i = 0; i < categoryContainer.getChildCount(); i++) {
			// Clears the selection on every other tab, so exactly one tab stays selected.
			View tabView = categoryContainer.getChildAt(i);
			if (i == position) {
				tabView.setSelected(true);
			} else {
				tabView.setSelected(false);
			}
		}
	}

	/**
	 * Rebuilds the tab row from categories; screenWidth must already be set, since it sizes each
	 * tab.
	 */
	private void buildCategoryTabs() {
		categoryContainer.removeAllViews();
		int count = categories.size();

		scrollView.setParams(this, screenWidth, categoryContainer, indicatorLayout, columnLayout);
		for (int i = 0; i < count; i++) {
			// Each tab takes a fifth of the screen width, so five tabs fill it exactly.
			int tabWidth = screenWidth / 5;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabWidth, LinearLayout.LayoutParams.MATCH_PARENT);

			TextView tabView = new TextView(this);
			tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tabView.setBackgroundResource(R.drawable.bg_second_title);
			tabView.setGravity(Gravity.CENTER);
			// The id equals the tab index, so a click can be mapped back to its page.
			tabView.setId(i);
			tabView.setText((CharSequence) categories.get(i));
			tabView.setTextColor(getResources().getColorStateList(R.color.bg_title_second_tv));
			// Marks the current tab at build time, before selectTab runs.
			if (selectedIndex == i) {
				tabView.setSelected(true);
			}
			tabView.setOnClickListener(new CategoryClickListener(this));
			categoryContainer.addView(tabView, i, params);
		}

	}

	@Override
	protected void onActivityResult(final int reqCode, final int resCode, final Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Only request code 100 is forwarded, and only to the page currently shown; that fragment
		// must implement ActivityResultHandler or the cast fails.
		if (reqCode == 100) {
			int pageIndex = this.viewPager.getCurrentItem();
			ActivityResultHandler fragment = (ActivityResultHandler) this.fragments.get(pageIndex);
			fragment.handleActivityResult(reqCode, resCode, data);
		}
	}

	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.report_main);
		this.context = this;
		groupId = getIntent().getIntExtra("groupid", 0);
		groupName = getIntent().getStringExtra("groupName");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels: 1080 gives tabs 216 wide, and it is also used for centring in
		// selectTab.
		screenWidth = dm.widthPixels;

		topBar = findViewById(R.id.home_top);

		leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(groupName);
		imageView = (ImageView) topBar.findViewById(R.id.img);
		imageView.setVisibility(View.GONE);

		leftButton.setBackgroundResource(R.drawable.btn_back);
		leftButtonLayout.setOnClickListener(new TypeBackListener(this));
		rightButtonLayout.setOnClickListener(new TypeAddListener(this));

		scrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		categoryContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);

		categories.add("会话");
		categories.add("BBS");
		categories.add("问答");
		categories.add("文档");
		categories.add("图片");
		buildCategoryTabs();

		// One bundle is shared by all five fragments.
		Bundle args = new Bundle();
		args.putInt("groupid", groupId);
		args.putString("groupName", groupName);
		ChatFragment imReport = new ChatFragment();
		imReport.setArguments(args);
		BbsFragment bbsReport = new BbsFragment();
		bbsReport.setArguments(args);
		QaFragment qaReport = new QaFragment();
		qaReport.setArguments(args);
		DocFragment fileReport = new DocFragment();
		fileReport.setArguments(args);
		ImageFragment imgReport = new ImageFragment();
		imgReport.setArguments(args);

		fragments.add(imReport);
		fragments.add(bbsReport);
		fragments.add(qaReport);
		fragments.add(fileReport);
		fragments.add(imgReport);
		// Fragments are added in the same order as categories, so tab i and page i stay paired.
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		slidingMenu = new SlidingMenuBuilder(this).build();
		logSn = getIntent().getIntExtra("dailylogSn", 0);
		// 初始状态
		selectTab(logSn);
		// The tab row and the pager start on the same index so they agree from the start.
		viewPager.setCurrentItem(logSn);
	}

	// Back closes the screen; the menu key is consumed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly, whatever the sliding menu's state.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			this.finish();
			return true;

		} else if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
