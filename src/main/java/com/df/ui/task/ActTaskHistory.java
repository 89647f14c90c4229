/*
 * Shows task history as four tab pages: a horizontal strip of tabs built from titles, above a
 * ViewPager whose pages are the fragments at the same indexes. onCreate reads "type" and
 * "dailylogSn" from the launching intent, builds the tabs, attaches the pager, and then selects
 * the starting index in both the strip and the pager. Tab clicks, page swipes and the header
 * buttons go to separate listener classes that are given this activity. selectTab keeps the
 * strip's scroll position and selected tab in line with the page. A type of 1 gives the header a
 * back icon and makes BACK simply close the screen.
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

@SuppressLint({ "ResourceAsColor", "NewApi" }) public class ActTaskHistory extends FragmentActivity {
    Context               context;
    // Tab labels. Entry i names the fragment at index i of fragments, so both lists must keep the
    // same order and length.
    private ArrayList titles             = new ArrayList();
    // Index of the selected tab. buildTabs reads it to pre-select one tab, and selectTab updates
    // it.
    private int           currentIndex   = 0;
    // Display width in pixels, used to centre the chosen tab in the strip.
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
    // Time of the last BACK press that showed the exit toast. It starts at 0, so the first press
    // always shows the toast.
    private long          lastBackPressTime;
    // Launch mode from the "type" extra. A value of 1 gives a back icon and plain BACK handling;
    // any other value (default 0) uses the sliding menu and the double-press exit.
    int                   type  = 0;
    private View          home_top;
    private LinearLayout linear_btn_left;
    private LinearLayout linear_btn_right;
    private Button       top_btn_left;
    private Button       top_btn_right;
    private TextView     top_title;
    protected SlidingMenu           slidingMenu;
    // Starting tab and page index from the "dailylogSn" extra, default 0. It must be 0 to 3, or
    // selectTab gets a null child from the tab container.
    private int dailylogSn;
    public static int defaultTabIndex = 2;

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
        // screenWidth has to be set before buildTabs, which hands it to the scroll view.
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
        top_title.setText("历史任务");
        if (type == 1) {
            top_btn_left.setBackgroundResource(com.calretor.office.R.drawable.btn_back);
        }
        linear_btn_left.setOnClickListener(new TaskHistoryLeftClickListener(this));
        linear_btn_right.setOnClickListener(new TaskHistoryRightClickListener(this));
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
        // buildTabs runs only after titles is filled. With an empty list it would create no tabs.
        buildTabs();
        fragments.add(new TaskHistoryAllFragment());
        fragments.add(new TaskHistoryAssignedFragment());
        fragments.add(new TaskHistoryExecutedFragment());
        fragments.add(new TaskHistoryPartakeFragment());
        // The adapter is given the fragments list itself, so onActivityResult can look up the
        // visible page's fragment by the pager's index.
        pagerAdapter = new ReportFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // pageChangeListener is already set at this point, because field initializers run when the
        // activity object is constructed, before onCreate.
        viewPager.setOnPageChangeListener(pageChangeListener);
        slidingMenu = new SlidingMenuBuilder(this).build();
        dailylogSn = this.getIntent().getIntExtra("dailylogSn", 0);
        // The strip is updated first and the pager moved second. Both take the same index, so the
        // tab and the page match.
        selectTab(dailylogSn);
        viewPager.setCurrentItem(dailylogSn);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new TaskHistoryPageChangeListener(this);

    @Override protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is passed on, to the fragment at the index viewPager.getCurrentItem() returns.
        // That fragment must implement ActivityResultHandler, or the cast throws
        // ClassCastException.
        if (requestCode == 100){
            ActivityResultHandler fragment = (ActivityResultHandler) (fragments.get(viewPager.getCurrentItem()));
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    // Rebuilds the strip from titles. Old views are removed first, so calling it again still
    // leaves exactly one tab per title. Each tab's view id equals its index, each tab has 5 dp
    // margins on both sides, and only the tab at currentIndex starts out selected.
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
            tabView.setOnClickListener(new TaskHistoryTabClickListener(this));
            tabContainer.addView(tabView, i, params);

        }
    }

    // Makes tab i current: it records the index, scrolls the strip so the tab's centre lines up
    // with the screen's centre, then marks only tab i as selected. Example: a tab with left 300 px
    // and width 120 px on a 1080 px screen gives 300 + 60 - 540 = -180. When called from onCreate,
    // no layout pass has run yet, so width and left are still 0 and the target is minus half the
    // screen width.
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
    // BACK closes an open sliding menu, or needs a second press within 2 s to quit. MENU toggles
    // the primary menu.
    @Override public boolean onKeyDown (int keyCode, KeyEvent event) {
        // true reports the key as consumed. Only keys passed to super return super's answer.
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
                    // A press more than 2000 ms after the recorded one counts as a new first
                    // press: it shows the toast again and resets the time.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        Toast.makeText(ActTaskHistory.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        ExitApplication.getInstance().exitApp();
                        // After finish and exitApp, System.exit(0) ends the whole process.
                        System.exit(0);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // MENU checks only the primary menu. If just the secondary menu is open, this
                // opens the primary one.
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
