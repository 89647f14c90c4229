/*
 * Shows a three-tab attendance query screen: sign-in, leave and overtime, each a fragment in a
 * ViewPager under a horizontally scrolling tab strip. onCreate fills tabTitles, then initTabs
 * builds one TextView per title and initPager builds one fragment per title into the shared
 * fragments list. Tab clicks and page changes go to TabClickListener and ColumnPageListener, which
 * are given this activity, while selectTab keeps selectedTab and the tab highlight in step.
 * openType from the launching intent decides whether back only closes this screen or runs the
 * press-twice-to-exit flow.
 */
package com.df.ui.check;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class ActCheckSchF extends FragmentActivity
{
	ColumnHorizontalScrollView mColumnHorizontalScrollView;
	LinearLayout tabContainer;

	LinearLayout columnBar;

	RelativeLayout columnLayout;

	public ImageView shadeLeft;

	public ImageView shadeRight;

	
	ReportFragmentPagerAdapter pagerAdapter;
	

	ViewPager viewPager;

	Context context;
	
	 protected SlidingMenu slidingMenu;

	
	
	/**
	 * Order matters: a title's index is also its tab view id and its fragment's pager position.
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>();
	
	private View homeTop;
	
	private TextView titleView;

	private LinearLayout leftButtonLayout;

	private LinearLayout rightButtonLayout;
	private Button leftButton;

	/**
	 * Index of the highlighted tab; initTabs reads it for the starting highlight and selectTab
	 * overwrites it.
	 */
	int selectedTab = 0;

	/**
	 * Screen width in pixels, used to centre a selected tab; it must be set before initTabs passes
	 * it to initColumns.
	 */
	int screenWidth = 0;

	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	/**
	 * Written into each fragment's "DataIflag" argument; it is overwritten per tab, so after
	 * initPager it holds 3.
	 */
	private int fragmentType = 0;
	
	/**
	 * 1 means the screen was opened as a sub-page: the left button shows a back icon and the back
	 * key just finishes.
	 */
	int openType = 0;
	
	/**
	 * Starts at 0, so the first back press is always far more than 2000 ms later and only shows
	 * the toast.
	 */
	private long lastBackTime;
	
	/**
	 * 初始化标签
	 */
	@SuppressLint("NewApi")
	private void initTabs()
	{
		// Clearing first keeps a repeated call from stacking a second set of tabs.
		tabContainer.removeAllViews();
		int count = tabTitles.size();

		mColumnHorizontalScrollView.initColumns(this, screenWidth,
				tabContainer, columnBar, columnLayout);

		for (int i = 0; i < count; i++)
		{
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = DensityUtil.dip2px(context, 5.0f);
			params.rightMargin = DensityUtil.dip2px(context, 5.0f);
			TextView tabView = new TextView(this);

			tabView.setTextAppearance(this,
					R.style.top_category_scroll_view_item_text);
			tabView.setBackgroundResource(R.drawable.bg_second_title);
			tabView.setGravity(Gravity.CENTER);
			tabView.setTextSize(16);
			// The view id equals the tab's index in tabTitles.
			tabView.setId(i);
			tabView.setText(tabTitles.get(i));

			tabView.setTextColor(this.getResources().getColorStateList(R.color.bg_title_second_tv));
			
			// Only the tab matching selectedTab starts selected; the rest keep the default
			// unselected state.
			if (selectedTab == i)
			{
				tabView.setSelected(true);
			}

			tabView.setOnClickListener(new TabClickListener(this));
			
			tabContainer.addView(tabView, i, params);
		}
	}
	
	/**
	 * 选中标签并将其滚动到屏幕中间
	 */
	static void selectTab(ActCheckSchF activity, int position)
	{
		activity.selectedTab = position;
		for (int i = 0; i < activity.tabContainer.getChildCount(); i++)
		{
			View checkView = activity.tabContainer.getChildAt(position);
			int width = checkView.getMeasuredWidth();
			// Puts the tab's midpoint under the screen's midpoint, e.g. left 300, width 100,
			// screen 720 gives 300 + 50 - 360 = -10.
			int scrollX = checkView.getLeft() + width / 2 - activity.screenWidth / 2;
			activity.mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
		}
		// A second pass leaves exactly the tab at position selected and clears every other one.
		for (int i = 0; i < activity.tabContainer.getChildCount(); i++)
		{
			activity.tabContainer.getChildAt(i).setSelected(i == position);
		}
	}
	
	/**
	 * 初始化view部件
	 */
	private void initPager()
	{
		int len = tabTitles.size();
		// Only indexes 0 to 2 get a fragment, so titles past index 2 would get a tab but no page.
		for (int i = 0; i < len; i++)
		{
			if(i==0)
			{
				// The sign-in query gets flag 2; the leave and overtime queries both get 3.
				fragmentType = 2;
				Bundle args = new Bundle();
				args.putInt("DataIflag", fragmentType);
				args.putString("text", tabTitles.get(i));
				SignQueryFragment fragment = new SignQueryFragment();
				fragment.setArguments(args);
				fragments.add(fragment);
			}
			if(i==1)
			{
				fragmentType = 3;
				Bundle args = new Bundle();
				args.putInt("DataIflag", fragmentType);
				args.putString("text", tabTitles.get(i));
				LeaveQueryFragment fragment = new LeaveQueryFragment();
				fragment.setArguments(args);
				fragments.add(fragment);
			}
			if(i==2)
			{
				fragmentType = 3;
				Bundle args = new Bundle();
				args.putInt("DataIflag", fragmentType);
				args.putString("text", tabTitles.get(i));
				OvertimeQueryFragment fragment = new OvertimeQueryFragment();
				fragment.setArguments(args);
				fragments.add(fragment);
			}
		}
		pagerAdapter = new ReportFragmentPagerAdapter(
				getSupportFragmentManager(), fragments);

		viewPager.setAdapter(pagerAdapter);
		
		
		
		viewPager.setOnPageChangeListener(pageListener);
	}
	
	/**
	 * Field initializers run during construction, before onCreate, so this listener already exists
	 * when initPager attaches it.
	 */
	public ViewPager.OnPageChangeListener pageListener = new ColumnPageListener(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 100 is forwarded; the current page's fragment must implement
		// ActivityResultHandler or the cast throws ClassCastException.
		if (requestCode == 100)
		{
			((ActivityResultHandler)fragments.get(viewPager.getCurrentItem())).handleActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_main);
        ExitApplication.getInstance().addActivity(this);
        context = this;
        Intent intent = getIntent();
        openType = intent.getIntExtra("type", 0);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        homeTop = findViewById(R.id.home_top);
        leftButtonLayout = (LinearLayout) homeTop.findViewById(R.id.linear_btn_left);
        rightButtonLayout = (LinearLayout) homeTop.findViewById(R.id.linear_btn_right);
        leftButton = (Button) homeTop.findViewById(R.id.top_btn_left);
        rightButtonLayout.setVisibility(View.GONE);
        titleView = (TextView)homeTop.findViewById(R.id.top_title);
        if(openType==1)
        {
        	leftButton.setBackgroundResource(R.drawable.btn_back);
        }
        leftButtonLayout.setOnClickListener(new BackClickListener(this));
        
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        columnLayout = (RelativeLayout) findViewById(R.id.rl_column);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        shadeLeft = (ImageView) findViewById(R.id.shade_left);
        shadeRight = (ImageView) findViewById(R.id.shade_right);
        
        // Titles must be added before initTabs and initPager, since both loop over this list.
        tabTitles.add("签到查询"); 
        
        tabTitles.add("请假查询");
        
        tabTitles.add("加班查询");

        initTabs();
        
		initPager();
		 // Built after the pager; onKeyDown dereferences slidingMenu whenever openType is not 1.
		 slidingMenu = new  SlidingMenuBuilder(this).build();
		
		titleView.setText("考勤查询");
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = true;     
		// In sub-page mode the back key finishes the activity, and the menu and exit logic is
		// skipped; other keys get their normal handling.
		if (openType==1)
		{
			if (keyCode == KeyEvent.KEYCODE_BACK)
				finish();
			else
				result = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
				if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing())
				{
					slidingMenu.showContent();
				}
				else
				{
					// Press-twice exit: e.g. a press at 10000 ms shows the toast, a press at 11500
					// ms (1500 apart) exits, and one at 12500 ms shows it again and resets the
					// clock.
					long currentTime = System.currentTimeMillis();
					if (currentTime - this.lastBackTime > 2000)
					{
						Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
								.show();
						this.lastBackTime = currentTime;
					}
					else
					{
						this.finish();
						// Finishes this activity, asks ExitApplication to exit the activities
						// registered with it (this one was added in onCreate), then ends the
						// process.
						ExitApplication.getInstance().exitApp();
						System.exit(0);
					}
				}
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key toggles only the primary menu; a visible secondary menu is not checked
			// here.
			if(slidingMenu.isMenuShowing())
			{
				slidingMenu.showContent();
			}
			else
			{
				slidingMenu.showMenu();
				
			}
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
}
