/*
 * Hosts the contact screen: a ViewPager with an all-staff page and a group page, and a row of tab
 * TextViews built from titles. Tab i corresponds to page i because titles and fragments are filled
 * in the same order. selectTab marks one tab selected, and the page-change and tab-click listeners
 * are created with this activity. The "type" intent extra changes the left button and the back and
 * menu keys: with 1 the screen acts as a pushed page, otherwise back closes the sliding menu or,
 * pressed twice within 2 seconds, exits the app.
 */
package com.df.ui.contact;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.ExitApplication;
import com.df.ui.report.ReportFragmentPagerAdapter;
import com.df.ui.util.DensityUtil;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;

/**
 * 通讯录(全部 分组)
 */
public class StaffContactActivity extends FragmentActivity {

	/**
	 * Tab labels; their order must match the order of fragments for tabs and pages to line up.
	 */
	private ArrayList titles = new ArrayList();

	/**
	 * buildTabs preselects the tab at this index; selectTab updates it.
	 */
	int selectedIndex = 0;

	private int screenWidth = 0;

	ReportFragmentPagerAdapter pagerAdapter;

	private ArrayList fragments = new ArrayList();


	private Context context;

	/** 左上角返回键 */
	private Button leftButton;

	LinearLayout tabContainer;

	/** 左上角返回键点击区域 */
	private LinearLayout leftButtonLayout;

	/** 右上角点击区域 */
	private LinearLayout rightButtonLayout;

	public ViewPager.OnPageChangeListener pageChangeListener = new PageChangeHandler(this);

	/** 定义SlidingMenu */
	protected SlidingMenu slidingMenu;

	ViewPager viewPager;

	/**
	 * Read from the "type" extra with default 0; only 1 is treated specially.
	 */
	int type = 0;

	private void initSlidingMenu() {
		/** 初始化SlidingMenu */
		slidingMenu = new SlidingMenuBuilder(this).build();
	}

	/**
	 * 切换选中的导航项
	 */
	static void selectTab(StaffContactActivity activity, int index) {
		// Every child is updated, with true only at index, so an out-of-range index leaves all
		// tabs unselected.
		activity.selectedIndex = index;
		for (int i = 0; i < activity.tabContainer.getChildCount(); i++) {
			activity.tabContainer.getChildAt(i).setSelected(i == index);
		}
	}

	/**
	 * 动态生成导航项
	 */
	private void buildTabs() {
		// Clearing first lets buildTabs run again without duplicating tabs.
		tabContainer.removeAllViews();
		int count = titles.size();
		for (int i = 0; i < count; i++) {
			// Width 0 with weight 1 splits the row equally between tabs; with two titles each gets
			// half less margins.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			params.leftMargin = DensityUtil.dp2px(context, 5);
			params.rightMargin = DensityUtil.dp2px(context, 5);;
			TextView button = new TextView(this);
			button.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			button.setBackgroundResource(R.drawable.bg_second_title);
			button.setGravity(Gravity.CENTER);
			button.setPadding(DensityUtil.dp2px(context, 5),DensityUtil.dp2px(context, 5),DensityUtil.dp2px(context, 5),DensityUtil.dp2px(context, 5) ); 
			// Each tab's view id is its position in titles.
			button.setId(i);
			button.setText((CharSequence) titles.get(i));
			button.setTextColor(getResources().getColorStateList(
					R.color.bg_title_second_tv));

			if (selectedIndex == i) {
				button.setSelected(true);
			}
			button.setOnClickListener(new TabClickListener(this));
			
		
			tabContainer.addView(button, i, params);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.notepadview);
		ExitApplication.getInstance().addActivity(this);

		context = this;

		type = getIntent().getIntExtra("type", 0);
		
		DisplayMetrics dm = new DisplayMetrics();
		// 获取屏幕信息
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;

		leftButtonLayout = (LinearLayout) this
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) this
				.findViewById(R.id.linear_btn_right);

		leftButton = (Button) this.findViewById(R.id.top_btn_left);

		rightButtonLayout.setVisibility(View.GONE);
		if (type == 1) {
			leftButton.setBackgroundResource(R.drawable.btn_back);

		}
		leftButtonLayout.setOnClickListener(new LeftButtonClickListener(this));

		tabContainer = (LinearLayout) this
				.findViewById(R.id.mRadioGroup_content);

		viewPager = (ViewPager) findViewById(R.id.mViewPager);
		titles.add("全部");
		titles.add("分组");

		buildTabs();
		// Added in the same order as titles: page 0 is the all-staff list, page 1 the group list.
		fragments.add(new StaffAllListFragment());
		fragments.add(new GroupListFragment());
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(),fragments);

		// Clears any listener before the adapter and the single page-change listener are set.
		viewPager.clearOnPageChangeListeners();
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		/** 初始化SlidingMenu */
		initSlidingMenu();
	}

	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key events are reported as consumed unless they fall through to super.
		boolean consumed = true;
		// When opened with type 1, the back key finishes the activity; other keys are handled
		// below.
		if (type == 1 && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();

		} else {
			// 如果按下back键 而且slidingMenu处于显示状态.则隐藏slidingMenu
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
					slidingMenu.showContent();
				} else {
					// lastBackPressTime starts at 0, so the first press always shows the toast and
					// records the time; a second press 1500 ms later finishes and exits, while one
					// 2500 ms later shows the toast again.
					if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {

						Toast.makeText(this, "再按一次退出程序",
								Toast.LENGTH_SHORT).show();
						lastBackPressTime = System.currentTimeMillis();
					} else {
						this.finish();
						ExitApplication.getInstance().exitApp();
						System.exit(0);
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU) {
				// For type 1 the menu key acts as back instead of toggling the sliding menu.
				if (type == 1) {
					this.onBackPressed();

				} else {
					if (slidingMenu.isMenuShowing()) {
						slidingMenu.showContent();
					} else {
						slidingMenu.showMenu();
					}
				}
			} else
				consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}

	/**
	 * Time of the last back press that showed the exit toast, compared against 2000 ms.
	 */
	private long lastBackPressTime;

	@Override
	protected void onResume() {
		// The sliding menu is built in onCreate and built again on every resume.
		initSlidingMenu();
		super.onResume();
	}
	
}
