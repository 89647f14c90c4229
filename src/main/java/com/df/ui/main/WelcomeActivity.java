/*
 * Entry screen that either routes a returning user or shows a four-page guide. When the IsBrowsed
 * preferences hold isbrowsed = 1, it goes to LoginActivity if no pattern is saved or gesture
 * unlock is off, and to UnlockGesturePasswordActivity if a pattern exists and gesture_state is 1.
 * Otherwise the guide pager runs. Its page listener moves the highlighted dot and stores isbrowsed
 * = 1 on reaching the last page. Login opens when the user drags past that page or taps the last
 * page's image area.
 */
package com.df.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.df.ui.util.image.viewpagerindicator.PagerAnimation;
import com.calretor.office.ui.UnlockGesturePasswordActivity;
import com.calretor.office.ui.DFApplication;
import com.calretor.office.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WelcomeActivity extends Activity {

	private ViewPager mViewPager;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;

	/**
	 * Index of the last selected page. onPageSelected compares it with the new page before
	 * overwriting it, and onPageScrolled uses it to spot the last page.
	 */
	private int currIndex = 0;

	private Context mContext;

	private SharedPreferences preferences;
	private int isbrowsed = 0;
	private SharedPreferences.Editor editor;

	private ExecutorService executorService = Executors.newCachedThreadPool();

	/**
	 * Latest ViewPager scroll state, read by onPageScrolled to tell a drag from a settle.
	 */
	private int currentPageScrollStatus = 0;

	/**
	 * @param context Activity
	 * @param oldPath 原文件路径 如：/aa
	 * @param newPath 复制后路径 如：xx:/bb/cc 如果不存在则创建
	 */
	private void copyFilesFassets(Context context, String oldPath, String newPath) {
		// AssetManager.list gives an empty array for a file, so an entry with children is treated
		// as a directory and recursed into, and an empty one is opened as a file. An empty asset
		// folder therefore lands in the file branch, where the open fails and the exception is
		// caught and printed.
		try {
			String fileNames[] = context.getAssets().list(oldPath);// 获取assets目录下的所有文件及目录名
			if (fileNames.length > 0) {
				// 如果是目录
				File file = new File(newPath);
				if (!file.exists()) {
					file.mkdirs();// 如果文件夹不存在，则递归创建
				}
				for (String fileName : fileNames) {
					copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/" + fileName);
				}

			} else {// 如果是文件
				// Copies one byte per read call; the buffered streams keep this from becoming one
				// system call per byte.
				BufferedInputStream is = new BufferedInputStream(getAssets().open(oldPath));
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newPath));
				int len = -1;
				while ((len = is.read()) != -1)
					bos.write(len);
				bos.flush();
				bos.close();
				is.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);

		mContext = this;

		preferences = getSharedPreferences("IsBrowsed", MODE_PRIVATE);
		// A missing key reads as 0, so a fresh install shows the guide.
		isbrowsed = preferences.getInt("isbrowsed", 0);
		if (isbrowsed == 1) {
			boolean gesturePasswordFlag = DFApplication.getInstance().getLockPatternUtils().savedPatternExists();
			if (!gesturePasswordFlag) {
				startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
				finish();
			} else {
				SharedPreferences preferences = getSharedPreferences("AccessToken", Activity.MODE_PRIVATE);
				// Here a missing gesture_state counts as off and leads to login.
				int gesture_state = preferences.getInt("gesture_state", 0); 
				if(gesture_state==1){
					startActivity(new Intent(WelcomeActivity.this, UnlockGesturePasswordActivity.class));
					finish();
				}else{
					startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
					finish();
				}
			}
		}
		// finish does not return, so when the code above has already routed away, the pager below
		// is still set up before the activity closes.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);

		LayoutInflater mInflater = LayoutInflater.from(this);
		View view1 = mInflater.inflate(R.layout.welcome_1, null);
		View view2 = mInflater.inflate(R.layout.welcome_2, null);
		View view3 = mInflater.inflate(R.layout.welcome_3, null);
		View view4 = mInflater.inflate(R.layout.welcome_4, null);
		// The four page views are created once and reused: instantiateItem adds the same instance
		// to the pager and destroyItem removes it again.
		final ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);
		views.add(view4);

		// Only the fourth page has this tap target, which leaves the guide for login.
		RelativeLayout rl_img_knowledge = (RelativeLayout) view4.findViewById(R.id.rl_img_knowledge);

		rl_img_knowledge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		});

		final PagerAdapter mPagerAdapter = new PagerAdapter() {

			// viewpager中的组件数量
			@Override
			public int getCount() {
				return views.size();
			}

			// 滑动切换的时候销毁当前的组件
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}

			// 每次滑动的时候生成的组件
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

			// 判断是否由对象生成界面
			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		};
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setPageTransformer(true, new PagerAnimation());
	}

	/**
	 * 页面切换监听
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {

			Animation animation = null;

			// Each case highlights the selected dot and resets only its neighbours, which is
			// enough while pages change one step at a time.
			switch (position) {
			case 0:
				mPage0.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_current));
				mPage1.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				if (currIndex == position + 1) {
					animation = new TranslateAnimation(position + 1, position, 0, 0);
				}
				break;
			case 1:
				mPage1.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_current));
				mPage0.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				mPage2.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation(position - 1, position, 0, 0);
				} else if (currIndex == position + 1) {
					animation = new TranslateAnimation(position + 1, position, 0, 0);
				}
				break;
			case 2:
				mPage2.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_current));
				mPage1.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				mPage3.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation(position - 1, position, 0, 0);
				} else if (currIndex == position + 1) {
					animation = new TranslateAnimation(position + 1, position, 0, 0);
				}
				break;
			case 3:

				// Reaching the last page marks the guide as seen, so the next launch takes the
				// routing branch in onCreate.
				editor = preferences.edit();
				editor.putInt("isbrowsed", 1);
				editor.commit();

				mPage3.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_current));
				mPage2.setImageDrawable(WelcomeActivity.this.getResources().getDrawable(R.drawable.img_welcome_normal));
				if (currIndex == position - 1) {
					animation = new TranslateAnimation(position - 1, position, 0, 0);
				} else if (currIndex == position + 1) {
					animation = new TranslateAnimation(position + 1, position, 0, 0);
				}
				break;
			}
			// Updated after the switch, so every case compares the new position with the previous
			// one.
			currIndex = position;
			if (animation != null) {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			currentPageScrollStatus = state;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// On the last page, a drag that leaves the offset at 0 pixels means the user is
			// pulling past the end. The state is set to idle first, so login opens only once per
			// drag.
			if (currIndex == 3 && (positionOffsetPixels == 0) && (currentPageScrollStatus == ViewPager.SCROLL_STATE_DRAGGING)) {
				currentPageScrollStatus = ViewPager.SCROLL_STATE_IDLE;

				Intent intent = new Intent();
				intent.setClass(WelcomeActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
			}

		}
	}
}
