/*
 * Profile screen for the staff member passed as the "staffinfo" extra: an avatar, four counts and
 * a four-tab pager of fragments. Tab labels use masculine or feminine wording based on the sex
 * field. refreshTabs wraps each tab view in a weighted container in tabContainer. selectTab,
 * together with the tab and page listeners given this activity, keeps currentTab and the
 * highlighted tab in step. Activity results with request code 100 go to the fragment on the
 * current page.
 */
package com.df.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.ExitApplication;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.report.ReportFragmentPagerAdapter;
import com.df.ui.util.ActivityResultHandler;
import com.df.ui.util.ImageOptions;
import com.calretor.office.R;

import java.util.ArrayList;

public class PersonCenterActivity extends FragmentActivity {
    private View topBar;
    private LinearLayout leftButton;
    private LinearLayout rightButton;
    private TextView titleView;
    ViewPager viewPager;
    ImageView headIcon;
    private StaffInfo staffInfo;
    private ArrayList fragments = new ArrayList();
    LinearLayout tabContainer;
    private LinearLayout trendTab;
    private LinearLayout scheduleTab;
    private LinearLayout focTab;
    private LinearLayout followTab;
    private TextView trendText;
    private TextView scheduleText;
    private TextView focText;
    private TextView followText;
    private TextView trendCount;
    private TextView scheduleCount;
    private TextView focCount;
    private TextView followCount;
    /**
     * Index of the highlighted tab; refreshTabs reads it and selectTab writes it.
     */
    int currentTab = 0;
    private ArrayList tabViews = new ArrayList();
    ReportFragmentPagerAdapter pagerAdapter;
    Context context;
    private DisplayImageOptions displayOptions = ImageOptions.displayOptions;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    Bitmap avatar = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitApplication.getInstance().addActivity(this);
        setContentView(R.layout.personcenter);
        ExitApplication.getInstance().addActivity(this);
        context = this;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The extra must be present, since staffInfo is used below without a null check.
        staffInfo = (StaffInfo) getIntent().getSerializableExtra("staffinfo");
        topBar = findViewById(R.id.home_top_about);
        leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
        rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
        titleView = (TextView) topBar.findViewById(R.id.top_title);
        titleView.setText("个人中心");
        headIcon = (ImageView) findViewById(R.id.headicon);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightButton.setVisibility(View.GONE);

        trendTab = (LinearLayout) findViewById(R.id.ll_trend);
        scheduleTab = (LinearLayout) findViewById(R.id.ll_schedule);
        focTab = (LinearLayout) findViewById(R.id.ll_foc);
        followTab = (LinearLayout) findViewById(R.id.ll_follow);
        trendText = (TextView) findViewById(R.id.tv_trend);
        scheduleText = (TextView) findViewById(R.id.tv_schedule);
        focText = (TextView) findViewById(R.id.tv_foc);
        followText = (TextView) findViewById(R.id.tv_follow);
        trendCount = (TextView) findViewById(R.id.tv_trendcount);
        scheduleCount = (TextView) findViewById(R.id.tv_schedulecount);
        focCount = (TextView) findViewById(R.id.tv_foccount);
        followCount = (TextView) findViewById(R.id.tv_followcount);

        // Only an exact "男" (male) gets masculine labels; any other value, including null, gets
        // the feminine ones.
        if ("男".equals(staffInfo.getSex())) {
            trendText.setText("他的动态");
            scheduleText.setText("他的日程");
            focText.setText("他关注的");
            followText.setText("关注他的");
        } else {
            trendText.setText("她的动态");
            scheduleText.setText("她的日程");
            focText.setText("她关注的");
            followText.setText("关注她的");
        }

        // Appending "" turns each count into text; if the counts are ints, passing one straight to
        // setText would make Android treat it as a resource id.
        trendCount.setText(staffInfo.getTrendCount()+"");
        scheduleCount.setText(staffInfo.getScheduleCount()+"");
        focCount.setText(staffInfo.getFocusCount()+"");
        followCount.setText(staffInfo.getFollowerCount()+"");

        tabContainer = (LinearLayout) findViewById(R.id.mRadioGroup_content);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);

        // This order (trend, schedule, focus, follow) sets both the tab positions and the meaning
        // of currentTab.
        tabViews.add(trendTab);
        tabViews.add(scheduleTab);
        tabViews.add(focTab);
        tabViews.add(followTab);

        // Runs before the pager exists; it only builds the tab row.
        refreshTabs();

        // One Bundle is shared by all four fragments, so they all see the same staffinfo.
        Bundle args = new Bundle();
        args.putSerializable("staffinfo", staffInfo);
        StaffTrendFragment trendFragment = new StaffTrendFragment();
        trendFragment.setArguments(args);// 设置路径参数
        StaffScheduleFragment scheduleFragment = new StaffScheduleFragment();
        scheduleFragment.setArguments(args);
        StaffFollowerFragment followerFragment = new StaffFollowerFragment();
        followerFragment.setArguments(args);
        StaffFocusFragment focusFragment = new StaffFocusFragment();
        focusFragment.setArguments(args);

        // Pages are added in the same order as tabViews, so page i matches tab i; the cast in
        // onActivityResult depends on this list.
        fragments.add(trendFragment);
        fragments.add(scheduleFragment);
        fragments.add(focusFragment);
        fragments.add(followerFragment);

        pagerAdapter = new ReportFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // No loading listener is passed; displayOptions decides how the avatar loads and shows.
        imageLoader.displayImage(staffInfo.getHeadUrl(), headIcon, displayOptions, null);
        headIcon.setOnClickListener(new HeadIconClickListener(this));

    }

    /**
     * Built when the field initializers run, before onCreate, and handed this activity.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new TabPageChangeListener(this);

    private void refreshTabs() {
        // Clearing first keeps repeated calls from stacking duplicate wrappers.
        tabContainer.removeAllViews();
        for (int i = 0, size = tabViews.size(); i < size; i++) {
            // Width 0 with weight 1 splits the row evenly, so four tabs each get a quarter of the
            // width.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1.0F;

            LinearLayout layout = new LinearLayout(this);
            layout.setGravity(Gravity.CENTER);
            layout.addView((View) tabViews.get(i));

            layout.setBackgroundResource(R.drawable.bg_second_title);
            // Only the wrapper at currentTab starts selected; the others keep the default
            // unselected state.
            if (currentTab == i) {
                layout.setSelected(true);
            }

            // Each wrapper gets its own listener instance bound to this activity.
            layout.setOnClickListener(new TabClickListener(this));

            tabContainer.addView(layout, i, layoutParams);
        }
    }

    /**
     * selectTab(2) sets currentTab to 2, selects the third wrapper and clears the other three. It
     * does not move the pager.
     */
    void selectTab(int index) {
        currentTab = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            tabContainer.getChildAt(i).setSelected(i == index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is forwarded, to the fragment at the index returned by
        // viewPager.getCurrentItem(). Every fragment in the list must implement ActivityResultHandler, or the
        // cast throws.
        if (requestCode == 100) {
            ActivityResultHandler fragment = (ActivityResultHandler) fragments
                    .get(viewPager.getCurrentItem());
            fragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

}
