/*
 * Form to add an announcement (the "class" extra is 0) or edit one (it is 1). In edit mode the
 * announcement comes from the "mOneAnnou" parcelable extra, and FillAnnouncementTask runs only
 * when that extra is present. Saving is handled by SaveClickListener, and the left header button
 * or the back key closes the form.
 */
package com.df.ui.more;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.AnnouncementInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

public class ActAnnouncementAdd extends BaseActivity {
	private View headView;
	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private TextView rightText;
	private TextView titleText;
	EditText titleEdit, contentEdit;
	Context context;
	Dialog dialog;
	/**
	 * Any value other than 0 or 1 leaves the title as the layout sets it and loads no
	 * announcement.
	 */
	int mode;

	AnnouncementInfo announcement;

	// 将要编辑的公告内容填入输入框
	static void fillAnnouncement(ActAnnouncementAdd add) {
		// Does nothing when no announcement was passed, so the fields keep what the user typed.
		if (add.announcement != null) {
			add.titleEdit.setText(add.announcement.getTitle());
			add.contentEdit.setText(add.announcement.getContent());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		setContentView(R.layout.announcement_add);
		context = this;
		mode = getIntent().getIntExtra("class", 0);
		headView = findViewById(R.id.home_top);
		leftLayout = (LinearLayout) headView.findViewById(R.id.linear_btn_left);
		rightLayout = (LinearLayout) headView
				.findViewById(R.id.linear_btn_right);
		rightText = (TextView) headView.findViewById(R.id.top_btn_right);
		titleText = (TextView) headView.findViewById(R.id.top_title);
		if (mode == 0) {
			titleText.setText("添加公告");
		} else if (mode == 1) {
			titleText.setText("编辑公告");
		}
		rightText.setText("保存");
		titleEdit = (EditText) findViewById(R.id.gg_title);
		contentEdit = (EditText) findViewById(R.id.gg_content);
		leftLayout.setOnClickListener(new AddBackListener(this));
		rightLayout.setOnClickListener(new SaveClickListener(this));

		if (mode == 1) {
			announcement = (AnnouncementInfo) getIntent().getParcelableExtra(
					"mOneAnnou");
			if (announcement != null) {
				new FillAnnouncementTask(this).execute();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press finishes; repeats from a held key go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
