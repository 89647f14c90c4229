/*
 * Hosts two note lists in a ViewPager, the own notes page and the shared notes page, with a
 * matching row of tab labels above it and a sliding side menu. Tab taps move the pager and page
 * changes mark the tab, so tabContainer children and the fragments list must keep the same order.
 * The "type" extra picks the mode. In mode 1, a sub-screen, the right button and back key close
 * the screen. In the other mode they drive the sliding menu, and a double back press exits the
 * app. Activity results with request code 100 are passed to the fragment on the current page.
 */
package com.df.ui.notepad;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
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
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotepadViewActivity extends FragmentActivity {
	private LinearLayout btnLeft, btnRight;
	private Button backButton;
	private long lastBackPressTime;
	Context context;
	// 标签
	private ArrayList tabTitles = new ArrayList();
	LinearLayout tabContainer;
	private int currentTab = 0;
	private int screenWidth = 0, tabWidth = 0;
	// 滑动
	private ArrayList fragments = new ArrayList();
	public ImageView shadeLeft;
	public ImageView shadeRight;
	ViewPager viewPager;
	RelativeLayout columnLayout;
	protected SlidingMenu slidingMenu;
	String[] tabNames = { "我的记事", "共享记事" };
	List tabNameList = Arrays.asList(tabNames);// 主页面标签
	/**
	 * Page opened first, read from the "pos" extra in onCreate; it defaults to the first page.
	 */
	private int initialPosition = 0;// 加载默认页面
	ReportFragmentPagerAdapter pagerAdapter;
	int viewType = 0;
	protected int requestCode = 101;// 请求码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.notepadview);
		ExitApplication.getInstance().addActivity(this);
		this.context = this;
		viewType = getIntent().getIntExtra("type", 0);
		// 手机分辨率
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// tabWidth is a quarter of the screen width, for example 1080 px gives 270 px.
		screenWidth = dm.widthPixels;
		tabWidth = screenWidth / 4;
		// 标题
		btnLeft = (LinearLayout) findViewById(R.id.linear_btn_left);
		btnRight = (LinearLayout) findViewById(R.id.linear_btn_right);
		backButton = (Button) findViewById(R.id.top_btn_left);
		// In mode 1 the left button shows the back drawable; otherwise its layout look is kept.
		if (viewType == 1) {
			backButton.setBackgroundResource(R.drawable.btn_back);
		}
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mode 1 treats the right button as back; otherwise it toggles the sliding menu
				// between shown and hidden.
				if (viewType == 1) {
					onBackPressed();
				} else {
					if (slidingMenu.isMenuShowing()) {
						slidingMenu.showContent();
					} else {
						slidingMenu.showMenu();
					}
				}
			}
		});
		// 显示状态
		tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		shadeLeft = (ImageView) findViewById(R.id.shade_left);
		shadeRight = (ImageView) findViewById(R.id.shade_right);
		// 标签
		tabTitles.add("我的记事");
		tabTitles.add("共享记事");
		buildTabs();
		// 页面
		fragments.add(new MyNotepadFragment());
		fragments.add(new SharedNotepadFragment());
		// 适配器
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		initSlidingMenu();
		// setCurrentItem reports no selection when the page does not change, for example when
		// staying on page 0. selectTab is therefore called directly to mark the starting tab.
		this.initialPosition = getIntent().getIntExtra("pos", 0);
		viewPager.setCurrentItem(initialPosition);
		this.selectTab(initialPosition);
	}

	/**
	 * 点击标签
	 */
	final void selectTab(int tab_postion) {
		// Marks only the child at tab_postion as selected and clears the others. An index past the
		// last tab leaves every tab unselected.
		currentTab = tab_postion;
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			View checkView = tabContainer.getChildAt(i);
			boolean ischeck = tab_postion == i ? true : false;
			checkView.setSelected(ischeck);
		}
	}

	/**
	 * 添加标签
	 */
	private void buildTabs() {
		// Existing tabs are removed first, so calling this again rebuilds the row instead of
		// doubling it.
		tabContainer.removeAllViews();
		int count = tabTitles.size();
		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
			layoutParams.leftMargin = DensityUtil.dpToPx(context, 5.0f);
			layoutParams.rightMargin = DensityUtil.dpToPx(context, 5.0f);
			TextView columnTextView = new TextView(this);
			columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			columnTextView.setBackgroundResource(R.drawable.bg_second_title);
			columnTextView.setGravity(Gravity.CENTER);
			columnTextView.setPadding(DensityUtil.dpToPx(context, 5.0f), DensityUtil.dpToPx(context, 5.0f), DensityUtil.dpToPx(context, 5.0f),
					DensityUtil.dpToPx(context, 5.0f));
			// Each tab's view id is its index, and the click handler uses it to look up the title
			// for the toast.
			columnTextView.setId(i);
			columnTextView.setText((CharSequence) tabTitles.get(i));
			columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
			if (currentTab == i) {
				columnTextView.setSelected(true);
			}
			columnTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Walks the tabs to select the tapped one and move the pager to its index. The
					// pager's listener then calls selectTab with that index when the page changes.
					for (int i = 0; i < tabContainer.getChildCount(); i++) {
						View tabView = tabContainer.getChildAt(i);
						if (tabView != v) {
							tabView.setSelected(false);
						} else {
							tabView.setSelected(true);
							viewPager.setCurrentItem(i);
						}
					}
					Toast.makeText(getApplicationContext(), (CharSequence) tabTitles.get(v.getId()), Toast.LENGTH_SHORT).show();
				}
			});
			tabContainer.addView(columnTextView, i, layoutParams);
		}
	}

	/****** ViewPager ********/
	public OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			selectTab(position);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void initSlidingMenu() {
		slidingMenu = new SlidingMenuBuilder(this).build();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			// 加载页面
			ActivityResultHandler fragment = (ActivityResultHandler) fragments.get(viewPager.getCurrentItem());
			fragment.handleActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With type 1 the back key closes the screen; other keys are handled below.
		if (viewType == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
					slidingMenu.showContent();
				} else {
					// A first back press shows a prompt and stores its time. A second press within
					// 2000 ms closes this screen, ends all tracked activities and exits the
					// process. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and 2500
					// ms only prompt again.
					if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						this.finish();
						ExitApplication.getInstance().exitApp();
						System.exit(0);
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				// The menu key mirrors the right button: in mode 1 it acts as back, otherwise it
				// toggles the sliding menu.
				if (viewType == 1) {
					onBackPressed();
				} else {
					if (slidingMenu.isMenuShowing()) {
						slidingMenu.showContent();
					} else {
						slidingMenu.showMenu();
					}
				}
			} else {
				// Keys other than back and menu go to the default handling; keys handled above
				// return true.
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}

	@Override
	protected void onResume() {
		// The sliding menu is built again on every resume, replacing the one from the previous
		// build.
		initSlidingMenu();
		super.onResume();
	}
}
