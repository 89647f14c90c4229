/*
 * Shows in-progress tasks as four tab pages: a horizontal strip of tabs built from titles, above a
 * ViewPager showing the fragment with the same index. onCreate reads the "type" and "dailylogSn"
 * extras, builds the tabs, attaches the pager, and selects the starting index in both. Clicks on
 * tabs and header buttons, and page swipes, go to listener classes that are given this activity.
 * selectTab keeps the strip's scroll position and selected state matching the page. A type of 1
 * shows a back icon and makes BACK just close the screen.
 */
package com.df.ui.task;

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

import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" }) public class ActTasking extends FragmentActivity {
    Context               context;
    // Tab labels, kept in the same order and length as fragments, so label i names page i.
    private ArrayList titles             = new ArrayList();
    // Index of the selected tab. buildTabs uses it to pre-select a tab, and selectTab sets it.
    private int           currentIndex   = 0;
    // Display width in pixels, used to centre the selected tab in the strip.
    private int           screenWidth    = 0;
    public ImageView      shade_left;
    public ImageView      shade_right;
    LinearLayout          tabContainer;
    LinearLayout          tabStripLayout;
    RelativeLayout        columnLayout;
    ViewPager             viewPager;
    ReportFragmentPagerAdapter pagerAdapter;
    private ColumnHorizontalScrollView columnScrollView;
    private ArrayList fragments = new ArrayList();
    // Time of the BACK press that last showed the exit toast. Its start value of 0 means the first
    // press always shows the toast.
    private long          lastBackPressTime;
    // Launch mode from the "type" extra. A value of 1 means back icon and plain BACK; any other
    // value (default 0) means sliding menu and double-press exit.
    int                   type  = 0;
    private View          home_top;
    private LinearLayout linear_btn_left;
    private LinearLayout linear_btn_right;
    private Button       top_btn_left;
    private Button       top_btn_right;
    private TextView     top_title;
    protected SlidingMenu           slidingMenu;
    // Starting index from the "dailylogSn" extra, default 0. Values outside 0 to 3 make selectTab
    // read a null child.
    private int dailylogSn;

    @SuppressWarnings ("deprecation") @Override protected void onCreate (
        Bundle savedInstanceState
    ) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(com.calretor.office.R.layout.report_main);
        ExitApplication.getInstance().addActivity(this);
        context = this;
        Intent reqIntent = getIntent();
        type = reqIntent.getIntExtra("type", 0);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Must be set before buildTabs, which passes screenWidth on to the scroll view.
        screenWidth = dm.widthPixels;
        home_top = this.findViewById(com.calretor.office.R.id.home_top);
        linear_btn_left = (LinearLayout) home_top
            .findViewById(com.calretor.office.R.id.linear_btn_left);
        linear_btn_right = (LinearLayout) home_top
            .findViewById(com.calretor.office.R.id.linear_btn_right);
        top_btn_left = (Button) home_top
            .findViewById(com.calretor.office.R.id.top_btn_left);
        top_btn_right = (Button) home_top
            .findViewById(com.calretor.office.R.id.top_btn_right);
        top_btn_right.setBackgroundResource(com.calretor.office.R.drawable.btn_add);
        top_title = (TextView) home_top.findViewById(com.calretor.office.R.id.top_title);
        top_title.setText("进行中任务");
        if (type == 1) {
            top_btn_left.setBackgroundResource(com.calretor.office.R.drawable.btn_back);
        }
        linear_btn_left.setOnClickListener(new TaskingLeftClickListener(this));
        linear_btn_right.setOnClickListener(new TaskingRightClickListener(this));
        // 初始化页面
        columnScrollView = (ColumnHorizontalScrollView) findViewById(com.calretor.office.R.id.mColumnHorizontalScrollView);
        tabContainer = (LinearLayout) findViewById(com.calretor.office.R.id.mRadioGroup_content);
        columnLayout = (RelativeLayout) findViewById(com.calretor.office.R.id.rl_column);
        viewPager = (ViewPager) findViewById(com.calretor.office.R.id.mViewPager);
        shade_left = (ImageView) findViewById(com.calretor.office.R.id.shade_left);
        shade_right = (ImageView) findViewById(com.calretor.office.R.id.shade_right);
        titles.add("全部任务");
        titles.add("我分派的");
        titles.add("我执行的");
        titles.add("我参与的");
        // Runs after the four titles are added, so one tab is created per title.
        buildTabs();
        fragments.add(new TaskingAllFragment());
        fragments.add(new TaskingAssignedFragment());
        fragments.add(new TaskingExecutedFragment());
        fragments.add(new TaskingPartakeFragment());
        // The adapter is given the same fragments list that onActivityResult indexes by the
        // pager's current item.
        pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is non-null here because field initializers run when the object is
        // constructed, before onCreate.
        viewPager.setOnPageChangeListener(pageChangeListener);
        slidingMenu = new SlidingMenuBuilder(this).build();
        dailylogSn = this.getIntent().getIntExtra("dailylogSn", 0);
        // The strip and the pager are both moved to dailylogSn, so the highlighted tab matches the
        // visible page.
        selectTab(dailylogSn);
        viewPager.setCurrentItem(dailylogSn);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new TaskingPageChangeListener(this);

    @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 is forwarded, to the fragment at the index viewPager.getCurrentItem() returns. That
        // fragment has to implement ActivityResultHandler, or the cast fails.
        if (requestCode == 100){
            ActivityResultHandler fragment = (ActivityResultHandler) (fragments.get(viewPager.getCurrentItem()));
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    // Clears the strip and adds one TextView per title, so repeated calls do not duplicate tabs.
    // Each tab gets its index as view id, 5 dp side margins, and is selected only if its index
    // equals currentIndex.
    private void buildTabs () {
        tabContainer.removeAllViews();
        int count = titles.size();
        columnScrollView.setParam(this, screenWidth, tabContainer, tabStripLayout, columnLayout);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dipToPx(context, 5.0F);
            params.rightMargin = DensityUtil.dipToPx(context, 5.0F);
            TextView tabView = new TextView(this);
            tabView.setTextAppearance(this, com.calretor.office.R.style.top_category_scroll_view_item_text);
            tabView.setBackgroundResource(com.calretor.office.R.drawable.bg_second_title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setId(i);
            tabView.setText((CharSequence) titles.get(i));
            tabView.setTextColor(getResources().getColorStateList(com.calretor.office.R.color.bg_title_second_tv));
            if (currentIndex == i) {
                tabView.setSelected(true);
            }
            tabView.setOnClickListener(new TaskingTabClickListener(this));
            tabContainer.addView(tabView, i, params);

        }
    }

    // Records i as current, scrolls so the middle of tab i sits at the middle of the screen, then
    // selects tab i and deselects the rest. Example: left 300 px, width 120 px, screen 1080 px
    // gives 300 + 60 - 540 = -180. From onCreate nothing has been laid out yet, so left and width
    // are 0 and the target is minus half the screen width.
    final void selectTab (int i) {
        currentIndex = i;
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            View checkView = tabContainer.getChildAt(i);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            int scrollX = tabLeft + tabWidth / 2 - screenWidth / 2;
            columnScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < tabContainer.getChildCount(); j++) {
            View checkView = tabContainer.getChildAt(j);
            boolean ischeck;
            if (j == i) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    // With type 1, BACK finishes the screen and other keys get their normal handling. Otherwise
    // BACK closes an open sliding menu or asks for a second press within 2 s to quit, and MENU
    // toggles the primary menu.
    @Override public boolean onKeyDown (int keyCode, KeyEvent event) {
        // true marks the key as handled. Keys that reach super return whatever super returns.
        boolean result = true;
        if (type == 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                finish();
            else
                result = super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if ((slidingMenu.isMenuShowing()) || (slidingMenu.isSecondaryMenuShowing())) {
                    slidingMenu.showContent();
                } else {
                    // If more than 2000 ms have passed since the recorded press, this press starts
                    // over: it shows the toast again and stores the new time.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        Toast.makeText(ActTasking.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        ExitApplication.getInstance().exitApp();
                        // System.exit(0) terminates the process once finish and exitApp have run.
                        System.exit(0);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // MENU looks only at the primary menu. With only the secondary menu open, it opens
                // the primary one.
                if (slidingMenu.isMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    slidingMenu.showMenu();
                }
            } else {
                result = super.onKeyDown(keyCode, event);
            }
        }
        return result;
    }
}
