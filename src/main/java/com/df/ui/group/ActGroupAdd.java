/*
 * Collects a group's name, summary and join-permission flag and submits them, either as a new
 * group or as an edit of a group passed in. onCreate reads the "type" extra (0 to create, 1 to
 * edit, 0 when the extra is absent), fills the form from the parcelled group when editing, and
 * makes sure groupInfo is non-null. The confirm branch of onClick copies the form into groupInfo
 * and starts the matching async task, while the left button only closes the screen.
 */
package com.df.ui.group;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.view.model.GroupInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

@SuppressLint({ "UseValueOf", "ResourceAsColor" })
public class ActGroupAdd extends BaseActivity implements View.OnClickListener {

	private View topBar;
	private LinearLayout leftButton, rightButton;
	private TextView titleView, confirmView;
	private EditText nameInput, summaryInput;
	private CheckBox allowAddCheckBox;

	// 0 creates and 1 edits; any other value leaves the title unset and makes confirm start no
	// task.
	private int type;

	Context context;
	GroupInfo groupInfo;
	Dialog dialog;

	Boolean isAllowAdd = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_right:
			String groupName = checkGroupName();
			if (groupName != null) {
				String summary = summaryInput.getText().toString();

				// The name is stored in the intro field and the summary in the creator field, the
				// same fields onCreate reads back when editing.
				groupInfo.setIntro(groupName);
				groupInfo.setCreator(summary);

				// The flag is saved as the string "true" or "false" so that onCreate can parse it
				// back with new Boolean.
				if (isAllowAdd) {
					groupInfo.setNotice("true");
				} else {
					groupInfo.setNotice("false");
				}

				if (type == 0) {
					new SaveGroupTask(this).execute();
				} else if (type == 1) {
					groupInfo.setId(groupInfo.getId());
					new EditGroupTask(this).execute();
				}
			}else{
				Toast.makeText(context, R.string.group_name_add, Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.linear_btn_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	private String checkGroupName() {
		String groupname = nameInput.getText().toString();
		// Only an empty string is rejected; a name made only of spaces passes.
		if (groupname == null || "".equals(groupname)) {
			return null;
		}
		return groupname;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.groupinfo_add);

		context = this;

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		confirmView = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);

		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		nameInput = (EditText) findViewById(R.id.et_group_name);
		summaryInput = (EditText) findViewById(R.id.et_group_summary);

		allowAddCheckBox = (CheckBox) findViewById(R.id.cb_group_bChkAdd);

		if (type == 0) {
			titleView.setText("创建群组");
		} else if (type == 1) {
			titleView.setText("编辑群组");
		}
		confirmView.setText("确定");

		allowAddCheckBox
				.setOnCheckedChangeListener(new CheckedChangeListener(this));

		if (type == 1) {
			Bundle extras = intent.getExtras();
			groupInfo = (GroupInfo) extras.getParcelable("mOneGroup");
			if (groupInfo != null) {
				nameInput.setText(groupInfo.getIntro());
				summaryInput.setText(groupInfo.getCreator());
				// new Boolean(String) yields true only for "true" in any letter case, so a null or
				// other notice leaves the box unchecked.
				isAllowAdd = new Boolean(groupInfo.getNotice());
				if (isAllowAdd) {
					allowAddCheckBox.setChecked(true);
				}
			}
		}

		// Covers create mode and an edit intent that carried no group, so onClick can always write
		// into groupInfo.
		if (groupInfo == null) {
			groupInfo = new GroupInfo();
		}
	}
}
