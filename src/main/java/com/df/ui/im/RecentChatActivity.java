/*
 * Lists recent chats in a swipeable list inside a pull-to-refresh scroll view, with a three-item
 * popup menu on the top bar's right button. When the intent extra "type" is 1, it uses a plain
 * layout with a back button; otherwise the layout goes through MenuActivity.initViews. Only
 * between onResume and onPause does it observe the chat content URI and sit in
 * XXBroadcastReceiver.connectionListeners, so chat data changes and connectivity broadcasts reach
 * it only while it is in the foreground. markAsRead marks a conversation's unread incoming
 * messages as read through ChatProvider.
 */
package com.df.ui.im;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.ui.im.db.ChatProvider;
import com.df.ui.im.service.ServiceStatusListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.swipelistview.SwipeItemListener;
import com.df.ui.im.swipelistview.SwipeListView;
import com.df.ui.im.util.ConnectivityChecker;
import com.df.ui.main.MenuActivity;
import com.df.ui.pulltorefresh.PullToRefreshScrollView;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.PopupMenuWindow;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecentChatActivity extends MenuActivity implements TextImgClickListener, ServiceStatusListener,
		OnHeadlineSelectedListener {

	Handler handler = new Handler();
	private ContentResolver resolver;
	SwipeListView listView;
	PullToRefreshScrollView scrollView;
	RecentChatAdapter adapter;
	/**
	 * Maps presence mode strings to status drawable ids and is filled once in the static block
	 * below; "offline" maps to -1, not to a drawable.
	 */
	public static HashMap statusIcons;
	Context context;
	XXService service;
	private OnHeadlineSelectedListener callback;
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private ImageView imageView;
	private TextView titleView;

	static {
		statusIcons = new HashMap();
		statusIcons.put("offline", -1);
		statusIcons.put("dnd", R.drawable.status_shield);
		statusIcons.put("xa", R.drawable.status_invisible);
		statusIcons.put("away", R.drawable.status_leave);
		statusIcons.put("available", R.drawable.status_online);
		statusIcons.put("chat", R.drawable.status_qme);
	}

	/**
	 * Registered in onResume and unregistered in onPause, so chat changes are watched only while
	 * the screen is in front.
	 */
	private ContentObserver observer = new ChatObserver(this);

	ServiceConnection connection = new ChatServiceConnection(this);

	private int type = 0;

	/**
	 * 将指定会话中收到的未读消息标记为已读
	 */
	void markAsRead(int chatType, int userId, String jid) {
		ContentValues values = new ContentValues();
		values.put("read", Integer.valueOf(1));
		// Chat type 0 matches the conversation on column jid and any other type on jid_; both
		// limit the update to this user id, to messages not sent by me (from_me = 0) and to rows
		// still unread, so running it twice changes nothing the second time.
		String where = chatType == 0 ? "userid = ? AND jid = ? AND from_me = 0 AND read = 0"
				: "userid = ? AND jid_ = ? AND from_me = 0 AND read = 0";
		getContentResolver().update(ChatProvider.CONTENT_URI, values, where,
				new String[] { String.valueOf(userId), jid });
	}

	/**
	 * 在右侧按钮下方弹出菜单，菜单右边与按钮对齐
	 */
	void showPopupMenu() {
		if (popupMenu != null) {
			View anchor = findViewById(R.id.linear_btn_right);
			// With a menu 300 px wide and an anchor 80 px wide, offsetX is 300 - 80 + 20 = 240, so
			// the menu's right edge lands 20 px left of the anchor's right edge.
			int offsetX = popupMenu.getWidth() - anchor.getWidth() + 20;
			popupMenu.showAsDropDown(anchor, -offsetX, 0);
		}
	}

	@Override
	public final void onStatusChanged(int code, String message) {

	}

	public final void refreshAdapter() {
		adapter.refresh();
	}

	PopupMenuWindow popupMenu;

	private List items = new ArrayList();
	private View.OnClickListener menuClickListener = new MenuClickListener(this);

	SwipeItemListener swipeListener = new RecentChatSwipeListener(this);

	@Override
	public final void onNetworkChanged() {
		// Only network type 0 shows the network-error toast; any other type shows nothing.
		if (ConnectivityChecker.getNetworkType(this) == 0) {
			ToastUtil.showToast(this, R.string.net_error_tip);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = this.getIntent().getIntExtra("type", 0);
		// Type 1 sets the layout directly, and only in that case is the left button turned into a
		// back button below.
		if (type == 1) {
			setContentView(R.layout.recent_chat_fragment);
		} else {
			super.initViews(R.layout.recent_chat_fragment);
		}
		context = this;
		resolver = this.getContentResolver();
		adapter = new RecentChatAdapter(this);
		popupMenu = new PopupMenuWindow(this, menuClickListener);
		PopupMenuItem item = new PopupMenuItem(0, "单人聊天");
		items.add(item);
		item = new PopupMenuItem(1, "发起群聊");
		items.add(item);
		item = new PopupMenuItem(2, "聊天设置");
		items.add(item);
		popupMenu.setItems(items);
		topBar = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		imageView = (ImageView) findViewById(R.id.img);
		imageView.setVisibility(View.GONE);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("消息");
		listView = (SwipeListView) findViewById(R.id.recent_listview);
		listView.setEmptyView(findViewById(R.id.recent_empty));
		listView.setAdapter(adapter);
		listView.setSwipeListener(swipeListener);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		scrollView.setOnRefreshListener(new RefreshListener(this));
		if (type == 1) {
			leftButtonLayout.setBackgroundResource(R.drawable.btn_back);
			leftButtonLayout.setOnClickListener(new LeftButtonClickListener(this));
		}
		rightButtonLayout.setOnClickListener(new RightButtonClickListener(this));
		try {
			callback = this;
		} catch (ClassCastException e) {
			throw new ClassCastException(this.toString() + " must implement OnHeadlineSelectedListener");
		}
		// The first load of the recent-chat list runs in RecentChatLoadTask.
		RecentChatLoadTask task = new RecentChatLoadTask(this);
		task.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both removals undo what onResume added, so the activity stops receiving chat changes and
		// connectivity callbacks while paused.
		resolver.unregisterContentObserver(observer);
		XXBroadcastReceiver.connectionListeners.remove(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XXBroadcastReceiver.connectionListeners.add(this);
		adapter.refresh();
		resolver.registerContentObserver(ChatProvider.CONTENT_URI, true, observer);
		NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Every notification posted by the app is cleared each time this screen comes to the
		// front.
		notificationMgr.cancelAll();
	}

}
