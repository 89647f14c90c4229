/*
 * Attendance-approval screen with two tabs, leave review and overtime review, shown as a row of
 * text tabs above a ViewPager with one fragment per tab. onCreate reads the "type" extra, builds
 * the tabs from columnTitles and then the fragments in the same order, so tab i and page i refer
 * to the same entry. Tab clicks go to ColumnClickListener and page changes to
 * ColumnPageChangeListener; selectTab marks one tab selected and scrolls it toward the screen
 * centre. Request code 100 results go to the current page's fragment, and the back key either
 * finishes the screen (type 1) or needs a second press to exit the app.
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

@SuppressLint("NewApi")
public class ActCheckChkF extends FragmentActivity 
{
	/**
	 * Tab titles in display order; index i is also the tab view id and the fragment and page
	 * index.
	 */
	private ArrayList columnTitles = new ArrayList();
	
	//选中的列的索引
	int selectedColumn = 0;
	//屏幕宽度
	int screenWidth = 0;

	LinearLayout columnWrapper;
	private Context context;
	//列总容器的布局
	RelativeLayout columnLayout;
	//栏目容器的布局
	LinearLayout categoryContainer;
	protected SlidingMenu slidingMenu;
	//每个栏目对应的Fragment
	private ArrayList fragments = new ArrayList();
	
	//容器HorizontalScrollView
	ColumnHorizontalScrollView columnScrollView;
	//ViewPager内容容器
	ViewPager viewPager;
	//分类适配器
	ReportFragmentPagerAdapter pagerAdapter;
	//左右两边的阴影
	public ImageView leftShade;
	public ImageView rightShade;
	
	/**
	 * Time of the last back press that showed the exit toast. It is 0 until then, so the first
	 * back press always shows the toast.
	 */
	private long lastBackPressTime;
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	private Button leftTopButton;
	
	/**
	 * Both fragments receive the value 2 under the "DataIflag" key; this field only carries it
	 * into each Bundle.
	 */
	private int dataFlag = 0;
	int type = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only request code 100 is forwarded, and it goes to the fragment on the visible page.
		// Every fragment in fragments must implement ActivityResultHandler, or the cast throws
		// ClassCastException.
		if(requestCode == 100)
		{
			int index = viewPager.getCurrentItem();
			ActivityResultHandler handler = (ActivityResultHandler)fragments.get(index);
			handler.handleResult(requestCode, resultCode, data); 
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        //加载布局文件
        setContentView(R.layout.report_main);
        
        //将activity添加到容器中
	    ExitApplication.getInstance().addActivity(this);
        
        context = this;
        // Type 1 opens this screen as a sub-page: the left button shows a back icon, and the back
        // key finishes the screen.
        type = getIntent().getIntExtra("type", 0);
        
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels; selectTab uses it to centre the chosen tab, and setParams receives it
        // as well.
        screenWidth = dm.widthPixels;
        
        topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout)topBar.findViewById(R.id.linear_btn_right);
		leftTopButton = (Button)topBar.findViewById(R.id.top_btn_left);
		
		rightButton.setVisibility(View.GONE);
		titleView = (TextView)topBar.findViewById(R.id.top_title);
        
		if(type == 1)
		{
			leftTopButton.setBackgroundResource(R.drawable.btn_back);
		}
		
		leftButton.setOnClickListener(new LeftButtonClickListener(this));
        
        //设置顶部滚动容器
        columnScrollView = (ColumnHorizontalScrollView)findViewById(R.id.mColumnHorizontalScrollView);
        categoryContainer = (LinearLayout)findViewById(R.id.mRadioGroup_content);
        columnLayout = (RelativeLayout)findViewById(R.id.rl_column);
        viewPager = (ViewPager)findViewById(R.id.mViewPager);
        leftShade = (ImageView)findViewById(R.id.shade_left);
        rightShade = (ImageView)findViewById(R.id.shade_right);

        columnTitles.add("请假审核");
        columnTitles.add("加班审核");
        
        // columnTitles must be filled before these two calls, because both take their loop counts
        // from its size.
        this.buildColumnTabs();
        initPagerFragments();
        
        // The sliding menu is created here in onCreate, because onKeyDown calls it without a null
        // check.
        slidingMenu = new SlidingMenuBuilder(ActCheckChkF.this).build();
        
        titleView.setText("考勤审批");
    }

    /**
     * 动态生成列表容器
     */
    private void buildColumnTabs() 
    {
    	// Clearing first keeps repeated calls from adding a second set of tabs.
    	categoryContainer.removeAllViews();
    	
    	int count = columnTitles.size();
    	columnScrollView.setParams(this, screenWidth, categoryContainer, columnWrapper, columnLayout);
    	
    	for(int i = 0; i < count; i++) 
    	{
    		//设置列表布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dip2px(context, 5.0F);
            params.rightMargin = DensityUtil.dip2px(context, 5.0F);
            
            //创建列表项TextView
            TextView tabView = new TextView(this);
            tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            tabView.setBackgroundResource(R.drawable.bg_second_title);
            
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(16f);
            // The view id equals the tab index, so a click handler can get the index back from
            // getId().
            tabView.setId(i);
            
            tabView.setText(columnTitles.get(i).toString());
            
            tabView.setTextColor(getResources().getColorStateList(R.color.bg_title_second_tv));
            // Only the tab at selectedColumn (0 at start) begins selected; the rest keep the
            // default state.
            if(selectedColumn == i)
            {
            	tabView.setSelected(true);
            }
            tabView.setOnClickListener(new ColumnClickListener(this));
            
            //将每个列表项添加到顶部栏目容器
            categoryContainer.addView(tabView, i, params);
        }
    }
    
    /**
     * 选中栏目，并把它滚动到屏幕中间
     */
    void selectTab(int tabIndex)
    {
    	selectedColumn = tabIndex;
    	
    	for(int i = 0; i < categoryContainer.getChildCount(); i++)
    	{
    		View checkView = categoryContainer.getChildAt(tabIndex);
    		int width = checkView.getMeasuredWidth();
    		// Puts the tab's centre at the screen centre. For example, a tab at left 500 px and
    		// 120 px wide on a 720 px screen gives 500 + 60 - 360 = 200; a negative result is
    		// passed to smoothScrollTo as it is.
    		int scrollX = checkView.getLeft() + width / 2 - screenWidth / 2;
    		columnScrollView.smoothScrollTo(scrollX, 0);
    	}
    	
    	for(int i = 0; i < categoryContainer.getChildCount(); i++)
    	{
    		// Leaves exactly one tab selected, the one at tabIndex, and clears the others.
    		categoryContainer.getChildAt(i).setSelected(i == tabIndex);
    	}
    }
    
    /**
     * Field initialisers run before onCreate, so this listener already exists when
     * initPagerFragments attaches it.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ColumnPageChangeListener(this);
    	
    /**
     * 初始化分类列表内容
     */
    private void initPagerFragments() 
    {
		int count = columnTitles.size();
		
		for(int i = 0; i < count; i++) 
		{
		    // The fragment type is chosen by index: 0 gets LeaveCheckFragment and 1 gets
		    // OvertimeCheckFragment. A third title would get a tab but no fragment, so tab and
		    // page counts would differ.
		    if(i == 0)
		    {
				//请假
				LeaveCheckFragment fragment0;
		    	dataFlag = 2;
		    	Bundle args = new Bundle();
		    	args.putInt("DataIflag", dataFlag);
		    	args.putString("text", columnTitles.get(i).toString());

		    	fragment0 = new LeaveCheckFragment();
		    	fragment0.setArguments(args);
		    
		        fragments.add(fragment0);
		    }
		    
		    if(i == 1)
		    {
				//加班
				OvertimeCheckFragment fragment1;
		    	dataFlag = 2;
		    	Bundle args = new Bundle();
		    	args.putInt("DataIflag", dataFlag);
		    	args.putString("text", columnTitles.get(i).toString());

		    	fragment1 = new OvertimeCheckFragment();
		    	fragment1.setArguments(args);
		    
		    	fragments.add(fragment1);
		    }
		}
		
		// The adapter gets the filled list, so pages appear in the same order as the tabs.
		pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
    }


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean code = true;
		
		// When type is 1, the back key finishes the screen and is reported as handled; other keys
		// get their normal handling.
		if(type == 1)
		{
			// In sub-page mode, back just closes this screen and reports the key as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK)
				finish();
			else
				code = super.onKeyDown(keyCode, event);
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Back first goes to slidingMenu.showContent() when either menu is showing, and only otherwise
			// counts toward leaving the app.
			if(slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing())
			{
				slidingMenu.showContent();
			}
			else
			{ 
				// Exiting needs two presses within 2000 ms. A press at t=10000 after one at t=8500
				// differs by 1500 and exits; at t=11000 the gap of 2500 shows the toast again and
				// resets the time.
				if (System.currentTimeMillis() - lastBackPressTime > 1000 * 2)
			    {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
			    }
				else
			    {
			    	// After this screen finishes and the tracked activities are closed,
			    	// System.exit(0) ends the process.
			    	finish();
			    	ExitApplication.getInstance().exitApp();
			    	System.exit(0);
			    }
			}
		} 
		else if(keyCode == KeyEvent.KEYCODE_MENU )
		{
			// The menu key toggles only the primary menu; an open secondary menu is closed by
			// showContent but never opened here.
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
			code = super.onKeyDown(keyCode, event);
		}
	   
		return code;
	}
}
