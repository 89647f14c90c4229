/*
 * Hosts three affair lists (to-do, in progress, done) in a ViewPager, with a matching row of tab
 * TextViews above it. Tabs and pager stay in step both ways: tapping a tab moves the pager, and a
 * page change selects and centres the tab and sets the top title to its name. The add button maps
 * the top title back to a list position for AddAffairActivity, and results with request code 100
 * go to the fragment on the current page. The type extra switches the left button and back key
 * between closing the screen and working the sliding menu with a double-press exit.
 */
package com.df.ui.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.ExitApplication;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.DensityUtil;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.widget.ColumnHorizontalScrollView;
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;

public class MyAffairFragmentActivity extends FragmentActivity {
	
	Context context;
	protected SlidingMenu slidingMenu;
	private View topBar;
	private LinearLayout linearBtnLeft;
	private LinearLayout linearBtnRight;
	private ColumnHorizontalScrollView columnScrollView;
	LinearLayout columnContent;
	LinearLayout indicatorLayout;
	RelativeLayout columnLayout;
	ViewPager viewPager;
	/**
	 * titles, the tab views and fragments share indices 0 to 2, and each tab's id is set to its
	 * index so a tap can look up its title.
	 */
	ArrayList<String> titles = new ArrayList<String>();
	private int selectedIndex = 0;
	private ImageView topImage;
	TextView titleView;
	private Button leftButton;
	/**
	 * Time of the last back press that showed the exit toast, used for the two-second double-press
	 * check.
	 */
	private long lastBackTime;
	private int screenWidth = 0;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * ViewPager适配器
	 */
	ReportFragmentPagerAdapter pagerAdapter;
	
	/**
	 * currentPos is first the list to open at start and later the list worked out from the title
	 * for the add screen; type 1 turns the left button and back key into plain back actions.
	 */
	int currentPos = 0;
	int type = 0;
	/** ViewPager切换监听方法 */
	public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
		/**
		 * position :当前页面，及你点击滑动的页面 positionOffset:当前页面偏移的百分比 positionOffsetPixels:当前页面偏移的像素位置
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		public void onPageScrollStateChanged(int state) {

		}

		/**
		 * 页面切换后调用 新的页面位置
		 */
		public void onPageSelected(int position) {
			// Selecting the tab and setting the title here keeps the tab row in step with swipes.
			viewPager.setCurrentItem(position);
			selectTab(position);
			titleView.setText(titles.get(position));
		}
	};

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenuBuilder(this).build();
	}

	/**
	 * 选择的Column里面的Tab
	 */
	final void selectTab(int tab_postion) {
		// Centres the chosen tab by placing its midpoint at the screen's midpoint: tabLeft 300,
		// width 120 and screen 720 give 300 + 60 - 360 = 0. Then only that tab is marked selected.
		selectedIndex = tab_postion;
		for (int i = 0; i < columnContent.getChildCount(); i++) {
			View checkView = columnContent.getChildAt(tab_postion);
			int tabWidth = checkView.getMeasuredWidth();
			int tabLeft = checkView.getLeft();
			int scrollX = tabLeft + tabWidth / 2 - screenWidth / 2;
			columnScrollView.smoothScrollTo(scrollX, 0);
		}
		// 判断是否选中
		for (int j = 0; j < columnContent.getChildCount(); j++) {
			View checkView = columnContent.getChildAt(j);
			boolean ischeck;
			if (j == tab_postion) {
				ischeck = true;
			} else {
				ischeck = false;
			}
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 初始化Column栏目项
	 */
	private void initTabs() {
		// Clears the row first, so it rebuilds from titles without doubling tabs; titles must
		// already be filled.
		columnContent.removeAllViews();
		int count = titles.size();
		columnScrollView.setup(this, screenWidth, columnContent, indicatorLayout, columnLayout);

		for (int i = 0; i < count; i++) {
			// Each tab wraps its text, fills the row height and gets 20 dp margins on each side,
			// converted to pixels for this screen's density.
			LinearLayout.LayoutParams params_rb = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params_rb.leftMargin = DensityUtil.dip2px(context, 20);
			params_rb.rightMargin = DensityUtil.dip2px(context, 20);
			TextView tab = new TextView(this);
			tab.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tab.setBackgroundResource(R.drawable.bg_second_title);
			tab.setGravity(Gravity.CENTER);
			// The view id doubles as the tab's index into titles.
			tab.setId(i);
			tab.setText(titles.get(i));
			tab.setTextColor(getResources().getColorStateList(R.color.bg_title_second_tv));
			if (selectedIndex == i) {
				tab.setSelected(true);
			}
			tab.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only the tapped tab is selected, and its index moves the pager; when the
					// page changes, onPageSelected also fires and sets the same tab and title.
					for (int i = 0; i < columnContent.getChildCount(); i++) {
						View tabView = columnContent.getChildAt(i);
						if (tabView != v)
							tabView.setSelected(false);
						else {
							tabView.setSelected(true);
							viewPager.setCurrentItem(i);
						}
					}
					titleView.setText(titles.get(v.getId()));
				}
			});
			columnContent.addView(tab, i, params_rb);
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {
		super.onActivityResult(requestCode, resultCode, i);
		// Only request code 100 is passed on, to the fragment on the visible page; each fragment
		// in the list has to implement ActivityResultHandler for the cast to succeed.
		if (requestCode == 100) {
			((ActivityResultHandler)fragments.get(viewPager.getCurrentItem()))
				.handleResult(requestCode, resultCode, i);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.report_main);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		// type 1 gives the left button a back icon and back behaviour.
		type = getIntent().getIntExtra("type", 0);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		topBar = findViewById(R.id.home_top);
		linearBtnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		linearBtnRight = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		leftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("我的事务");
		topImage = (ImageView) topBar.findViewById(R.id.img);
		topImage.setVisibility(View.GONE);
		if(type == 1){
			leftButton.setBackgroundResource(R.drawable.btn_back);
		}
		
		linearBtnLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(type == 1){
					onBackPressed();
				}else{
					if (slidingMenu.isMenuShowing()) {
						slidingMenu.showContent();
					} else {
						slidingMenu.showMenu();
					}
				}
			}
		});
		linearBtnRight.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The list position comes from the current top title. The initial title and the
				// to-do title both give 0, in progress gives 1 and done gives 2; any other title
				// keeps the previous currentPos.
				if("我的事务".equals(titleView.getText().toString()) || "待办事务".equals(titleView.getText().toString())){
					currentPos = 0;
				}else if("在办事务".equals(titleView.getText().toString())){
					currentPos = 1;
				}else if("完成事务".equals(titleView.getText().toString())){
					currentPos = 2;
				}
				Intent i = new Intent();
				i.setClass(context, AddAffairActivity.class);
				i.putExtra("currentpos", currentPos);
				startActivityForResult(i, 100);
			}
		});
		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		columnContent = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		// Titles are added before initTabs, and fragments are added in the same order so tab,
		// title and page indices match.
		titles.add("待办事务");
		titles.add("在办事务");
		titles.add("完成事务");
		initTabs();
		fragments.add(new MyAffairTodoFragment());
		fragments.add(new MyAffairProcessFragment());
		fragments.add(new MyAffairDoneFragment());
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		initSlidingMenu();
		// The start page comes from the currentpos extra, defaulting to the to-do list; when it is
		// 0, no page change fires, so the title keeps its initial text.
		currentPos = getIntent().getIntExtra("currentpos", 0);
		selectTab(currentPos);
		viewPager.setCurrentItem(currentPos);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// With type 1, the back key closes the screen; other keys get their normal handling.
		if(type == 1){
			if (keyCode == KeyEvent.KEYCODE_BACK)
				finish();
			else
				flag = super.onKeyDown(keyCode, event);
		}else{
			// Back first closes an open menu. With no menu open, a first press shows a toast, and
			// a second press within 2000 ms closes this screen, calls exitApp and ends the
			// process. Presses at 10000 and 11500 ms exit; presses at 10000 and 12500 only show
			// the toast twice.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (!slidingMenu.isMenuShowing() && !slidingMenu.isSecondaryMenuShowing())
					if (System.currentTimeMillis() - lastBackTime > 2000) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						lastBackTime = System.currentTimeMillis();
					} else {
						this.finish();
						ExitApplication.getInstance().exitApp();
						System.exit(0);
					} 
				else {
					slidingMenu.showContent();
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				if (slidingMenu.isMenuShowing())
					slidingMenu.showContent();
				else
					slidingMenu.showMenu();
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		
		// Back and menu are reported as handled; other keys return what the default handling
		// returns.
		return flag;
	}
	
	@Override
	protected void onResume() {
		// The sliding menu is built again on every resume, replacing the one made in onCreate.
		initSlidingMenu();
		super.onResume();
	}

}
