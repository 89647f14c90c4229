/*
 * Lets the user share a topic, passed as the topicInfo extra, with a colleague chosen on a
 * contacts screen. The chosen contact comes back through onActivityResult with request 200 and
 * result 20, setting toType, toId and the name shown on screen. Sending and the top buttons are
 * handled by listener classes given this activity, and Back reopens the topic detail screen
 * instead of just closing.
 */
package com.df.ui.bbs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.BBSTopicInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BBSTopicShareActvity extends SwipeBackActivity {
	BBSTopicInfo topicInfo;
	Context context;
	Bundle extras;
	ExecutorService executor;
	@SuppressLint("HandlerLeak")
	Handler handler;
	String shareTitle;
	String shareText;
	Intent shareIntent;
	private TextView rightText;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private Button backButton;
	private TextView titleText;
	EditText contentEdit;
	private View topBar;
	private LinearLayout contactsLayout;
	private TextView contactsText;
	/**
	 * toType and toId keep 1 and 0 until a contact is chosen.
	 */
	int toType = 1;
	int toId = 0;
	private String toName;

	public BBSTopicShareActvity() {
		// The handler is created in the constructor, before onCreate runs.
		handler = new ShareHandler(this);

	}

	/**
	 * Both listeners are field initializers, so they are built before the constructor body runs.
	 */
	private android.view.View.OnClickListener backListener = new ShareBackClickListener(
			this);
	private android.view.View.OnClickListener contactsListener = new ShareContactsClickListener(
			this);

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 200 with result 20 is handled; missing keys fall back to type 1 and id 0.
		if (requestCode == 200) {
			switch (resultCode) {
			case 20:
				Bundle bundle = data.getExtras();
				toType = bundle.getInt("tos_type", 1);
				toId = bundle.getInt("toid", 0);
				toName = bundle.getString("tosName");
				contactsText.setText(toName);
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.topic_share_add);
		context = this;
		// A pool of four threads, shut down in onDestroy.
		executor = Executors.newFixedThreadPool(4);
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		backButton = (Button) topBar.findViewById(R.id.top_btn_left);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		// backButton and leftButton get separate listeners.
		backButton.setOnClickListener(backListener);
		rightText.setText("分享");
		contentEdit = (EditText) findViewById(R.id.etContent);
		titleText.setText("分享给同事");
		contactsLayout = (LinearLayout) findViewById(R.id.ll_userContacts);
		contactsText = (TextView) findViewById(R.id.userContacts);
		contactsLayout.setOnClickListener(contactsListener);
		extras = getIntent().getExtras();
		topicInfo = (BBSTopicInfo) extras.getParcelable("topicInfo");
		rightButton.setOnClickListener(new ShareSendClickListener(this));
		leftButton.setOnClickListener(new ShareLeftButtonListener(this));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (executor != null) {
			// shutdown lets tasks already submitted finish, unlike shutdownNow in the list
			// screens.
			executor.shutdown();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens BBSTopicDetailActivity with the extras this screen received, then
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(context, BBSTopicDetailActivity.class);
			// The same extras, including topicInfo, are forwarded unchanged.
			intent.putExtras(extras);
			startActivity(intent);
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
