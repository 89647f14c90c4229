/*
 * Form for adding or editing a bookmark, chosen by the "class" extra: 0 adds, 1 edits the
 * parcelable "mOneBook" and prefills the form. Saving checks the network, the chosen class, the
 * name and the address in that order, then starts SaveBookmarkTask or UpdateBookmarkTask for the
 * mode. Staff picked in ShareStaffAdrBookListActivity come back as a comma-separated id string.
 * They are looked up through StaffDao, shown in noteGrid and joined into staffIds. The class is
 * picked from a dialog listing classList, and the shared fields carry the form's state to the
 * helper listener and task classes.
 */
package com.df.ui.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.dao.StaffDao;
import com.df.bg.util.NetworkUtil;
import com.df.bg.util.parser.StaffListParser;
import com.df.bg.view.model.BookmarkInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ActbookmarkAdd extends BaseActivity implements View.OnClickListener {

	// 应用程序上下文
	Context context;
	private StaffDao staffDao;

	private View topBar;
	private LinearLayout leftButton, rightButton;
	private TextView topRightText;
	private TextView titleText;
	private EditText nameEdit;
	private EditText urlEdit;
	EditText remarkEdit;
	EditText openEdit;
	private GridView noteGrid;
	private CheckBox shareCheck;
	ImageView addShareStaffButton;
	private LinearLayout classLayout;
	/**
	 * Shown as the class dialog's items through an ArrayAdapter, which displays each item's
	 * toString().
	 */
	List classList;
	AlertDialog classDialog;

	List selectedStaffs;
	LinkedList pendingStaffList;

	BookmarkInfo bookmark;

	StaffAdapter staffAdapter;
	/**
	 * Set from the bookmark when editing; otherwise it starts at 1.
	 */
	int shareType = 1; // 1 表示共享
	/**
	 * 0 means no class chosen, and saving is refused until it changes.
	 */
	int classId;
	TextView classText;
	Dialog loadingDialog;
	private int mode;

	String bookmarkName;
	String bookmarkUrl;
	/**
	 * Comma-separated staff ids in reverse selection order, or null after an empty selection.
	 */
	String staffIds;

	// 初始化UI
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bookmark_add);
		context = this;

		// 初始化部门人员数据库
		staffDao = new StaffDao(context);

		classList = new ArrayList();
		new LoadClassListTask(this).execute();

		// Any value other than 0 or 1 leaves the layout's title, and saving then starts neither
		// task.
		mode = this.getIntent().getIntExtra("class", 0);

		// 绑定标题栏——取消，名称，保存
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		topRightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		if (mode == 0)
			titleText.setText("添加");
		else if (mode == 1)
			titleText.setText("编辑书签");

		topRightText.setText("确定");

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		// 绑定表单——名称，地址，备注，分类，分享
		nameEdit = (EditText) findViewById(R.id.sq_name);
		urlEdit = (EditText) findViewById(R.id.sq_url);
		remarkEdit = (EditText) findViewById(R.id.sq_remark);
		openEdit = (EditText) findViewById(R.id.et_open);
		classText = (TextView) findViewById(R.id.sq_class);
		shareCheck = (CheckBox) findViewById(R.id.sq_share);
		addShareStaffButton = (ImageView) findViewById(R.id.img_add_share_staff);
		noteGrid = (GridView) findViewById(R.id.gridview_note);
		classLayout = (LinearLayout) findViewById(R.id.linear_sq_class);

		addShareStaffButton.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		shareCheck.setOnCheckedChangeListener(shareCheckListener);

		// The bookmark is read only in edit mode; in add mode it stays null.
		if (mode == 1) {
			bookmark = this.getIntent().getParcelableExtra("mOneBook");
			fillForm();
		}

	}

	// 判断是否是编辑还是添加，若是编辑则需要填写表单
	private void fillForm() {
		// The bookmark's fields are used as they stand: getTags fills the remark box, getImageUrl
		// the class label, and getLastVisitTime is parsed as a staff list.
		if (bookmark != null) {

			nameEdit.setText(bookmark.getTitle());
			urlEdit.setText(bookmark.getUrl());
			remarkEdit.setText(bookmark.getTags());
			classText.setText(bookmark.getImageUrl());
			classId = bookmark.getFolderId();
			shareType = bookmark.getType();

			// The layout shows a new bookmark's state (shared); an unshared one unticks the box.
			if (shareType == 1) {
				shareCheck.setChecked(true);
				openEdit.setVisibility(View.GONE);
				addShareStaffButton.setVisibility(View.VISIBLE);
			} else {
				shareCheck.setChecked(false);
			}

			if (bookmark.getLastVisitTime() != null) {
				selectedStaffs = StaffListParser.parseStaffList(bookmark.getLastVisitTime());

				if (selectedStaffs.size() > 0) {

					noteGrid.setVisibility(View.VISIBLE);
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setData(selectedStaffs);
					noteGrid.setAdapter(staffAdapter);
					noteGrid.setOnItemClickListener(new NoteGridItemClickListener(
							this));

					// Each id is prepended, so the order is reversed. Example: staff ids 3, 5, 9
					// give "3", then "5,3", then "9,5,3".
					staffIds = String
							.valueOf(((StaffInfo) selectedStaffs.get(0)).getStaffId());
					for (int i = 1; i < selectedStaffs.size(); i++) {
						staffIds = String.valueOf(((StaffInfo) selectedStaffs
								.get(i)).getStaffId())
								+ "," + staffIds;
					}
				}
			} else {
				// A null staff string hides the grid. A string that parses to an empty list leaves
				// the grid as the layout set it.
				noteGrid.setVisibility(View.GONE);
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the result code, not the request code, so a result 20 from any launch is
		// handled. For that case data must be non-null.
		switch (resultCode) {
		case 20:
			Bundle b = data.getExtras();
			if (b != null) {
				String selectedStaffStr = b.getString("staffs");
				List selStaffIds = new ArrayList();

				// A null or empty string leaves the id list empty. The grid is still shown, with
				// no staff, and staffIds becomes null.
				if ((selectedStaffStr != null)
						&& (!"".equals(selectedStaffStr))) {
					String[] staffids = selectedStaffStr.split(",");
					for (int i = 0; i < staffids.length; i++)
						selStaffIds.add(staffids[i]);
				}

				selectedStaffs = staffDao.getStaffsByIds(selStaffIds);
				noteGrid.setVisibility(View.VISIBLE);
				staffAdapter = new StaffAdapter(context);
				staffAdapter.setData(selectedStaffs);
				noteGrid.setAdapter(staffAdapter);
				noteGrid.setOnItemClickListener(new StaffSelectResultGridListener(
						this));

				if (selectedStaffs.size() > 0) {
					staffIds = String
							.valueOf(((StaffInfo) selectedStaffs.get(0)).getStaffId());
					for (int i = 1; i < selectedStaffs.size(); i++) {
						staffIds = String.valueOf(((StaffInfo) selectedStaffs
								.get(i)).getStaffId())
								+ "," + staffIds;
					}
				} else {
					staffIds = null;
				}
			}

			break;

		}

	}

	// 处理button点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:// 返回按钮
			finish();
			break;

		case R.id.linear_btn_right: {

			bookmarkName = nameEdit.getText().toString();
			bookmarkUrl = urlEdit.getText().toString();

			// Only the first failing check shows its toast. Nothing is saved unless the network is
			// up and class, name and address are all set.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.networkstatus_false,
						Toast.LENGTH_SHORT).show();
			} else if (classId == 0) {
				Toast.makeText(context, "请选择工作分类！", Toast.LENGTH_SHORT).show();
			} else if (bookmarkName == null || "".equals(bookmarkName)) {
				Toast.makeText(context, "请输入书签名称！", Toast.LENGTH_SHORT).show();
			} else if (bookmarkUrl == null || "".equals(bookmarkUrl)) {
				Toast.makeText(context, "请输入书签地址！", Toast.LENGTH_SHORT).show();
			} else if (mode == 0) {
				new SaveBookmarkTask(this).execute();
			} else if (mode == 1) {
				new UpdateBookmarkTask(this).execute();
			}
			break;
		}

		case R.id.img_add_share_staff: {
			Intent intent = new Intent();
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			// The request code 201 is not checked on return; only the result code 20 matters.
			startActivityForResult(intent, 201);
			break;
		}

		case R.id.linear_sq_class: {
			// A new dialog and adapter are built on each tap, so the list shows whatever classList
			// holds at that moment.
			classDialog = new AlertDialog.Builder(context).create();
			classDialog.show();
			Window window = classDialog.getWindow();
			window.setContentView(R.layout.dialog_workselectnode);
			// 设置窗口里的内容
			ListView classView = (ListView) window
					.findViewById(R.id.selectnode_list);
			ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.simple_expandable_list_item_1, classList);
			classView.setAdapter(adapter);
			classView
					.setOnItemClickListener(new ClassSelectItemClickListener(
							this));
			break;
		}

		}
	}

	// 分享选项事件
	private CompoundButton.OnCheckedChangeListener shareCheckListener = new ShareCheckChangeListener(
			this);

	// 处理keyDown事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back press finishes the screen; repeats from a held key go to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
