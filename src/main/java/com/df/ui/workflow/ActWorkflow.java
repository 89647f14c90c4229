/*
 * Shows three workflow pages in a ViewPager under a row of text tabs that stays in step with the
 * pager, with a top bar and a sliding menu. onCreate reads the "type" extra and measures the
 * screen width. It then wires the top bar buttons, builds the tabs from columnTitles and the pages
 * from fragments, with both lists in the same order. A tab click sets the pager item, and a page
 * change scrolls the tab row and moves the selection. Activity results go to whichever page is
 * showing. When workType is 1 the left button and back key close the screen. Otherwise they drive
 * the sliding menu, and leaving the app takes two back presses within 2000 ms.
 */
package com.df.ui.workflow;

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
public class ActWorkflow extends FragmentActivity {
	public ImageView shadeLeft;
    public ImageView shadeRight;
    LinearLayout tabTitleContainer;
    LinearLayout columnContainer;
    RelativeLayout columnLayout;
    ColumnHorizontalScrollView columnScrollView;
    ReportFragmentPagerAdapter pagerAdapter;
    protected SlidingMenu slidingMenu;
    ViewPager viewPager;
    Context context;
    private View topBar;
    private LinearLayout leftButtonLayout;
    private LinearLayout rightButtonLayout;

    private Button leftButton;
    private TextView titleView;

    // Time of the last back press that showed the exit toast. It starts at 0, so the first back
    // press always shows the toast.
    private long lastBackPressTime;
    // Tab labels. Index i here is also tab view id i and page i in fragments.
    private ArrayList columnTitles = new ArrayList();
    // Index of the tab marked selected when buildColumnTabs runs. onPageSelected keeps it current.
    int currentIndex = 0;

    // 屏幕宽度
    int screenWidth = 0;

    // Pages in tab order. onActivityResult casts the current one to ActivityResultHandler, so each
    // page must implement it.
    private ArrayList fragments = new ArrayList();

    // Comes from the "type" extra and defaults to 0. Only the value 1 changes button and key
    // behaviour.
    int workType = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {

        // Only the page showing at the moment gets the result, including the one from ActWorkAdd
        // with request code 100.
        ActivityResultHandler resultHandler = (ActivityResultHandler) fragments
                .get(viewPager.getCurrentItem());
        resultHandler.handleActivityResult(requestCode, resultCode, data);

    }

    // Rebuilds the tab row from columnTitles. It needs the views found in onCreate and screenWidth
    // already set.
    private void buildColumnTabs() {
        columnContainer.removeAllViews();
        int size = columnTitles.size();

        // The scroll view gets the screen width and container views before any tabs are added.
        columnScrollView.setup(this, screenWidth, columnContainer,
                tabTitleContainer, columnLayout);

        for (int i = 0; i < size; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.leftMargin = DensityUtil.dip2px(context, 5.0F);
            params.rightMargin = DensityUtil.dip2px(context, 5.0F);
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this,
                    R.style.top_category_scroll_view_item_text);
            columnTextView.setBackgroundResource(R.drawable.bg_second_title);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setTextSize(16.0F);
            // The view id equals the tab index.
            columnTextView.setId(i);
            columnTextView.setText((CharSequence) columnTitles.get(i));
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.bg_title_second_tv));
            // Only the tab at currentIndex starts out selected.
            if (currentIndex == i) {
                columnTextView.setSelected(true);
            }

            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked tab by identity and uses its child position as the page
                    // index. This works only while tab order matches fragment order.
                    for (int i = 0; i < columnContainer.getChildCount(); i++) {
                        View tabView = columnContainer.getChildAt(i);
                        if (tabView != v)
                            tabView.setSelected(false);
                        else {
                            tabView.setSelected(true);
                            viewPager.setCurrentItem(i);
                        }
                    }

                }
            });
            columnContainer.addView(columnTextView, i, params);
        }
    }

    // Runs for swipes and for setCurrentItem calls alike, so tab state follows the pager either
    // way.
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public final void onPageSelected(int position) {

            viewPager.setCurrentItem(position);
            currentIndex = position;
            for (int i = 0; i < columnContainer.getChildCount(); i++) {
                View tabView = columnContainer.getChildAt(position);
                int tabWidth = tabView.getMeasuredWidth();
                // Centres the selected tab on screen. For example, a tab with left 300 and width
                // 120 on a 720 px screen gives 300 + 60 - 360 = 0.
                int scrollX = tabView.getLeft() + tabWidth / 2 - screenWidth / 2;
                columnScrollView.smoothScrollTo(scrollX, 0);
            }

            // Leaves exactly one tab selected, the one at position.
            for (int i = 0; i < columnContainer.getChildCount(); i++) {
                columnContainer.getChildAt(i).setSelected(i == position);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with ExitApplication so that exitApp in onKeyDown can close this screen too.
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.check_main);
        workType = getIntent().getIntExtra("type", 0);
        context = ActWorkflow.this;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Width in pixels, used to centre tabs in onPageSelected.
        screenWidth = displayMetrics.widthPixels;
        topBar = findViewById(R.id.home_top);
        // 左边按钮处理事实逻辑
        leftButtonLayout = (LinearLayout) topBar
                .findViewById(R.id.linear_btn_left);
        // 右边按钮处理事实逻辑
        rightButtonLayout = (LinearLayout) topBar
                .findViewById(R.id.linear_btn_right);
        leftButton = (Button) topBar.findViewById(R.id.top_btn_left);

        titleView = (TextView) topBar.findViewById(R.id.top_title);
        // In type 1 the left button shows a back icon, and its click calls onBackPressed.
        if (workType == 1)
            leftButton.setBackgroundResource(R.drawable.btn_back);
        leftButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (workType == 1) {
                    onBackPressed();
                } else {
                    // Outside type 1 the left button drives the sliding menu, choosing the call by
                    // slidingMenu.isMenuShowing().
                    if (slidingMenu.isMenuShowing()) {
                        slidingMenu.showContent();
                    } else {
                        slidingMenu.showMenu();
                    }
                }
            }
        });
        rightButtonLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens ActWorkAdd with request code 100. The result comes back through
                // onActivityResult to the current page.
                Intent intent = new Intent();
                intent.setClass(context, ActWorkAdd.class);
                startActivityForResult(intent, 100);
            }
        });
        columnScrollView = ((ColumnHorizontalScrollView) findViewById(R.id.mColumnHorizontalScrollView));
        columnContainer = ((LinearLayout) findViewById(R.id.mRadioGroup_content));
        columnLayout = ((RelativeLayout) findViewById(R.id.rl_column));
        viewPager = ((ViewPager) findViewById(R.id.mViewPager));
        shadeLeft = (ImageView) findViewById(R.id.shade_left);
        shadeRight = (ImageView) findViewById(R.id.shade_right);

        columnTitles.add("我的工作");
        columnTitles.add("工作审批");
        columnTitles.add("工作查询");

        // Tabs are built before the pages exist. Tab clicks touch the pager only when they happen.
        buildColumnTabs();

        fragments.add(new FragWorkflowMy());
        fragments.add(new FragWorkflowCheck());
        fragments.add(new FragWorkflowSeach());

        pagerAdapter = new ReportFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is attached after the adapter, so page changes from then on update the
        // tabs.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // The sliding menu is created last. Button and key handlers use it only when they run,
        // after onCreate.
        slidingMenu = new SlidingMenuBuilder(this).build();
        titleView.setText("我的工作");
        titleView.setTextSize(20);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // true means the key was consumed, unless a branch below passes the key to super.
        boolean flag = true;
        // In type 1 the back key finishes the activity; other keys get their normal handling.
        if (workType == 1) {
            if (keyCode == KeyEvent.KEYCODE_BACK)
                this.finish();
            else
                flag = super.onKeyDown(keyCode, event);
        } else {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first calls showContent() while either menu is showing, before any exit logic.
                if (slidingMenu.isMenuShowing() || slidingMenu.isSecondaryMenuShowing()) {
                    slidingMenu.showContent();
                } else {
                    // The first press more than 2000 ms after the last recorded one shows a toast
                    // and records the time. For example, a press at 10000 followed by one at 11500
                    // is 1500 ms apart, so the second press exits.
                    if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                        Toast.makeText(ActWorkflow.this, "再按一次退出程序",
                                Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        // Closes the activities registered with ExitApplication and then ends the
                        // process.
                        ExitApplication.getInstance().exitApp();
                        System.exit(0);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // The menu key toggles the main menu the same way the left button does outside
                // type 1.
                if (slidingMenu.isMenuShowing())
                    slidingMenu.showContent();
                else
                    slidingMenu.showMenu();
            } else
                flag = super.onKeyDown(keyCode, event);

        }
        return flag;
    }
}
