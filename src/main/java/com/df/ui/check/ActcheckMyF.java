/*
 * Shows a paged attendance screen: a horizontal strip of three tabs above a ViewPager whose
 * fragments are sign-in, leave and overtime records, kept in matching order in titles and
 * fragments. onCreate fills both lists, builds the tabs and then binds the pager, so tab i, view
 * id i and page i all refer to the same entry. selectTab is static and takes the activity as a
 * parameter; it updates selectedIndex and the tabs' selected state and scrolls the strip. Camera
 * or picker results with request code 100 go to whichever fragment is showing. The "type" extra
 * decides whether Back closes only this screen or asks before exiting the app.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.df.bg.util.ExitApplication;
import com.df.ui.report.ReportFragmentPagerAdapter;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.DensityUtil;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.widget.ColumnHorizontalScrollView;
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class ActcheckMyF extends FragmentActivity{
	public ImageView shadeLeft;
	public ImageView shadeRight;
	LinearLayout sideLayout;
	private LinearLayout topLeftLayout;
	LinearLayout topRightLayout;
	RelativeLayout columnLayout;
	/** 头部左侧按钮 */
	private Button topLeftButton;
	/** 头部标题 */
	private TextView titleView;
	/** 装载分类标签的布局 */
	LinearLayout categoryLayout;
	ViewPager viewPager;	// 内容viewpager
	// Tab labels; the index of each entry is also the tab's view id and the page index in
	// fragments.
	private ArrayList titles = new ArrayList();
	// Tab that starts selected when the strip is built; selectTab overwrites it.
	int selectedIndex = 0;
	Context context;
	
	// Screen width in pixels, read in onCreate and used to centre the chosen tab.
	int screenWidth = 0;
	// Pages in the same order as titles. onActivityResult casts the current page to
	// ActivityResultHandler, so any page that can be showing when request 100 returns must
	// implement it.
	private ArrayList fragments = new ArrayList();
	// Time of the last Back press that showed the exit toast. Starting at 0 makes the first press
	// always show the toast.
	private long lastBackPressTime;// 上一次返回按钮按下的时间

	ColumnHorizontalScrollView scrollView;
	// 菜单
	protected SlidingMenu slidingMenu;
	/** 头部栏布局 */
	private View topBar;


	ReportFragmentPagerAdapter pagerAdapter;
	// Mode from the "type" extra, 0 when absent.
	int type = 0;
	/**
	 * ViewPager 页面切换监听
	 */
	public ViewPager.OnPageChangeListener pageListener = new ColumnPageChangeListener(this);

	/**
	 * 初始化顶部分类标签
	 */
	private void initCategoryTabs(){
		// Clearing first stops a rebuild from appending a second set of tabs.
		categoryLayout.removeAllViews();
		int count = titles.size();
		// Hands the scroll view the width and layouts before any tab is added.
		scrollView.setParam(this, screenWidth, categoryLayout, sideLayout, columnLayout);
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// 5 dip margins on each side, converted to pixels for the current density.
			params.leftMargin = DensityUtil.dip2px(context, 5);
			params.rightMargin = DensityUtil.dip2px(context, 5);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.bg_second_title);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setTextSize(16);
			// The view id equals the tab's index, which is what links a tab view to its page.
			columnTextView.setId(i);
			columnTextView.setText((String) titles.get(i));
			columnTextView.setTextColor(getResources().getColorStateList(R.color.bg_title_second_tv));
			// Only the tab at selectedIndex starts selected; the rest keep the default unselected
			// state.
			if (selectedIndex == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new ColumnTabClickListener(this));
			categoryLayout.addView(columnTextView, i, params);
		}
	}

	/**
	 * 选中指定位置的标签并将其滚动到屏幕中间
	 */
	static void selectTab(ActcheckMyF activity, int tabPosition) {
		activity.selectedIndex = tabPosition;
		for (int i = 0; i < activity.categoryLayout.getChildCount(); i++) {
			View checkView = activity.categoryLayout.getChildAt(tabPosition);
			int width = checkView.getMeasuredWidth();
			// Centres the tab on screen. For example, left 800, width 200 and screen 1080 give 800
			// + 100 − 540 = 360.
			int scrollX = checkView.getLeft() + width / 2 - activity.screenWidth / 2;
			activity.scrollView.smoothScrollTo(scrollX, 0);
		}
		// Marks only tabPosition as selected and clears every other tab, so exactly one tab shows
		// as active.
		for (int i = 0; i < activity.categoryLayout.getChildCount(); i++) {
			activity.categoryLayout.getChildAt(i).setSelected(i == tabPosition);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 is forwarded. The page is picked by getCurrentItem, which indexes the
		// same list that was given to the pager adapter.
		if(requestCode==100){

			ActivityResultHandler handler = (ActivityResultHandler) fragments.get(viewPager.getCurrentItem());
			handler.handleActivityResult(requestCode, resultCode, data);
		}

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers with ExitApplication so its exitApp can close this screen together with the
		// others.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.check_main);
		// Type 1 switches the left button to a back icon and makes the back key close just this
		// screen (see onKeyDown).
		type = getIntent().getIntExtra("type", 0);
		context = this;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display.
		screenWidth = dm.widthPixels;
		//头部栏
		topBar = findViewById(R.id.home_top);
		topLeftLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		topRightLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		
		topLeftButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
		if (type ==1) {
			topLeftButton.setBackgroundResource(R.drawable.btn_back);
		}
		// 头部左侧按钮事件
		topLeftLayout.setOnClickListener(new TopLeftClickListener(this));
		// 头部右侧按钮事件
		topRightLayout.setOnClickListener(new TopRightClickListener(this));
		
		
		scrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		categoryLayout = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		// The order here must match the fragments added below, or tabs would open the wrong page.
		titles.add("我的签到");
		titles.add("我的请假");
		titles.add("我的加班");
		
		// Runs after scrollView, categoryLayout and titles are ready, because it reads all three.
		initCategoryTabs();

		fragments.add(new SignInFragment());
		fragments.add(new LeaveFragment());
		fragments.add(new OvertimeFragment());
		
		// The adapter receives the same fragments list that onActivityResult indexes.
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageListener);
		// onKeyDown dereferences slidingMenu in the default mode, so it must be built here.
		slidingMenu = new SlidingMenuBuilder(this).build();
		titleView.setText("我的考勤");
		titleView.setTextSize(20);
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// In type 1, Back finishes the activity and is reported as handled; other keys get their
		// normal handling.
		if (type == 1) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				handled = true;
			} else
				handled = super.onKeyDown(keyCode, event);
		}else {
			//后退时先关菜单并返回否则询问退出
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// If either menu is open, Back only closes it and never counts toward exiting.
				if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
					//如果菜单开着，关闭菜单
					slidingMenu.showContent();
				}else {
					// Two presses within 2000 ms exit. A press at 10000 shows the toast; a press
					// at 11500 (1500 ms later) finishes, calls exitApp and ends the process. A
					// press at 12500 instead shows the toast again and restarts the window.
					if ((System.currentTimeMillis()-lastBackPressTime)>2000) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					}else {
						finish();
						ExitApplication.getInstance().exitApp();
						System.exit(0);

					}
				}
				handled = true;
			}else if (keyCode == KeyEvent.KEYCODE_MENU){
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.showContent();
				}else {
					slidingMenu.showMenu();
				}
				handled = true;
			}else {
				handled =  super.onKeyDown(keyCode, event);
			}
		}
		return handled;
	}
}
