/*
 * Release form for a document. It lets the user pick a folder, public or private permission,
 * managers, readers and groups. onClick switches the permission radios and opens pickers under
 * request codes 100 (managers), 200 (readers) and 300 (groups). onActivityResult turns the
 * comma-separated ids each picker returns into lists and resolves them through StaffDao or
 * GroupLoader. It then shows each list in its grid. ReleaseDocLoadTask and
 * ReleaseConfirmClickListener receive this activity and work through its package fields, such as
 * folderNames, folderId, permissionMode, managers, readers and groups.
 */
package com.df.ui.document;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.dao.GroupLoader;
import com.df.bg.dao.StaffDao;
import com.df.bg.view.model.DocInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReleaseDocumentActvity extends SwipeBackActivity implements
		View.OnClickListener {

	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private TextView titleView;
	private View topBar;
	private LinearLayout publicLayout;
	private TextView privateMessage;
	private TextView publicPermissionView;
	private TextView privatePermissionView;
	private GridView managerGrid;
	private GridView readerGrid;
	private GridView groupGrid;
	TextView folderNameView;
	TextView managerView;
	TextView readerView;
	private TextView groupView;
	private StaffDao staffDao;
	private GroupLoader groupLoader;
	/**
	 * Shared by the manager and reader grids, so it holds whichever of the two lists was set last.
	 */
	com.df.ui.notepad.StaffAdapter staffAdapter;
	GroupGridAdapter groupAdapter;
	int permissionMode = 1;// 权限方式 0-私有，1-公开
	Dialog dialog;
	Context context;
	int folderIndex = 0;
	LinkedList selectedFolders = new LinkedList();
	/**
	 * Choices for the folder dialog; they must be filled before the folder name is tapped.
	 */
	String[] folderNames;
	/**
	 * Each of these lists is replaced as a whole when its picker returns.
	 */
	List managers = new ArrayList();
	List readers = new ArrayList();
	List groups = new ArrayList();// 分组列表
	int folderId;
	int groupIdValue;
	String remark = "";
	private DocInfo docInfo;
	String selectedName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.release_doc);
		context = this;
		staffDao = new StaffDao(context);
		groupLoader = new GroupLoader(context);
		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.document_release);
		publicLayout = (LinearLayout) findViewById(R.id.ll_public);
		privateMessage = (TextView) findViewById(R.id.private_message);
		folderNameView = (TextView) findViewById(R.id.select_folder_name);
		publicPermissionView = (TextView) findViewById(R.id.public_permission);
		privatePermissionView = (TextView) findViewById(R.id.private_permission);
		managerView = (TextView) findViewById(R.id.select_doc_manager);
		readerView = (TextView) findViewById(R.id.select_doc_reader);
		groupView = (TextView) findViewById(R.id.select_doc_group);
		managerGrid = (GridView) findViewById(R.id.gridview_manager);
		readerGrid = (GridView) findViewById(R.id.gridview_reader);
		groupGrid = (GridView) findViewById(R.id.gridview_group);
		folderNameView.setOnClickListener(this);
		publicPermissionView.setOnClickListener(this);
		privatePermissionView.setOnClickListener(this);
		managerView.setOnClickListener(this);
		readerView.setOnClickListener(this);
		groupView.setOnClickListener(this);
		leftBtn.setOnClickListener(new ReleaseBackClickListener(this));
		rightBtn.setOnClickListener(new ReleaseConfirmClickListener(this));
		// Without a DocInfo, folderId stays 0.
		if (this.getIntent() != null) {
			docInfo = (DocInfo) this.getIntent().getSerializableExtra("info");
			if(docInfo!=null)
				folderId = docInfo.getFolderId();
		}
		new ReleaseDocLoadTask(this).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Public mode shows the public options, hides the private note and swaps the radio icons.
		case R.id.public_permission:
			permissionMode = 1;
			privateMessage.setVisibility(View.GONE);
			publicLayout.setVisibility(View.VISIBLE);
			Drawable drawable = getResources().getDrawable(R.drawable.radio_down);
			// setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
			// first or the icon won't show at its size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			publicPermissionView.setCompoundDrawables(drawable, null, null,
					null);
			Drawable normalDrawable = getResources().getDrawable(R.drawable.radio_normal);
			// The unselected icon is sized from the selected icon's minimum size, so both radios
			// match.
			normalDrawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			privatePermissionView.setCompoundDrawables(normalDrawable, null, null,
					null);
			break;
		case R.id.private_permission:
			permissionMode = 0;
			privateMessage.setVisibility(View.VISIBLE);
			publicLayout.setVisibility(View.GONE);
			drawable = getResources()
					.getDrawable(R.drawable.radio_down);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			privatePermissionView.setCompoundDrawables(drawable, null, null,
					null);
			normalDrawable = getResources().getDrawable(R.drawable.radio_normal);
			normalDrawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			publicPermissionView.setCompoundDrawables(normalDrawable, null, null,
					null);
			break;
		case R.id.select_folder_name:
			new AlertDialog.Builder(context).setTitle("选择文件夹名称:")
					.setSingleChoiceItems(folderNames, 0,
							new FolderChoiceListener(this)).show();
			break;
		case R.id.select_doc_manager:// 选择文档管理员
			Intent staffIntent = new Intent();
			// The manager and reader pickers are the same screen with the same extra; only the
			// request code, 100 or 200, tells their results apart.
			staffIntent.putExtra("classsn", "releasedoc");
			staffIntent.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(staffIntent, 100);
			break;
		case R.id.select_doc_reader:// 选择文档查阅人
			Intent readerIntent = new Intent();
			readerIntent.putExtra("classsn", "releasedoc");
			readerIntent
					.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(readerIntent, 200);
			break;
		case R.id.select_doc_group:
			Intent groupIntent = new Intent(context, ChooseMulGroupActivity.class);
			startActivityForResult(groupIntent, 300);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on requestCode, and only result code 20 from a picker is acted on.
		switch (requestCode) {
		case 100:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String staffIds = bundle.getString("staffs");
					List staffs = new ArrayList();
					// For example, "3,8" becomes ["3", "8"]; a null or empty string gives an empty
					// list, so the lookup returns no staff.
					if (null != staffIds && !"".equals(staffIds)) {
						String[] staffIdArr = staffIds.split(",");
						for (int i = 0; i < staffIdArr.length; i++) {
							staffs.add(staffIdArr[i]);
						}
					}
					managers = staffDao.getStaffsByIds(staffs);
					// With no staff found, the prompt text is shown again.
					if (managers.size() == 0) {
						managerView.setVisibility(View.VISIBLE);
					} else {
						managerGrid.setVisibility(View.VISIBLE);
						managerView.setVisibility(View.GONE);
						staffAdapter = new StaffAdapter(context);
						staffAdapter.setData(managers);
						managerGrid.setAdapter(staffAdapter);
						managerGrid
								.setOnItemClickListener(new ManagerItemClickListener(
										this));
					}
				}
			}
			break;
		case 200:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String staffIds = bundle.getString("staffs");
					List staffs = new ArrayList();
					if (null != staffIds && !"".equals(staffIds)) {
						String[] staffIdArr = staffIds.split(",");
						for (int i = 0; i < staffIdArr.length; i++) {
							staffs.add(staffIdArr[i]);
						}
					}
					readers = staffDao.getStaffsByIds(staffs);
					if (readers.size() == 0) {
						readerView.setVisibility(View.VISIBLE);
					} else {
						readerGrid.setVisibility(View.VISIBLE);
						readerView.setVisibility(View.GONE);
						staffAdapter = new StaffAdapter(context);
						staffAdapter.setData(readers);
						readerGrid.setAdapter(staffAdapter);
						readerGrid.setOnItemClickListener(new ReaderItemClickListener(this));
					}
				}
			}
			break;
		case 300:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String groupIds = bundle.getString("groupids");
					// Unlike the staff cases, an empty or missing "groupids" leaves groups and the
					// grid unchanged.
					if (null != groupIds && !"".equals(groupIds)) {
						List groupIdList = new ArrayList();
						String[] groupIdArr = groupIds.split(",");
						for (int i = 0; i < groupIdArr.length; i++) {
							groupIdList.add(groupIdArr[i]);
						}
						// Groups are resolved within the current user's company.
						groups = groupLoader.loadGroups(groupIdList,
								currentUser.getCompanyId());
						if (groups.size() == 0) {
							groupGrid.setVisibility(View.GONE);
							groupView.setVisibility(View.VISIBLE);
						} else {
							groupGrid.setVisibility(View.VISIBLE);
							groupAdapter = new GroupGridAdapter(
									context);
							groupAdapter.setData(groups);
							groupGrid.setAdapter(groupAdapter);
							groupGrid.setOnItemClickListener(new GroupItemClickListener(this));
						}
					}
				}
				 
			}
			break;
		}
	}

	

}
