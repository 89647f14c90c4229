/*
 * Shows the contact roster as a pull-to-refresh expandable list, with the login state and the
 * network state shown in the title area. onResume binds XXService, registers a roster content
 * observer and joins XXBroadcastReceiver's connection listeners; onPause undoes all three, so
 * these are live only between onResume and onPause. Login callbacks from the service drive the
 * title text and spinner, while the observer and refreshAdapter reload the RosterAdapter. Clicks
 * on groups and contacts are handled by separate listener classes that are given this activity.
 */
package com.df.ui.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.df.bg.data.login.LoginStore;
import com.df.bg.view.model.Account;
import com.df.ui.im.db.RosterProvider;
import com.df.ui.im.service.LoginListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.util.NetworkUtil;
import com.df.ui.pulltorefresh.Mode;
import com.df.ui.pulltorefresh.PullToRefreshExpandableListView;
import com.df.ui.util.ToastUtil;
import com.calretor.office.R;

import java.util.HashMap;

public class IMMainActivity extends IMBaseActivity implements android.view.View.OnClickListener,
		com.df.ui.im.TextImgClickListener, LoginListener, NetworkChangeListener {

	/**
	 * Maps presence mode names to drawable ids. "offline" maps to -1 instead of a drawable id.
	 */
	public static HashMap statusIcons;
	TextView titleName;
	private ImageView titleStatus;
	private View netStatusBar;
	ProgressBar titleProgress;
	/**当前服务连接**/
	XXService xxService;

	PullToRefreshExpandableListView refreshList;
	private ExpandableListView expandableList;
	RosterAdapter rosterAdapter;

	Account account;

	Handler handler = new Handler();

	private static final String groupProjection[] = { "_id", "roster_group" };
	private static final String rosterProjection[] = { "_id", "jid", "alias", "status_mode", "status_message" };
	
	static 
    {
		statusIcons = new HashMap();
        statusIcons.put("offline", Integer.valueOf(-1));
        statusIcons.put("dnd", Integer.valueOf(com.calretor.office.R.drawable.status_shield));
        statusIcons.put("xa", Integer.valueOf(com.calretor.office.R.drawable.status_invisible));
        statusIcons.put("away", Integer.valueOf(com.calretor.office.R.drawable.status_leave));
        statusIcons.put("chat", Integer.valueOf(com.calretor.office.R.drawable.status_qme));
        statusIcons.put("available", Integer.valueOf(com.calretor.office.R.drawable.status_online));
    }

	/**
	 * Opens ChatActivity with the jid as the intent data. It also puts the jid under FRIENDID and
	 * user, and the name under username and USERID.
	 */
	static void startChatActivity(IMMainActivity activity, String userJid, String userName) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.setData(Uri.parse(userJid));
		intent.putExtra("username", userName);
		intent.putExtra("FRIENDID", userJid);
		intent.putExtra("user", userJid);
		intent.putExtra("USERID", userName);
		activity.startActivity(intent);
	}

	static void notifyRefresh() {
	}

	/**
	 * True only when the service is bound and reports that it is authenticated. False whenever the
	 * service is not bound.
	 */
	final boolean isServiceConnected() {
		if (xxService != null) {
			return xxService.isAuthenticated();
		}
		return false;
	}

	@Override
	public final void onLoginStateChanged(int statusCode, String msg) {
		// Code 0 shows the account name. Code 1 shows the login prompt with the spinner. Code -1
		// shows the failure text and toasts msg. Other codes change nothing.
		switch (statusCode) {
		case 0: {
			titleName.setText(account.getName());
			titleProgress.setVisibility(View.GONE);// 设置 控件隐藏
			break;
		}
		case 1: {
			titleName.setText(com.calretor.office.R.string.login_prompt_msg);
			titleProgress.setVisibility(View.VISIBLE);
			titleStatus.setVisibility(View.GONE);
			break;
		}
		case -1: {
			titleName.setText(com.calretor.office.R.string.login_prompt_no);
			titleProgress.setVisibility(View.GONE);
			titleStatus.setVisibility(View.GONE);
			ToastUtil.show(IMMainActivity.this, msg);
			break;
		}
		}
	}

	@Override
	public final void updateNetworkStatus() {
		// A network state of 0 counts as no network: the error tip is toasted and the top bar is
		// shown. Any other value hides the bar.
		int status = NetworkUtil.getNetworkState(IMMainActivity.this);
		if (status == 0) {
			ToastUtil.show(IMMainActivity.this, com.calretor.office.R.string.net_error_tip);
			netStatusBar.setVisibility(View.VISIBLE);
		} else {
			netStatusBar.setVisibility(View.GONE);

		}

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.calretor.office.R.id.ivTitleName:
			isServiceConnected();
			break;
		default:
			break;
		}
	}
	
	private ContentObserver rosterObserver = new ContentObserver(new Handler()) {
		public void onChange(boolean selfUpdate) {
			// Only the roster adapter reloads on a roster change; the title is left as it is.
			rosterAdapter.refresh();//只刷新好友
		}
	};
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(com.calretor.office.R.layout.main_center_layout);

		account = LoginStore.getAccount(this);
		
		netStatusBar = findViewById(com.calretor.office.R.id.net_status_bar_top);
		
		ImageButton showLeftBtn = (ImageButton) findViewById(com.calretor.office.R.id.show_left_fragment_btn);
		showLeftBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLeftFragment();
			}
		});
		
		TextView showRightBtn = (TextView) findViewById(com.calretor.office.R.id.show_right_fragment_btn);
		showRightBtn.setVisibility(View.VISIBLE);
		showRightBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRightFragment();
			}
		});
		
		// inflate title
		titleName = (TextView) findViewById(com.calretor.office.R.id.ivTitleName);
		titleProgress = (ProgressBar) findViewById(com.calretor.office.R.id.ivTitleProgress);
		titleStatus = (ImageView) findViewById(com.calretor.office.R.id.ivTitleStatus);

		titleName.setText(account.getName());
		titleName.setOnClickListener(this);

		refreshList = (PullToRefreshExpandableListView)findViewById(com.calretor.office.R.id.pull_refresh_expandable_list);
		// 即使禁用声明的EXPANDABLE指示器
		expandableList = refreshList.getRefreshableView();
		expandableList.setGroupIndicator(null);
		refreshList.setMode(Mode.PULL_FROM_START);

		expandableList = refreshList.getRefreshableView();

		// The group click, contact click and refresh listeners each receive this activity so they
		// can call back into it.
		expandableList.setOnGroupClickListener(new GroupClickListener(this));
		
		expandableList.setOnChildClickListener(new ContactClickListener(this));

		refreshList.setOnRefreshListener(new RosterRefreshListener(this));

		rosterAdapter = new RosterAdapter(this);
		expandableList.setAdapter(rosterAdapter);
		// This first load fills the list before onResume, which calls refresh again.
		rosterAdapter.refresh();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// unregister the roster contact observer
		getContentResolver().unregisterContentObserver(rosterObserver);
		if (xxService != null) {
			xxService.unRegisterLoginListener(this);
		}
		// unbindService throws IllegalArgumentException when no bind is in place; here the
		// exception is dropped.
		try {
			unbindService(serviceConnection);
		} catch (IllegalArgumentException e) {
		}
		XXBroadcastReceiver.connectionListeners.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume binds the service anew, and onPause unbinds it. Until onServiceConnected
		// runs, xxService may still hold the previous instance.
		bindService(new Intent(this, XXService.class), serviceConnection,
				Context.BIND_AUTO_CREATE
		// 自动创建service
				| Context.BIND_DEBUG_UNBIND);

		// register the roster contact observer
		getContentResolver().registerContentObserver(RosterProvider.CONTENT_URI,
				true,//对Uri及其他子类进行监听
				rosterObserver);
		//**判断service是否已经连接上并对titlename设置相应的信息**//
		isServiceConnected();
		// If the service is not known to be authenticated at this point, the title shows the
		// not-logged-in text until onLoginStateChanged changes it.
		if (!isServiceConnected()) {
			titleName.setText(com.calretor.office.R.string.login_prompt_no);
		}
		rosterAdapter.refresh();
		// Once added, this activity gets updateNetworkStatus calls from the connection receiver
		// until onPause removes it.
		XXBroadcastReceiver.connectionListeners.add(this);
		// 判断网络状态
		int networkStatus = NetworkUtil.getNetworkState(this);
		// Uses the same state test as updateNetworkStatus but shows no toast, so resuming without
		// a network only shows the bar.
		if (networkStatus == 0) {
			netStatusBar.setVisibility(View.VISIBLE);
		} else {
			netStatusBar.setVisibility(View.GONE);

		}

	}

	ServiceConnection serviceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName name, IBinder service) {
			xxService = ((XXService.XXBinder) service).getService();
			// Registering here is what routes the service's login callbacks to
			// onLoginStateChanged.
			xxService.registerLoginListener(IMMainActivity.this);
		}
		public void onServiceDisconnected(ComponentName name) {
			xxService.unRegisterLoginListener(IMMainActivity.this);
			xxService = null;
		}
	};
	
	/**
	 * 刷新适配器
	 */
	public final void refreshAdapter(){
		// Reloads the roster list; this is the same reload the roster observer triggers.
		rosterAdapter.refresh();
	}

}
