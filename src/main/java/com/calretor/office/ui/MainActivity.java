package com.calretor.office.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.bean.CustomMessage;
import com.calretor.office.fragment.FragmentApps;
import com.calretor.office.fragment.FragmentMsg;
import com.calretor.office.util.AppManager;
import com.calretor.office.util.PrefsUtils;

import org.litepal.crud.DataSupport;

/**
 * 主界面：消息和应用两个标签页，消息标签上显示未读消息数
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private FragmentMsg fragmentMsg;
	private FragmentApps fragmentApps;
	private TextView tabMsg, tabApps, unreadLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AppManager.getInstance().addActivity(this);
		tabMsg = (TextView) findViewById(R.id.tab_msg);
		tabApps = (TextView) findViewById(R.id.tab_apps);
		unreadLabel = (TextView) findViewById(R.id.unread_msg_number);
		tabMsg.setOnClickListener(this);
		tabApps.setOnClickListener(this);
		fragmentMsg = new FragmentMsg();
		fragmentApps = new FragmentApps();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, fragmentMsg)
				.add(R.id.fragment_container, fragmentApps).hide(fragmentApps).commit();
		// 发表动态后回到消息页
		if (getIntent().getBooleanExtra("addFeed", false)) {
			showTab(0);
		}
		updateUnreadLabel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DFApplication.getInstance().setMainActivity(this);
		updateUnreadLabel();
		fragmentMsg.refreshMessages();
		if (PrefsUtils.getBoolean2(this, "facechanged", false)) {
			PrefsUtils.putBoolean2(this, "facechanged", false);
			fragmentMsg.updateAvatar();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.activityStack.remove(this);
		if (DFApplication.getMainActivity() == this) {
			DFApplication.getInstance().setMainActivity(null);
		}
	}

	@Override
	public void onClick(View v) {
		showTab(v.getId() == R.id.tab_msg ? 0 : 1);
	}

	private void showTab(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (index == 0) {
			ft.show(fragmentMsg).hide(fragmentApps);
		} else {
			ft.show(fragmentApps).hide(fragmentMsg);
		}
		ft.commit();
		tabMsg.setSelected(index == 0);
		tabApps.setSelected(index == 1);
	}

	/**
	 * 刷新未读消息数
	 */
	public void updateUnreadLabel() {
		int count = DataSupport.where("isread  = ?", "0").count(CustomMessage.class);
		if (count > 0) {
			unreadLabel.setText(String.valueOf(count));
			unreadLabel.setVisibility(View.VISIBLE);
		} else {
			unreadLabel.setVisibility(View.INVISIBLE);
		}
	}

	public FragmentMsg getFragmentMsg() {
		return fragmentMsg;
	}
}
