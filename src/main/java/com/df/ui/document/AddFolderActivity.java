/*
 * Form for creating a folder or editing folder details or permissions. onCreate wires the header
 * and form views, and prefills from the "folder_info" and "info" intent extras, turning parsed
 * staff lists into comma-separated id strings. The public/private toggles set publicFlag,
 * permissionType and folderType and swap the radio drawables. The picker buttons start a staff
 * picker with request codes 100 (managers) and 200 (readers) and a group picker with 300.
 * onActivityResult turns the returned id string into lists shown in the matching grids. The left
 * and right header areas get BackClickListener and RightClickListener built with this activity.
 */
package com.df.ui.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.data.GroupLoader;
import com.df.bg.dao.StaffDao;
import com.df.bg.util.json.DocJsonParser;
import com.df.bg.view.model.DocInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddFolderActivity extends SwipeBackActivity implements
		View.OnClickListener {

	/**
	 * 标题控件
	 */
	TextView titleView;
	/**
	 * Filled from the "folder_info" extra; non-null puts the form in edit-folder mode with the
	 * folder's name and manager and reader ids.
	 */
	DocInfo folderInfo;

	/**
	 * Filled from the "info" extra; non-null puts the form in edit-permission mode and shows the
	 * group row.
	 */
	DocInfo permissionInfo;

	Context context;

	private LinearLayout leftButtonLayout;

	/**
	 * 公开权限组件
	 */
	private LinearLayout publicLayout;

	private TextView privateMessage;

	/**
	 * 文件夹名编辑
	 */
	EditText folderNameEdit;

	/**
	 * 公司公开按钮
	 */
	private TextView publicPermissionView;

	/**
	 * 私有按钮
	 */
	private TextView privatePermissionView;

	/**
	 * 管理员选择按钮
	 */
	private TextView managerSelectView;

	/**
	 * 查看人选择按钮
	 */
	private TextView readerSelectView;

	/**
	 * 可检索分组选择按钮
	 */
	private TextView groupSelectView;

	/**
	 * 管理员网格
	 */
	private GridView managerGrid;

	/**
	 * 查看人网格
	 */
	private GridView readerGrid;

	/**
	 * 分组网格
	 */
	private GridView groupGrid;

	/**
	 * 成员适配器
	 */
	StaffAdapter staffAdapter;

	GroupGridAdapter groupAdapter;

	private StaffDao staffService;

	private GroupLoader groupService;

	private RelativeLayout groupLayout;

	private LinearLayout rightButtonLayout;

	String folderKey;

	/**
	 * 管理员列表
	 */
	List managerList = new ArrayList();

	/**
	 * 查看人列表
	 */
	List readerList = new ArrayList();

	/**
	 * 可检索分组列表
	 */
	List groupList = new ArrayList();

	/**
	 * 公开标志
	 */
	int publicFlag = 1;

	String draftName = "";
	String draftDesc = "";
	String draftPath = "";

	/**
	 * 管理员ID字符串（用“,”分割）
	 */
	String folderManagerIds = "";

	/**
	 * 查看人字符串（用”,"分割）
	 */
	String folderReaderIds = "";

	/**
	 * 记录管理员ID字符串
	 */
	String managerIds = "";

	/**
	 * 记录查看人ID字符串
	 */
	String readerIds = "";

	/**
	 * 分组ID字符串
	 */
	String groupIds = "";

	/**
	 * Set to 1 each time any picker is launched.
	 */
	int pickerOpened = 0;

	/**
	 * 0 after the private toggle, 1 after the public toggle; in permission mode it starts from
	 * permissionInfo.
	 */
	int permissionType;

	/**
	 * Set together with permissionType by the toggles, but prefilled from folderInfo instead.
	 */
	int folderType;
	                           

	/**
	 * These lists start empty, so the size checks in onCreate are safe when no extras are given.
	 */
	private LinkedList managerUsers = new LinkedList();
	private LinkedList readerUsers = new LinkedList();
	private LinkedList groupUsers = new LinkedList();
	private LinkedList folderManagerUsers = new LinkedList();
	private LinkedList folderReaderUsers = new LinkedList();

	/** 头部视图 **/

	private View homeTop;

	/**
	 * 收到返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes match the launches in onClick: 100 managers, 200 readers, 300 groups; only
		// result code 20 is handled and any other result leaves the lists unchanged.
		switch (requestCode) {
		// 管理员返回处理
		case 100:
			if (20 == resultCode) {
				Bundle extras = data.getExtras();

				if (extras != null) {

					String ids = extras.getString("staffs");
					// 指定传递参数
					List idList = new ArrayList();
					// Example: "3,7,12" gives ["3","7","12"]; "3,7," gives only two parts because
					// split drops trailing empty strings; null or "" gives an empty id list.
					if (ids != null && !("".equals(ids))) {
						String[] idParts = ids.split(",");

						for (int i = 0; i < idParts.length; i++) {
							idList.add(idParts[i]);
						}
					}

					// The new list replaces the earlier manager selection instead of adding to it,
					// and the grid is hidden when it is empty.
					managerList = staffService.getStaffs(idList);

					if (managerList.size() == 0) {
						managerGrid.setVisibility(View.GONE);
					} else {
						managerGrid.setVisibility(View.VISIBLE);
						// A fresh adapter is made per result, so staffAdapter refers to whichever
						// of the manager or reader grids was updated last.
						staffAdapter = new StaffAdapter(context);
						staffAdapter.setData(managerList);
						managerGrid.setAdapter(staffAdapter);
						managerGrid
								.setOnItemClickListener(new ManagerItemClickListener(
										this));

					}
				}
			}
			break;
		// 查看人返回处理
		case 200:
			if (20 == resultCode) {
				Bundle extras = data.getExtras();

				if (extras != null) {

					String ids = extras.getString("staffs");
					// 指定传递参数
					List idList = new ArrayList();
					if (ids != null && !("".equals(ids))) {
						String[] idParts = ids.split(",");

						for (int i = 0; i < idParts.length; i++) {
							idList.add(idParts[i]);
						}
					}

					// Reader results follow the same path as managers but fill readerList and
					// readerGrid.
					readerList = staffService.getStaffs(idList);
					if (readerList.size() == 0) {
						readerGrid.setVisibility(View.GONE);
					} else {
						readerGrid.setVisibility(View.VISIBLE);
						staffAdapter = new StaffAdapter(context);
						staffAdapter.setData(readerList);
						readerGrid.setAdapter(staffAdapter);
						readerGrid
								.setOnItemClickListener(new ReaderItemClickListener(
										this));

					}
				}
			}
			break;
		// 分组返回处理
		case 300:
			if (20 == resultCode) {
				Bundle extras = data.getExtras();

				if (extras != null) {

					// The group picker returns its ids under "groupids" rather than "staffs".
					String ids = extras.getString("groupids");
					// 指定传递参数
					List idList = new ArrayList();
					if (ids != null && !("".equals(ids))) {
						String[] idParts = ids.split(",");

						for (int i = 0; i < idParts.length; i++) {
							idList.add(idParts[i]);
						}
					}

					// Groups are resolved for the current user's id.
					groupList = groupService.getGroups(idList, currentUser.getUserId());
					if (groupList.size() == 0) {
						groupGrid.setVisibility(View.GONE);
					} else {
						groupGrid.setVisibility(View.VISIBLE);
						groupAdapter = new GroupGridAdapter(context);
						groupAdapter.setData(groupList);
						groupGrid.setAdapter(groupAdapter);
						groupGrid
								.setOnItemClickListener(new GroupItemClickListener(
										this));

					}
				}
			}
			break;
		}

	}

	/**
	 * 点击响应事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 私有权限设置
		case R.id.private_permission:
			// Private mode clears all three flags, shows the private message and hides the public
			// options.
			this.publicFlag = 0;
			this.permissionType = 0;
			this.folderType = 0;

			privateMessage.setVisibility(View.VISIBLE);
			publicLayout.setVisibility(View.GONE);
			// The checked drawable goes on the private option and the normal one on the public
			// option.
			Drawable rightPermission = getResources().getDrawable(
					R.drawable.radio_down);
			// / 这一步必须要做,否则不会显示.
			rightPermission.setBounds(0, 0, rightPermission
					.getMinimumWidth(), rightPermission.getMinimumHeight());
			privatePermissionView.setCompoundDrawables(rightPermission, null,
					null, null);
			
			Drawable leftPermission = getResources().getDrawable(
					R.drawable.radio_normal);
			// Both drawables take their bounds from the checked drawable's minimum size.
			leftPermission.setBounds(0, 0, rightPermission
					.getMinimumWidth(), rightPermission.getMinimumHeight());
			publicPermissionView.setCompoundDrawables(leftPermission, null,
					null, null);
			break;

		// 公司权限设置
		case R.id.public_permission:
			// Public mode sets all three flags to 1 and reverses the visibility and drawables of
			// the private case.
			this.publicFlag = 1;

			this.permissionType = 1;
			this.folderType = 1;

			privateMessage.setVisibility(View.GONE);
			publicLayout.setVisibility(View.VISIBLE);
			Drawable leftpublicPermission = getResources().getDrawable(
					R.drawable.radio_down);
			// / 这一步必须要做,否则不会显示.
			leftpublicPermission.setBounds(0, 0, leftpublicPermission
					.getMinimumWidth(), leftpublicPermission
					.getMinimumHeight());
			publicPermissionView.setCompoundDrawables(leftpublicPermission,
					null, null, null);
			
			Drawable rightPrivatePermission = getResources().getDrawable(
					R.drawable.radio_normal);
			rightPrivatePermission.setBounds(0, 0, leftpublicPermission
					.getMinimumWidth(), leftpublicPermission
					.getMinimumHeight());
			
			privatePermissionView.setCompoundDrawables(rightPrivatePermission,
					null, null, null);
			break;

		// 管理员选择权限
		case R.id.select_doc_manager:
			// The manager and reader pickers open the same activity with the same "classsn" extra;
			// only the request code tells their results apart.
			this.pickerOpened = 1;
			Intent pickManagerIntent = new Intent();
			pickManagerIntent.putExtra("classsn", "addfolder");

			pickManagerIntent.setClass(AddFolderActivity.this,
					ShareStaffAdrBookListActivity.class);

			startActivityForResult(pickManagerIntent, 100);
			break;
		// 查看人选择权限
		case R.id.select_doc_reader:
			this.pickerOpened = 1;
			Intent pickReaderIntent = new Intent();
			pickReaderIntent.putExtra("classsn", "addfolder");

			pickReaderIntent.setClass(AddFolderActivity.this,
					ShareStaffAdrBookListActivity.class);

			startActivityForResult(pickReaderIntent, 200);
			break;
		// 可检索分组选择权限
		case R.id.select_doc_group:
			this.pickerOpened = 1;

			// The group picker is started with request code 300 and takes no extras.
			Intent mulIntent = new Intent(context, ChooseMulGroupActivity.class);
			startActivityForResult(mulIntent, 300);

			break;

		default:
			break;
		}

	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the activity with ExitApplication.
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.addfolder);

		context = this;
		staffService = new StaffDao(context);
		groupService = new GroupLoader(context);

		// Header controls are looked up inside the home_top view.
		homeTop = this.findViewById(R.id.home_top);

		leftButtonLayout = (LinearLayout) homeTop
				.findViewById(R.id.linear_btn_left);

		 rightButtonLayout = (LinearLayout) homeTop
		 .findViewById(R.id.linear_btn_right);
		 
		titleView = (TextView) homeTop.findViewById(R.id.top_title);
		titleView.setText(R.string.create_folder);
		
	
		publicLayout = (LinearLayout) this.findViewById(R.id.ll_public);
		privateMessage = (TextView) this.findViewById(R.id.private_message);
		folderNameEdit = (EditText) this.findViewById(R.id.folder_name);
		
		
		
		
		publicPermissionView = (TextView) this
				.findViewById(R.id.public_permission);
		privatePermissionView = (TextView) this
				.findViewById(R.id.private_permission);
		managerSelectView = (TextView) this
				.findViewById(R.id.select_doc_manager);
		readerSelectView = (TextView) this.findViewById(R.id.select_doc_reader);
		groupSelectView = (TextView) this.findViewById(R.id.select_doc_group);
		groupLayout = (RelativeLayout) this.findViewById(R.id.rl_group);
		managerGrid = (GridView) this.findViewById(R.id.gridview_manager);
		readerGrid = (GridView) this.findViewById(R.id.gridview_reader);
		groupGrid = (GridView) this.findViewById(R.id.gridview_group);

		publicPermissionView.setOnClickListener(this);
		privatePermissionView.setOnClickListener(this);
		managerSelectView.setOnClickListener(this);
		readerSelectView.setOnClickListener(this);
		groupSelectView.setOnClickListener(this);
		
		leftButtonLayout.setOnClickListener(new BackClickListener(this));
		
		 rightButtonLayout.setOnClickListener(new RightClickListener(this));

		Intent intent = getIntent();
		if (intent != null) {
			// Edit-folder prefill: manager and reader ids are rebuilt from the folder's JSON staff
			// lists.
			this.folderInfo = (DocInfo) intent
					.getSerializableExtra("folder_info");
			if (folderInfo != null) {
				folderManagerUsers = DocJsonParser.parseStaffs(folderInfo.getFolderManagers());
				folderReaderUsers = DocJsonParser.parseStaffs(folderInfo.getFolderReaders());

				// 记录管理员字符串
				if (folderManagerUsers.size() > 0) {
					// Appends each id with a trailing comma and then drops the last character: ids
					// 5 and 9 give "5,9," and then "5,9"; the size check keeps the builder from
					// being empty.
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < folderManagerUsers.size(); i++) {
						sb.append(((StaffInfo) folderManagerUsers.get(i))
								.getId());

						sb.append(",");
					}

					this.folderManagerIds = sb.substring(0, sb.length() - 1);
				}

				// 记录查看人字符串
				if (folderReaderUsers.size() > 0) {
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < folderReaderUsers.size(); i++) {
						sb.append(((StaffInfo) folderReaderUsers.get(i))
								.getId());

						sb.append(",");
					}

					this.folderReaderIds = sb.substring(0, sb.length() - 1);
				}

				// In edit-folder mode folderType comes from the folder and the title changes to
				// edit folder.
				folderType = folderInfo.getPermission();
				titleView.setText("修改文件夹");
				folderNameEdit.setText(folderInfo.getFolderName());
			}
			// The two extras are checked independently; if both are present, the permission title
			// and name set later replace the folder ones.
			permissionInfo = (DocInfo) intent.getSerializableExtra("info");
			if (permissionInfo != null) {
				managerUsers = DocJsonParser.parseStaffs(permissionInfo.getManagers());
				readerUsers = DocJsonParser.parseStaffs(permissionInfo.getReaders());
				// Group entries are parsed as StaffInfo too, and their getId values become
				// groupIds.
				groupUsers = DocJsonParser.parseStaffs(permissionInfo.getGroups());

				// 记录管理员字符串
				if (managerUsers.size() > 0) {
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < managerUsers.size(); i++) {
						sb.append(((StaffInfo) managerUsers.get(i))
								.getId());

						sb.append(",");
					}

					this.managerIds = sb.substring(0, sb.length() - 1);
				}

				// 记录查看人字符串
				if (readerUsers.size() > 0) {
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < readerUsers.size(); i++) {
						sb.append(((StaffInfo) readerUsers.get(i))
								.getId());

						sb.append(",");
					}

					this.readerIds = sb.substring(0, sb.length() - 1);
				}
				// 记录分组字符串
				if (groupUsers.size() > 0) {
					StringBuilder sb = new StringBuilder();

					for (int i = 0; i < groupUsers.size(); i++) {
						sb.append(((StaffInfo) groupUsers.get(i))
								.getId());

						sb.append(",");
					}

					this.groupIds = sb.substring(0, sb.length() - 1);
				}
				permissionType = permissionInfo.getPermission();
				// The group row is shown only in permission mode.
				groupLayout.setVisibility(View.VISIBLE);
				titleView.setText("修改权限");
				// 设置编辑框
				folderNameEdit.setText(permissionInfo.getName());

			}
			
		}
	}

}
