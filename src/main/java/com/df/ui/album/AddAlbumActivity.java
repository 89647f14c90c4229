/*
 * Builds the screen for creating an album, or editing one when an AlbumInfo arrives under the
 * "info" extra, in which case the title, name, intro and public/private display are prefilled from
 * it. The two permission texts act as a radio pair: each click sets the permission field (1
 * public, 0 private), swaps the checked and unchecked drawables, and shows either the public panel
 * or the private message. Choosing managers opens ShareStaffAdrBookListActivity with request code
 * 100, and onActivityResult turns the returned staff ids into staff records shown in a grid.
 * Confirm and back are handled by listener objects that receive this activity.
 */
package com.df.ui.album;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.dao.StaffDao;
import com.df.bg.view.model.AlbumInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建/编辑相册界面
 */
public class AddAlbumActivity extends SwipeBackActivity implements
		View.OnClickListener {
	/**
	 * The activity itself, assigned in onCreate and used for the DAO and the staff adapter.
	 */
	Context context;

	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView rightText;

	private TextView titleText;
	private LinearLayout publicLayout;
	private TextView privateMessage;
	EditText albumNameEdit;
	EditText albumIntroEdit;
	private TextView publicPermission;
	private TextView privatePermission;
	private TextView selectDocManager;
	private GridView managerGrid;
	StaffAdapter staffAdapter;
	private StaffDao staffHelper;

	/**
	 * 相册对象
	 */
	AlbumInfo albumInfo;
	/**
	 * 选中的管理者
	 */
	List staffs = new ArrayList();

	String shareName = "";

	String albumIntro = "";

	/**
	 * Share type picked on this screen, 1 for public and 0 for private; it starts as public.
	 */
	int permission = 1;

	String albumDescription = "";

	/**
	 * Stays 0 when creating; onCreate copies the passed album's id when editing.
	 */
	int albumId = 0;

	/**
	 * Only request 100 with result code 20 is handled; any other pair, or a result without extras,
	 * leaves the current manager selection as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 100:
			if (20 == resultCode) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					String staffids = extras.getString("staffs");
					List stafflist = new ArrayList();
					// A null or empty "staffs" string gives an empty id list; "12,34" gives ["12",
					// "34"].
					if (staffids != null && !"".equals(staffids)) {
						String[] staffarray = staffids.split(",");
						for (int i = 0; i < staffarray.length; i++) {
							stafflist.add(staffarray[i]);
						}
					}

					// The lookup result replaces the earlier selection rather than adding to it,
					// so the grid always shows the last pick only.
					staffs = staffHelper.getStaffs(stafflist);
					// With no staff found, the grid is hidden instead of showing an empty adapter.
					if (staffs.size() == 0) {
						managerGrid.setVisibility(View.GONE);
					} else {
						managerGrid.setVisibility(View.VISIBLE);
						// A new adapter is built on each result so the grid reflects only the
						// latest list.
						staffAdapter = new StaffAdapter(context);
						staffAdapter.setStaffs(staffs);

						managerGrid.setAdapter(staffAdapter);
						managerGrid
								.setOnItemClickListener(new ManagerGridItemListener(this));

					}
				}
			}
			break;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with ExitApplication alongside the app's other activities.
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addalbum);

		context = this;
		staffHelper = new StaffDao(context);

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);

		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		// These labels fit create mode; the title is changed below when an album is passed in.
		rightText.setText("确定");

		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("创建相册");

		publicLayout = (LinearLayout) findViewById(R.id.ll_public);
		privateMessage = (TextView) findViewById(R.id.private_message);

		albumNameEdit = (EditText) findViewById(R.id.album_name);
		albumIntroEdit = (EditText) findViewById(R.id.album_intro);

		publicPermission = (TextView) findViewById(R.id.public_permission);
		privatePermission = (TextView) findViewById(R.id.private_permission);

		selectDocManager = (TextView) findViewById(R.id.select_doc_manager);
		managerGrid = (GridView) findViewById(R.id.gridview_manager);

		publicPermission.setOnClickListener(this);
		privatePermission.setOnClickListener(this);
		selectDocManager.setOnClickListener(this);

		leftButton.setOnClickListener(new AddAlbumBackListener(this));

		rightButton.setOnClickListener(new AddAlbumConfirmListener(this));

		if (getIntent() != null) {
			// A non-null album here switches the screen into edit mode.
			albumInfo = (AlbumInfo) getIntent().getSerializableExtra("info");
			if (albumInfo != null) {

				albumId = albumInfo.getAlbumId();

				titleText.setText("编辑相册");

				albumNameEdit.setText(albumInfo.getAlbumName());

				// 共享类型，1：公开，0：私有
				if (albumInfo.getShareType() == 1) {
					privateMessage.setVisibility(View.GONE);
					publicLayout.setVisibility(View.VISIBLE);

					Drawable checkIcon = getResources().getDrawable(
							R.drawable.radio_down);
					// setCompoundDrawables draws with the drawable's own bounds, so they must be
					// set first or the icon gets no size.
					checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
							checkIcon.getMinimumHeight());
					publicPermission.setCompoundDrawables(checkIcon, null,
							null, null);

					Drawable radioIcon = getResources().getDrawable(
							R.drawable.radio_normal);
					// The unchecked icon is sized to the checked icon's minimum size so both radio
					// images line up.
					radioIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
							checkIcon.getMinimumHeight());
					privatePermission.setCompoundDrawables(radioIcon, null,
							null, null);

				} else {
					privateMessage.setVisibility(View.VISIBLE);
					publicLayout.setVisibility(View.GONE);

					Drawable checkIcon = getResources().getDrawable(
							R.drawable.radio_down);
					checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
							checkIcon.getMinimumHeight());
					privatePermission.setCompoundDrawables(checkIcon, null,
							null, null);

					Drawable radioIcon = getResources().getDrawable(
							R.drawable.radio_normal);
					radioIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
							checkIcon.getMinimumHeight());
					publicPermission.setCompoundDrawables(radioIcon, null,
							null, null);

				}

				// A null intro leaves the intro field empty.
				if (albumInfo.getIntro() != null) {
					albumIntroEdit.setText(albumInfo.getIntro());
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_permission:
			// Public: show the public panel, hide the private message and mark the public text as
			// checked.
			permission = 1;
			privateMessage.setVisibility(View.GONE);
			publicLayout.setVisibility(View.VISIBLE);

			Drawable checkIcon = getResources().getDrawable(
					R.drawable.radio_down);
			checkIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
					checkIcon.getMinimumHeight());
			publicPermission.setCompoundDrawables(checkIcon, null, null, null);

			Drawable radioIcon = getResources().getDrawable(
					R.drawable.radio_normal);
			radioIcon.setBounds(0, 0, checkIcon.getMinimumWidth(),
					checkIcon.getMinimumHeight());
			privatePermission.setCompoundDrawables(radioIcon, null, null, null);
			break;
		case R.id.private_permission:
			// Private is the mirror image of the public case: message shown, panel hidden, private
			// text checked.
			permission = 0;
			privateMessage.setVisibility(View.VISIBLE);
			publicLayout.setVisibility(View.GONE);

			Drawable a_input = getResources().getDrawable(R.drawable.radio_down);
			a_input.setBounds(0, 0, a_input.getMinimumWidth(),
					a_input.getMinimumHeight());
			privatePermission.setCompoundDrawables(a_input, null, null, null);

			Drawable classic = getResources().getDrawable(
					R.drawable.radio_normal);
			classic.setBounds(0, 0, a_input.getMinimumWidth(),
					a_input.getMinimumHeight());
			publicPermission.setCompoundDrawables(classic, null, null, null);
			break;
		case R.id.select_doc_manager:
			Intent intent_s = new Intent();
			// The result of this pick comes back through onActivityResult under request code 100.
			intent_s.putExtra("classsn", "addfolder");
			intent_s.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent_s, 100);
			break;

		default:
			break;
		}

	}

}
