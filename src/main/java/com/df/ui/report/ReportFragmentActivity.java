/*
 * Hosts three report list pages in a ViewPager under a row of scrollable text tabs, with a sliding
 * side menu. onCreate builds one tab per title and one fragment per title in the same order, so
 * the tab index, the page index and the title index always line up. Tab clicks move the pager, and
 * page changes mark the matching tab as selected, scroll it toward the screen centre and copy its
 * title to the top bar. The intent extra "type" chooses between back behaviour and menu behaviour
 * for the top-left button and the hardware keys, and "currentpos" chooses the first page shown.
 * Activity results with request code 100 are passed on to the fragment on the current page.
 */
package com.df.ui.report;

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
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.DensityUtil;
import com.df.ui.util.slidingmenu.SlidingMenu;
import com.df.ui.util.widget.ColumnHorizontalScrollView;
import com.df.ui.util.widget.SlidingMenuBuilder;
import com.calretor.office.R;

import java.util.ArrayList;

public class ReportFragmentActivity extends FragmentActivity {
	// 标题栏
	private View topBar;
	TextView titleView;
	private Button backButton;
	private ImageView logoImage;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	// 标题栏end

	Context context;
	/**
	 * Tab titles. Index i is both tab id i and page i, and TabClickListener and onPageSelected
	 * look up titles by that index.
	 */
	ArrayList titles = new ArrayList();
	protected SlidingMenu slidingMenu;

	// 顶部tab选择控件
	ColumnHorizontalScrollView columnScrollView;
	// tab选项单元
	LinearLayout contentLayout;
	LinearLayout containerLayout;
	RelativeLayout columnLayout;
	// 内容切换控件
	ViewPager viewPager;

	/**
	 * Index of the selected tab. addColumnTabs marks the tab with this index as selected, and
	 * onPageSelected keeps it current.
	 */
	int currentPosition = 0;
	/**
	 * Screen width in pixels, used to centre the selected tab.
	 */
	int screenWidth = 0;
	// 用来存储Fragment
	private ArrayList fragments = new ArrayList();

	// fragment切换适配器
	ReportFragmentPagerAdapter pagerAdapter;

	// 初始化时的页卡位置
	private int initialPosition = 0;

	/**
	 * Read from the intent extra "type". Only 1 changes behaviour; any other value, including a
	 * missing extra, gives the menu behaviour.
	 */
	int type = 0;// 1返回

	/**
	 * Time of the last back press that showed the exit hint. Because it starts at 0, the first
	 * press always shows the hint.
	 */
	private long lastBackPressTime;
	
	/**
	 * 初始化菜单
	 */
	private void initSlidingMenu() {
		// 设置左滑菜单
		slidingMenu = new SlidingMenuBuilder(this).build();
	}

	/**
	 * Rebuilds the tab row from scratch; removing the old children first stops a second call from
	 * duplicating tabs. Each tab gets its index as its view id, which TabClickListener later uses
	 * to look up the title.
	 */
	private void addColumnTabs() {
		contentLayout.removeAllViews();
		int count = titles.size();
		columnScrollView.setParams(this, screenWidth, contentLayout, containerLayout, columnLayout);

		for (int i = 0; i < count; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Converts 20 dp to pixels for the current screen density, giving 20 dp of spacing on
			// each side of every tab.
			params.leftMargin = DensityUtil.dipToPx(context, 20);
			params.rightMargin = DensityUtil.dipToPx(context, 20);
			TextView tabView = new TextView(this);
			tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
			tabView.setBackgroundResource(R.drawable.bg_second_title);
			tabView.setGravity(Gravity.CENTER);
			tabView.setId(i);
			tabView.setText((CharSequence) titles.get(i));
			tabView.setTextColor(getResources().getColorStateList(R.color.bg_title_second_tv));
			// Only the tab at currentPosition starts selected, and the colour state list then
			// shows it in its selected colour.
			if (currentPosition == i) {
				tabView.setSelected(true);
			}
			tabView.setOnClickListener(new TabClickListener(this));
			contentLayout.addView(tabView, i, params);
		}
	}

	/*
	 * 这个方法用来切换tab
	 */
	public ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

	// 对页面返回结果进行处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 100, the code AddReportListener uses, is forwarded. The fragment on
		// the current page must implement ActivityResultHandler, or the cast throws
		// ClassCastException.
		if (requestCode == 100) { // 返回页面为不同 将获取到的请求传到对应页面处理
			((ActivityResultHandler) fragments.get(viewPager.getCurrentItem())).handleActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.report_main);
		ExitApplication.getInstance().addActivity(this);
		context = this;
		
		type = getIntent().getIntExtra("type", 0);

		// get screen parameters
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width in pixels of the default display, read once here.
		screenWidth = dm.widthPixels;

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		backButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("我的汇报");
		logoImage = (ImageView) topBar.findViewById(R.id.img); // 隐藏logo标识
		logoImage.setVisibility(View.GONE);
		if (type == 1) { // 进入的方式不同 返回和左滑屏效果也不同 返回按钮
			backButton.setBackgroundResource(R.drawable.btn_back);
		}
		leftButton.setOnClickListener(new BackOrMenuListener(this));
		rightButton.setOnClickListener(new AddReportListener(this));

		columnScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
		contentLayout = (LinearLayout) findViewById(R.id.mRadioGroup_content);
		columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
		viewPager = (ViewPager) findViewById(R.id.mViewPager);

		titles.add("我的汇报");
		titles.add("汇报审核");
		titles.add("汇报查询");

		// The tabs are built before the fragments exist. Both follow the order of titles, so tab i
		// always matches page i.
		addColumnTabs();

		fragments.add(new MyReportListFragment()); // 我的汇报fragment
		fragments.add(new ReportChkListFragment()); // 汇报审核
		fragments.add(new ReportSchListFragment()); // 汇报查询fragment
		// The pager adapter holds this same fragments list, so its page count is the number of
		// fragments added above.
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 加载左侧图层，实例化
		initSlidingMenu();

		// tab导航传参
		initialPosition = getIntent().getIntExtra("currentpos", 0);
		// currentpos defaults to 0, the first page. ReportApproveActivity passes 1.
		viewPager.setCurrentItem(initialPosition); // fragment初始加载页面

	}

	// 返回键及菜单控制
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// With type 1, the back key closes the screen; other keys get their normal handling.
		if(type == 1){
			if (keyCode == KeyEvent.KEYCODE_BACK)
				finish();
			else
				handled = super.onKeyDown(keyCode, event);
		}else if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
				slidingMenu.showContent();
			} else {
				// With lastBackPressTime at 0, the first press shows the hint and stores the time.
				// A second press within 2000 ms exits, while a later press shows the hint again.
				if (System.currentTimeMillis() - lastBackPressTime > 2000) {
					Toast.makeText(ReportFragmentActivity.this,
							"再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					finish();

					// The app-wide exit and System.exit follow finish, so a quick second back
					// press ends the process and not just this screen.
					ExitApplication.getInstance().exitApp();
					System.exit(0);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 打开或关闭菜单
			if (slidingMenu.isMenuShowing()) {
				slidingMenu.showContent();
			} else {
				slidingMenu.showMenu();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so each resume builds a new SlidingMenu and replaces the field.
		// The key and button handlers always use the latest one.
		initSlidingMenu();
		super.onResume();
	}

	static class TabPageChangeListener implements ViewPager.OnPageChangeListener {
	    final ReportFragmentActivity activity;

	    TabPageChangeListener(ReportFragmentActivity activity)
	    {
	        this.activity = activity;
	    }

	    public final void onPageSelected(int position)
	    {
	        activity.viewPager.setCurrentItem(position);
	        activity.currentPosition = position;
	        // 将选中的tab滚动到屏幕中间
	        for(int j = 0; j < activity.contentLayout.getChildCount(); j++)
	        {
	            View selectedTab = activity.contentLayout.getChildAt(position);
	            int width = selectedTab.getMeasuredWidth();
	            int left = selectedTab.getLeft();
	            // Centres the tab. For example, a tab at left 900 with width 200 on a 1080-pixel
	            // screen gives 900 + 100 - 540 = 460, so the row scrolls to x 460 and the tab's
	            // midpoint sits at the middle of the screen.
	            int scrollX = (left + width / 2) - activity.screenWidth / 2;
	            activity.columnScrollView.smoothScrollTo(scrollX, 0);
	        }

	        // 判断是否选中
	        for(int j = 0; j < activity.contentLayout.getChildCount(); j++)
	        {
	            // Exactly one tab, the one at the selected page's index, ends up selected.
	            View view = activity.contentLayout.getChildAt(j);
	            boolean selected;
	            if(j == position)
	                selected = true;
	            else
	                selected = false;
	            view.setSelected(selected);
	        }
	        // 更改标题
	        activity.titleView.setText((CharSequence)activity.titles.get(position));
	    }

	    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	    {
	    }

	    public final void onPageScrollStateChanged(int state)
	    {
	    }
	}

	static class BackOrMenuListener implements View.OnClickListener {
	    final ReportFragmentActivity activity;
    
	     BackOrMenuListener(ReportFragmentActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void onClick(View view)
	    {
	        // With type 1 the button acts like back; otherwise it opens or closes the sliding
	        // menu.
	        if(activity.type == 1)
	        {
	            activity.onBackPressed();
	        } else
	        {
	            if(activity.slidingMenu.isMenuShowing())
	                activity.slidingMenu.showContent();
	            else
	                activity.slidingMenu.showMenu();
	        }
	    }
	}

	static class AddReportListener implements View.OnClickListener {
	    final ReportFragmentActivity activity;
    
	     AddReportListener(ReportFragmentActivity activity)
	    {
	        this.activity = activity;
	    }

	    public void onClick(View view)
	    {
	        Intent intent = new Intent();
	        intent.setClass(activity.context, AddReportActivity.class);
	        intent.putExtra("type", 2);
	        // The top bar title is compared with three fixed strings. The add screen starts, with
	        // request code 100, only when the title matches one of them, and onActivityResult
	        // forwards that code to the current page.
	        if("\u6211\u7684\u6C47\u62A5".equals(activity.titleView.getText().toString()) || "\u6C47\u62A5\u5BA1\u6838".equals(activity.titleView.getText().toString()) || "\u6C47\u62A5\u67E5\u8BE2".equals(activity.titleView.getText().toString()))
	        {
	            byte requestCode = 100;
	            activity.startActivityForResult(intent, requestCode);
	        }
	    }
	}

	static class TabClickListener implements View.OnClickListener {
	    final ReportFragmentActivity activity;

	    TabClickListener(ReportFragmentActivity activity)
	    {
	        this.activity = activity;
	    }

	    /**
	     * Deselects every tab except the clicked one and moves the pager to that tab's index. The
	     * title is found from the view id, which addColumnTabs set to the tab's index.
	     */
	    public void onClick(View view)
	    {
	        boolean selected;
	        for(int i = 0; i < activity.contentLayout.getChildCount(); i++)
	        {
	            View tab = activity.contentLayout.getChildAt(i);
	            if(tab != view)
	            {
	                selected = false;
	                tab.setSelected(selected);
	            } else
	            {
	                selected = true;
	                tab.setSelected(selected);
	                activity.viewPager.setCurrentItem(i);
	            }
	        }
	        activity.titleView.setText((CharSequence)activity.titles.get(view.getId()));
	    }
	}
}
