/*
 * Builds the app's slide-out navigation menu and shows a page body beside it. A caller passes
 * initViews (or setContentLayout) the page's own layout. That method inflates the fixed menu
 * layout, routes every menu entry to onClick, shows the signed-in user's name and head icon, and
 * hands the scroll view a transparent spacer plus that page body. onClick either expands a menu
 * group or opens a feature screen, and in most cases finishes this one. onResume rebuilds the
 * order of the menu entries from the stored menu configuration through menuViewMap, and onKeyDown
 * handles the double-back exit and the menu key.
 */
package com.df.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.util.ExitApplication;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.ScrollItemListener;
import com.df.ui.album.AlbumListActivity;
import com.df.ui.bbs.BBSForumListActvity;
import com.calretor.office.capture.CaptureActivity;
import com.df.ui.check.ActCheckChkF;
import com.df.ui.check.ActCheckMyPosition;
import com.df.ui.check.ActCheckSchF;
import com.df.ui.check.ActcheckMyF;
import com.df.ui.check.ActcheckSignIn;
import com.df.ui.contact.ActStaffContactList;
import com.df.ui.contact.StaffContactActivity;
import com.df.ui.document.DocumentListActivity;
import com.df.ui.group.ActGroupInfoList;
import com.df.ui.im.RecentChatActivity;
import com.df.ui.menu.MenuConfigStore;
import com.df.ui.menu.MenuDataManager;
import com.df.ui.menu.MenuItem;
import com.df.ui.more.ActAnnouncement;
import com.df.ui.more.ActBookmark;
import com.df.ui.more.ActMoreView;
import com.df.ui.notepad.NotepadViewActivity;
import com.df.ui.qanda.ActQandaClassInfoList;
import com.df.ui.report.MyAffairFragmentActivity;
import com.df.ui.report.ReportFragmentActivity;
import com.df.ui.schedule.ScheduleCalendarActivity;
import com.df.ui.task.ActTaskHistory;
import com.df.ui.task.ActTasking;
import com.df.ui.trends.TrendListActivity;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.view.MyPersonInfoView;
import com.df.ui.util.widget.BaseActivity;
import com.df.ui.util.widget.MenuHorizontalScrollView;
import com.df.ui.workflow.ActWorkflow;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener itself, so every menu entry shares the one onClick, which
 * dispatches on the view id.
 */
public class MenuActivity extends BaseActivity implements
		View.OnClickListener {
	
	private LinearLayout scrollContainer;
	private LinearLayout scrollLinear;
	private ImageView headIcon;
	private TextView staffNameText;
	private LinearLayout settingLinear;
	private LinearLayout trendsLinear;
	private LinearLayout imLinear;
	private LinearLayout groupsLinear;
	/**
	 * Each expandable group (check, daily log, task, contact) uses three views: an *All wrapper
	 * that moves as one menu entry, a header row that toggles the group, and a content row that is
	 * shown or hidden.
	 */
	private LinearLayout checkLinearAll;
	private LinearLayout checkLinear;
	private LinearLayout checkContentLinear;
	private LinearLayout checkSchLinear;
	private LinearLayout checkMyLinear;
	private LinearLayout checkChkLinear;
	private LinearLayout checkPoiLinear;
	private LinearLayout workflowLinear;
	private LinearLayout bbsLinear;
	private LinearLayout qaLinear;
	private LinearLayout scheduleLinear;
	private LinearLayout noteLinear;
	private LinearLayout dailyLogLinearAll;
	private LinearLayout dailyLogLinear;
	private LinearLayout dailyLogContentLinear;
	private LinearLayout affairLinear;
	private LinearLayout reportLinear;
	private LinearLayout taskLinearAll;
	private LinearLayout taskLinear;
	private LinearLayout tasksContentLinear;
	private LinearLayout taskOngoingLinear;
	private LinearLayout taskHistoryLinear;
	private LinearLayout docLinear;
	private LinearLayout contactLinearAll;
	private LinearLayout contactLinear;
	private LinearLayout contactContentLinear;
	private LinearLayout contactInfoLinear;
	private LinearLayout corpInfoLinear;
	private LinearLayout imgCenterLinear;
	private LinearLayout captureLinear;
	private LinearLayout moreLinear;
	private LinearLayout sysNoticeLinear;
	private LinearLayout bookmarkLinear;
	private LinearLayout signInLinear;
	private LinearLayout positionSignInLinear;
	
	private Context context;
	
	private View headerView;
	private LinearLayout linearBtnLeft;
	/**
	 * Static, so it points at the scroll view of the most recently initialised MenuActivity;
	 * onKeyDown reads the matching static MenuHorizontalScrollView.menuOut flag.
	 */
	public static MenuHorizontalScrollView menuScrollView;
	private DisplayImageOptions displayOptions = ImageOptions.headIconOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Reassigned at the start of every onClick, so extras put on one click never carry over to the
	 * next.
	 */
	private Intent intent = new Intent();
	/**
	 * All four expansion flags start false, so the first tap on a group header expands it.
	 */
	private boolean checkExpanded = false;
	private boolean taskExpanded = false;
	private boolean dailyLogExpanded = false;
	private boolean contactExpanded = false;
	
	/**
	 * Keys are the MenuItem ids that onResume reads, from 1 to 18. Groups map to their *All
	 * wrapper, so the header and content rows move together.
	 */
	@SuppressLint("UseSparseArrays")
	private Map menuViewMap = new HashMap();  // menu item id to menu entry view
	private LinearLayout menuLinear;
	
	/**
	 * Attached in initViews to the left button of the inflated page header.
	 */
	private View.OnClickListener leftButtonClickListener = new MenuItemClickListener(this);
	
	// control back key actions
	private long lastBackPressTime = 0;
	
	/**
	 * Must run before onResume can rebuild the menu, because it fills menuLinear and menuViewMap.
	 * Until then menuLinear is null and onResume skips the rebuild.
	 */
	protected final void initViews(int layoutId) {
		context = MenuActivity.this;
		// The activity's content is always the menu layout. layoutId is used further down as the
		// page body, not here.
		this.setContentView(LayoutInflater.from(context).inflate(R.layout.menu_view,
				null));
		
		scrollLinear = (LinearLayout) this.findViewById(R.id.scorll_linear);
		headIcon = (ImageView) this.findViewById(R.id.img_headicon);
		staffNameText = (TextView) this.findViewById(R.id.staffName);
		settingLinear = (LinearLayout)this.findViewById(R.id.setting_linear);
		positionSignInLinear = (LinearLayout)this.findViewById(R.id.wzsb_linear);
		signInLinear = (LinearLayout)this.findViewById(R.id.signin_linear);
		menuLinear = (LinearLayout) this.findViewById(R.id.menu_linear);
		
		trendsLinear = (LinearLayout) this.findViewById(R.id.trends_linear);
		imLinear = (LinearLayout) this.findViewById(R.id.im_linear);
		groupsLinear = (LinearLayout) this.findViewById(R.id.groups_linear);
		checkLinearAll = (LinearLayout) this
				.findViewById(R.id.check_linear_all);
		checkLinear = (LinearLayout) this.findViewById(R.id.check_linear);
		checkContentLinear = (LinearLayout) this
				.findViewById(R.id.checkscontent_linear);
		checkMyLinear = (LinearLayout) this.findViewById(R.id.checkmy_linear);
		checkChkLinear = (LinearLayout) this
				.findViewById(R.id.checkChk_linear);
		checkSchLinear = (LinearLayout) this
				.findViewById(R.id.checkSch_linear);
		checkPoiLinear = (LinearLayout) this
				.findViewById(R.id.checkPoi_linear);
		workflowLinear = (LinearLayout) this
				.findViewById(R.id.workflow_linear);
		bbsLinear = (LinearLayout) this.findViewById(R.id.bbs_linear);
		qaLinear = (LinearLayout) this.findViewById(R.id.QA_linear);
		scheduleLinear = (LinearLayout) this
				.findViewById(R.id.schedule_linear);
		noteLinear = (LinearLayout) this.findViewById(R.id.note_linear);
		dailyLogLinearAll = (LinearLayout) this.findViewById(R.id.dailylog_linear_all);
		dailyLogLinear = (LinearLayout) this.findViewById(R.id.dailylog_linear);
		dailyLogContentLinear = (LinearLayout) this.findViewById(R.id.dailylogcontent_linear);
		affairLinear = (LinearLayout) this.findViewById(R.id.affair_linear);
		reportLinear = (LinearLayout) this.findViewById(R.id.report_linear);
		captureLinear = (LinearLayout) this.findViewById(R.id.capture_linear);
		moreLinear = (LinearLayout) this.findViewById(R.id.more_linear);
		sysNoticeLinear = (LinearLayout) this
				.findViewById(R.id.sysnotice_linear);
		bookmarkLinear = (LinearLayout) this.findViewById(R.id.bookmark_linear);

		taskLinearAll = (LinearLayout) this.findViewById(R.id.task_linear_all);
		taskLinear = (LinearLayout) this.findViewById(R.id.task_linear);
		tasksContentLinear = (LinearLayout) this.findViewById(R.id.taskscontent_linear);
		taskOngoingLinear = (LinearLayout) this
				.findViewById(R.id.taskongoing_linear);
		taskHistoryLinear = (LinearLayout) this
				.findViewById(R.id.taskhistory_linear);
		
		docLinear = (LinearLayout) this.findViewById(R.id.doc_linear);

		contactLinearAll = (LinearLayout) this.findViewById(R.id.contact_linear_all);
		contactLinear = (LinearLayout) this.findViewById(R.id.contact_linear);
		contactContentLinear = (LinearLayout) this.findViewById(R.id.contactcontent_linear);
		contactInfoLinear = (LinearLayout) this
				.findViewById(R.id.contactinfo_linear);
		corpInfoLinear = (LinearLayout) this.findViewById(R.id.corpinfo_linear);
		imgCenterLinear = (LinearLayout) this.findViewById(R.id.imgcenter_linear);

		// Only the clickable rows are registered. The *All wrappers and the content rows receive
		// no clicks themselves, so a group is toggled only through its header row.
		headIcon.setOnClickListener(this);
		settingLinear.setOnClickListener(this);
		positionSignInLinear.setOnClickListener(this);
		signInLinear.setOnClickListener(this);
		trendsLinear.setOnClickListener(this);
		imLinear.setOnClickListener(this);
		groupsLinear.setOnClickListener(this);
		checkLinear.setOnClickListener(this);
		checkMyLinear.setOnClickListener(this);
		checkChkLinear.setOnClickListener(this);
		checkSchLinear.setOnClickListener(this);
		checkPoiLinear.setOnClickListener(this);
		workflowLinear.setOnClickListener(this);
		bbsLinear.setOnClickListener(this);
		qaLinear.setOnClickListener(this);
		scheduleLinear.setOnClickListener(this);
		noteLinear.setOnClickListener(this);
		dailyLogLinear.setOnClickListener(this);
		affairLinear.setOnClickListener(this);
		reportLinear.setOnClickListener(this);
		docLinear.setOnClickListener(this);
		contactLinear.setOnClickListener(this);
		contactInfoLinear.setOnClickListener(this);
		corpInfoLinear.setOnClickListener(this);
		imgCenterLinear.setOnClickListener(this);
		captureLinear.setOnClickListener(this);
		moreLinear.setOnClickListener(this);
		taskLinear.setOnClickListener(this);
		taskOngoingLinear.setOnClickListener(this);
		taskHistoryLinear.setOnClickListener(this);
		sysNoticeLinear.setOnClickListener(this);
		bookmarkLinear.setOnClickListener(this);
		// userSession comes from BaseActivity. When it is null, the name and head icon keep
		// whatever the layout shows.
		if(userSession != null){
			staffNameText.setText(userSession.getName());
			imageLoader.displayImage(userSession.getHeadIconUrl(), headIcon, displayOptions, null);
		}
		
		menuScrollView = (MenuHorizontalScrollView) this.findViewById(R.id.mScrollView);
		scrollContainer = (LinearLayout) this.findViewById(R.id.scorll);
		
		// The page body is inflated from the caller's layout. Its linear_btn_left toggles the menu
		// and also feeds the ScrollItemListener below.
		headerView = LayoutInflater.from(context).inflate(layoutId, null);
		linearBtnLeft = (LinearLayout) headerView.findViewById(R.id.linear_btn_left);
		linearBtnLeft.setOnClickListener(leftButtonClickListener); // 左边栏目开关监听

		// A transparent spacer is placed before the body among the scroll view's children, so the
		// menu beneath it stays visible.
		View view = new View(MenuActivity.this);
		view.setBackgroundColor(Color.TRANSPARENT);

		View[] children = new View[] { view, headerView };
		// The children go in a fixed order: spacer first, then the body. setMenuButton is called
		// after initViews with the same left button.
		menuScrollView.initViews(children, new ScrollItemListener(linearBtnLeft), scrollContainer, scrollLinear);
		menuScrollView.setMenuButton(linearBtnLeft);
		
		// The ids here must match the MenuItem ids the stored configuration returns, because
		// onResume looks up each item's view by id.
		menuViewMap.put(1, trendsLinear); 
		menuViewMap.put(2, imLinear);
		menuViewMap.put(3, groupsLinear);
		menuViewMap.put(4, checkLinearAll);
		menuViewMap.put(5, workflowLinear);
		menuViewMap.put(6, bbsLinear);
		menuViewMap.put(7, qaLinear);
		menuViewMap.put(8, scheduleLinear);
		menuViewMap.put(9, noteLinear);
		menuViewMap.put(10, dailyLogLinearAll);
		menuViewMap.put(11, taskLinearAll);
		menuViewMap.put(12, docLinear);
		menuViewMap.put(13, contactLinearAll);
		menuViewMap.put(14, imgCenterLinear);
		menuViewMap.put(15, captureLinear);
		menuViewMap.put(16, moreLinear);
		menuViewMap.put(17, sysNoticeLinear);
		menuViewMap.put(18, bookmarkLinear);
	}

	/** initViews under the name some pages call it by. */
	protected final void setContentLayout(int layoutId) {
		initViews(layoutId);
	}

	public void onClick(View v) {
		// A fresh Intent is built for each click, so a class or extras set for an earlier entry
		// cannot leak into this one.
		intent = new Intent();
		switch (v.getId()) {
		// The network check runs before the session check. With no network, a toast is shown and
		// nothing opens, even when a session exists.
		case R.id.img_headicon:
			boolean isNetSate = NetworkUtil.isNetworkAvailable(this);
			if (!isNetSate) {
				ToastUtil.show(context, "网络连接异常！");
				return;
			}
			if (userSession == null) {
				return;
			}
			intent.setClass(context, MyPersonInfoView.class);
			intent.putExtra("id", userSession.getId());
			context.startActivity(intent);
			break;
		// Settings is opened without finish(), so pressing back returns to this menu. Most feature
		// entries below finish this activity after starting theirs.
		case R.id.setting_linear:
			intent.setClass(context, ActSetting.class);
			startActivity(intent);
			break;
		case R.id.trends_linear:
			intent.setClass(context, TrendListActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.im_linear:
			intent.setClass(context, RecentChatActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.groups_linear:
			intent.setClass(context, ActGroupInfoList.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		// Toggles the group: the flag and the header background flip, and the content row is set
		// to GONE or VISIBLE. For example, two taps collapse it again. The daily log, task and
		// contact groups repeat this pattern with the same two drawables.
		case R.id.check_linear:
			if (checkExpanded) {
				checkLinear.setBackgroundResource(R.drawable.icon_menu_pressno_check);
				checkExpanded = false;
				checkContentLinear.setVisibility(View.GONE);
			} else {
				checkLinear.setBackgroundResource(R.drawable.icon_menu_pressed_check);
				checkExpanded = true;
				checkContentLinear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.checkmy_linear:
			intent.setClass(context, ActcheckMyF.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.checkChk_linear:
			intent.setClass(context, ActCheckChkF.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.checkSch_linear:
			intent.setClass(context, ActCheckSchF.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.checkPoi_linear:
			intent.setClass(context, ActCheckMyPosition.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.workflow_linear:
			intent.setClass(context, ActWorkflow.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.bbs_linear:
			intent.setClass(context, BBSForumListActvity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.QA_linear:
			intent.setClass(context, ActQandaClassInfoList.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		// The schedule and document screens receive a "come" extra of 0, while most other entries
		// send "type" 0.
		case R.id.schedule_linear:
			intent.setClass(context, ScheduleCalendarActivity.class);
			intent.putExtra("come", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.note_linear:
			intent.setClass(context, NotepadViewActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.dailylog_linear:
			if (dailyLogExpanded) {
				dailyLogLinear.setBackgroundResource(R.drawable.icon_menu_pressno_check);
				dailyLogExpanded = false;
				dailyLogContentLinear.setVisibility(View.GONE);
			} else {
				dailyLogLinear.setBackgroundResource(R.drawable.icon_menu_pressed_check);
				dailyLogExpanded = true;
				dailyLogContentLinear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.affair_linear:
			intent.setClass(context, MyAffairFragmentActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.report_linear:
			intent.setClass(context, ReportFragmentActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.task_linear:
			if (taskExpanded) {
				taskLinear.setBackgroundResource(R.drawable.icon_menu_pressno_check);
				taskExpanded = false;
				tasksContentLinear.setVisibility(View.GONE);
			} else {
				taskLinear.setBackgroundResource(R.drawable.icon_menu_pressed_check);
				taskExpanded = true;
				tasksContentLinear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.taskongoing_linear:
			intent.setClass(context, ActTasking.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.taskhistory_linear:
			intent.setClass(context, ActTaskHistory.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.doc_linear:
			intent.setClass(context, DocumentListActivity.class);
			intent.putExtra("come", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.contact_linear:
			if (contactExpanded) {
				contactLinear.setBackgroundResource(R.drawable.icon_menu_pressno_check);
				contactExpanded = false;
				contactContentLinear.setVisibility(View.GONE);
			} else {
				contactLinear.setBackgroundResource(R.drawable.icon_menu_pressed_check);
				contactExpanded = true;
				contactContentLinear.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.contactinfo_linear:
			intent.setClass(context, StaffContactActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.corpinfo_linear:
			intent.setClass(context, ActStaffContactList.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.imgcenter_linear:
			intent.setClass(context, AlbumListActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.capture_linear:
			intent.setClass(context, CaptureActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.more_linear:
			intent.setClass(context, ActMoreView.class);
			startActivity(intent);
			finish();
			break;
		case R.id.sysnotice_linear:
			intent.setClass(context, ActAnnouncement.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		case R.id.bookmark_linear:
			intent.setClass(context, ActBookmark.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			finish();
			break;
		// Both sign-in entries open the same ActcheckSignIn screen and tell it apart only by the
		// string extra "type": "adr" here, "sigin" below. Neither one finishes the menu.
		case R.id.wzsb_linear:
			intent.putExtra("type", "adr");
			intent.setClass(context, ActcheckSignIn.class);
			startActivity(intent);
			break;
		case R.id.signin_linear:
			intent.putExtra("type", "sigin");
			intent.setClass(context, ActcheckSignIn.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Back key handling depends on the time since the last back press. For example, with
	 * lastBackPressTime at 0, a press at t=10000 ms is more than 2000 ms later, so it shows the
	 * "press again to exit" toast and records 10000. A second press at 11500 ms is 1500 ms later,
	 * which is at most 2000, so the app exits. A press at 12600 ms would prompt again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (System.currentTimeMillis() - lastBackPressTime > 2000)) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			lastBackPressTime = System.currentTimeMillis();

			// The first back press also closes the slide-out menu when it is open, so the user
			// sees the page body while the toast is shown.
			if (MenuHorizontalScrollView.menuOut) {
				menuScrollView.toggleMenu();
			}
		} else if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)
				&& (System.currentTimeMillis() - lastBackPressTime <= 2000)) {
			// Exit order: this activity finishes first, then every activity registered with
			// ExitApplication is closed, then the process ends.
			this.finish();
			ExitApplication.getInstance().exitApp();
			System.exit(0);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			menuScrollView.toggleMenu();
		} else {
			// Keys other than back and menu go to the default handling. The handled branches
			// return true to consume the event.
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * Raw list of MenuItem, filled from the stored menu configuration on every resume.
	 */
	private ArrayList menuItems = new ArrayList();
	/**
	 * Rebuilds menuLinear so that it shows exactly the configured entries, in list order. For
	 * example, ids [2, 1, 12] give the IM, trends and document entries, top to bottom, and every
	 * other entry is removed from menuLinear.
	 */
	@Override
	protected void onResume() {
		menuItems = (ArrayList) MenuDataManager.getInstance(MenuConfigStore.getInstance(this)).getMenuItems();
		// An empty configuration leaves the current menu untouched rather than clearing it. A null
		// menuLinear means initViews has not run yet.
		if(menuItems.size() > 0 && menuLinear != null) {
			menuLinear.removeAllViews();
			for (int i = 0, size = menuItems.size(); i < size; i++) {
				MenuItem item = (MenuItem) menuItems.get(i);
				int viewId = item.getId();
				// Only the notice (17) and bookmark (18) entries have their visibility changed
				// here, and only ever to VISIBLE.
				if(viewId == 17) {
					sysNoticeLinear.setVisibility(View.VISIBLE);
				} else if(viewId == 18) {
					bookmarkLinear.setVisibility(View.VISIBLE);
				}
				LinearLayout linear = (LinearLayout)menuViewMap.get(viewId);
				// An Android view may have only one parent, and addView fails for a child that is
				// still attached. So each entry is first detached from wherever it sits, which may
				// be menuLinear itself or another container.
				View parent = (View)linear.getParent();
				if(parent != null) {
					((ViewGroup) parent).removeView(linear);
				}
				LinearLayout viewLinear = (LinearLayout)menuViewMap.get(viewId);
				menuLinear.addView(viewLinear);
			}
		}
		// The base onResume runs after the menu has been rebuilt.
		super.onResume();
	}
	
}
