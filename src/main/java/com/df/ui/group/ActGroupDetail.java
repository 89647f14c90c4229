/*
 * Shows one group's details, first from the local database and then, when the network is up,
 * refreshed by LoadDetailTask. loadGroup fills the views from groupInfo, decides from its tags
 * whether the user owns the group, and only then wires the invite image and the exit button.
 * Owners also get the edit button, which opens ActGroupAdd in edit mode. The exit button opens a
 * confirm dialog that dissolves the group for owners and quits it for others, and result code 12
 * from a child screen is passed up and closes this one.
 */
package com.df.ui.group;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.df.bg.db.dao.GroupInfoQuery;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.GroupInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.view.ActInvite;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

@SuppressLint({ "UseValueOf", "ResourceAsColor" })
public class ActGroupDetail extends BaseActivity implements View.OnClickListener {

	private View topBar;
	private LinearLayout leftButton, rightButton;
	private Button topRightButton;
	private TextView titleView;

	private TextView nameView, posterView, dateView, describeView,
			memberCountView;
	private TableRow memberRow;
	private ImageView inviteImage;
	private Button exitButton;

	Activity activity;
	Dialog dialog;

	GroupInfo groupInfo;
	int groupId;

	// Null until loadGroup finds a group; the exit button gets its listener only in that same
	// branch, so onClick never reads it unset.
	Boolean isOwner;

	private int inviteType = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.groupinfo_detail);
		activity = this;
		groupId = getIntent().getIntExtra("id", 0);

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		topRightButton = (Button) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);

		leftButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.group_detail_name);
		posterView = (TextView) findViewById(R.id.group_poststaffname);
		dateView = (TextView) findViewById(R.id.group_postdate);
		describeView = (TextView) findViewById(R.id.group_describe);
		memberCountView = (TextView) findViewById(R.id.group_mumber);
		inviteImage = (ImageView) findViewById(R.id.select_img);
		exitButton = (Button) findViewById(R.id.group_exit);
		memberRow = (TableRow) findViewById(R.id.tabgroup_mumber);
		memberRow.setOnClickListener(this);

		// Action 0 makes the first draw come from the cache before any network result arrives.
		loadGroup(0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 12 is handled: it is forwarded with setResult and this screen closes;
		// the group list screen reloads its groups on the same code.
		switch (resultCode) {
		case 12:
			setResult(12, null);
			this.finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_right:
			Intent editIntent = new Intent();
			Bundle mBundle = new Bundle();
			// The "mOneGroup" key and type 1 match what ActGroupAdd reads to prefill its form in
			// edit mode.
			mBundle.putParcelable("mOneGroup", groupInfo);
			mBundle.putInt("type", 1);
			editIntent.putExtras(mBundle);
			editIntent.setClass(activity, ActGroupAdd.class);
			activity.startActivityForResult(editIntent, 100);
			break;
		case R.id.linear_btn_left:
			this.finish();
			break;
		case R.id.group_exit:
			if (isOwner) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setMessage("确定解散该群组吗?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DissolveClickListener(this,
								groupId));
				builder.setNegativeButton("取消",
						new DissolveCancelListener(this));
				builder.create().show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						activity);
				builder.setMessage("确定退出该群组吗?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", new QuitClickListener(this, groupId));
				builder.setNegativeButton("取消", new QuitCancelListener(this));
				builder.create().show();
			}
			break;
		case R.id.tabgroup_mumber:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("groupInfo", groupInfo);
			intent.putExtras(bundle);
			intent.setClass(activity, ActGroupMemberList.class);
			startActivity(intent);
			break;
		case R.id.select_img:
			// 跳转到添加群成员界面
			Intent inviteIntent = new Intent();
			inviteIntent.putExtra("classname", inviteType);
			inviteIntent.putExtra("groupid", groupId);
			inviteIntent.setClass(activity, ActInvite.class);
			startActivity(inviteIntent);
			break;
		default:
			break;
		}
	}

	// Action 0 reloads groupInfo from the local database for this user and, when online, starts
	// LoadDetailTask; any other action only redraws the views from the current groupInfo, with no
	// query and no network fetch.
	final void loadGroup(int action) {
		if (action == 0) {
			groupInfo = GroupInfoQuery.getGroup(activity, groupId,
					BaseActivity.userSession.getUserId());
		}
		if (groupInfo != null) {
			titleView.setText(groupInfo.getIntro());
			// The stored id replaces the one from the intent, which is 0 when the extra is
			// missing.
			groupId = groupInfo.getId();
			nameView.setText(groupInfo.getIntro());
			if (groupInfo.getCreator() != null
					&& !"".equals(groupInfo.getCreator())) {
				describeView.setText(groupInfo.getCreator());
			} else {
				describeView.setText("暂无描述");
				describeView.setTextColor(getResources().getColor(R.color.gray_8));
			}
			posterView.setText(groupInfo.getCategory().getStaffName());
			dateView.setText(groupInfo.getName());
			memberCountView.setText(groupInfo.getMemberCount() + "人");
			inviteImage.setOnClickListener(this);
			exitButton.setOnClickListener(this);
			String tagsString = groupInfo.getTags();
			// True only when the tags string is "true" in any letter case; null or any other text
			// means the user is not the owner.
			isOwner = new Boolean(tagsString);
			if (isOwner) {
				exitButton.setText("解散该群");
				topRightButton.setBackgroundResource(R.drawable.ic_edit);
				rightButton.setOnClickListener(this);
			} else {
				exitButton.setText("退出该群");
				topRightButton.setVisibility(View.GONE);
			}
		}
		if (action == 0 && NetworkUtil.isNetworkAvailable(activity)) {
			new LoadDetailTask(this).execute();
		}
	}
}
