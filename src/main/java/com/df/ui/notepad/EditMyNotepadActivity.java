/*
 * Screen for changing an existing note passed in as the "notepadinfo" extra. It fills the title
 * and content boxes from that object, lets the user change the share list through
 * ShareStaffAdrBookListActivity, and uploads the edited object with uploadNoteTask. The picker
 * receives the current content and may hand back new content together with staff ids.
 * onActivityResult can therefore overwrite the content box before it refreshes staffList and the
 * grid. On success the screen returns result 1 with the note id, which NotepadDetailsActvitiy
 * handles by reloading the note; on failure the screen stays open.
 */
package com.df.ui.notepad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.dao.StaffDao;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

public class EditMyNotepadActivity extends SwipeBackActivity implements View.OnClickListener {
	Context context;
	NotepadInfo notepadInfo;
	// 顶部
	private View topBar;
	private LinearLayout btnLeft;
	private LinearLayout btnRight;
	private TextView titleText;
	// 编辑记事
	private EditText titleEdit, contentEdit;
	/**
	 * openEdit is visible only when the loaded note's status is 0, and hidden for any other
	 * status.
	 */
	EditText openEdit;
	private GridView staffGrid;
	private CheckBox shareCheck;
	ImageView shareStaffButton;
	List staffList;
	StaffAdapter staffAdapter;
	private StaffDao staffManager;
	String staffIds;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.editnotepad);
		context = this;
		staffManager = new StaffDao(context);
		// 顶部
		topBar = findViewById(R.id.home_top);
		btnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		btnRight = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.edit_notepad_title);
		// 记事
		contentEdit = (EditText) findViewById(R.id.not_et_Content);
		shareCheck = (CheckBox) findViewById(R.id.cb_share);
		openEdit = (EditText) findViewById(R.id.et_open);
		staffGrid = (GridView) findViewById(R.id.gridview_notepad);
		titleEdit = (EditText) findViewById(R.id.not_et_title);
		shareStaffButton = (ImageView) findViewById(R.id.img_edit_share_staff);

		// 事件
		btnLeft.setOnClickListener(this);
		shareStaffButton.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		shareCheck.setOnCheckedChangeListener(this.shareCheckListener);

		// 载入待编辑的记事
		notepadInfo = getIntent().getParcelableExtra("notepadinfo");
		String staffName = notepadInfo.getCreateTime();
		titleEdit.setText(notepadInfo.getTitle());
		// The content box is filled from getUpdateTime(), the same getter the detail screen uses
		// to show the note body.
		contentEdit.setText(notepadInfo.getUpdateTime());
		// Status 0 starts with sharing unticked, shows openEdit and hides the add-staff button;
		// any other status does the reverse. The check listener is already set, so setChecked also
		// drives the button's visibility.
		if (notepadInfo.getStatus() == 0) {
			shareCheck.setChecked(false);
			openEdit.setVisibility(View.VISIBLE);
			shareStaffButton.setVisibility(View.GONE);
		} else {
			shareCheck.setChecked(true);
			openEdit.setVisibility(View.GONE);
			shareStaffButton.setVisibility(View.VISIBLE);
		}
		if (!"".equals(staffName)) {
		}
	}

	
	/**
	 * 转发选项响应事件
	 */
	private CompoundButton.OnCheckedChangeListener shareCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				shareStaffButton.setVisibility(View.VISIBLE);
			} else {
				shareStaffButton.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 101:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// 获取转发内容
					String content = bundle.getString("content");
					// Content is taken back only when it is non-empty, so a picker that returns no
					// content keeps what the user typed.
					if (!"".equals(content) && content != null) {
						contentEdit.setText(content);
					}
					// Ids are parsed the same way as when adding, so "3,7" becomes ["3","7"]. The
					// picked set replaces staffList instead of adding to it.
					String ids = bundle.getString("staffs");// 选择的员工ID
					List s = new ArrayList();
					if (ids != null && !"".equals(ids)) {
						String[] idArray = ids.split(",");
						for (int i = 0; i < idArray.length; i++) {
							s.add(idArray[i]);
						}
					}
					staffList = staffManager.getStaffsByIds(s);
					this.staffGrid.setVisibility(View.VISIBLE);
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setStaffs(staffList);
					this.staffGrid.setAdapter(staffAdapter);
					this.staffGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// With an empty list, a tap opens the picker again. Otherwise a confirm
						// dialog removes the staff at the tapped position and rebuilds the adapter
						// from the shortened list, so later positions line up with it.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long iid) {
							/**
							 * 当点击头像时，选择添加员工头像 并在选择后匹配返回的员工头像信息
							 */
							if (staffList.size() == 0) {
								Intent in = new Intent(EditMyNotepadActivity.this, ShareStaffAdrBookListActivity.class);
								in.putExtra("classsn", "addnotepad");
								startActivityForResult(in, 101);
							} else {
								AlertDialog.Builder editAlertDialog = new AlertDialog.Builder(context);
								editAlertDialog.setMessage("确定删除该转发者？");
								editAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (staffList != null) {
											staffList.remove(position);
										}
										staffAdapter = new StaffAdapter(context);
										staffAdapter.setStaffs(staffList);
										staffGrid.setAdapter(staffAdapter);
										dialog.dismiss();
									}
								});
								editAlertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								editAlertDialog.show();
							}
						}
					});
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			this.finish();
			break;
		case R.id.linear_btn_right:
			// 上传记事
			String noteContent = contentEdit.getText().toString();
			// Both content and title must be non-empty here. Whichever is missing shows its own
			// toast, and nothing is sent.
			if ("".equals(noteContent) || noteContent == null) {
				ToastUtil.show(context, R.string.notepad_content_not_null);
			} else {
				String noteTitle = titleEdit.getText().toString();
				if ("".equals(noteTitle) || noteTitle == null) {
					ToastUtil.show(context, R.string.notepad_title_not_null);
				} else {
					// The loaded object is changed in place, so its id and other fields travel
					// unchanged into updateNotepad.
					notepadInfo.setTitle(noteTitle);
					notepadInfo.setContent(noteContent);
					// 转发人
					if (staffList != null) {
						// With staff picked, share type 0 is set and the ids are joined, for
						// example "3,7," trimmed to "3,7". An emptied list sets share type 1 and
						// hides the grid. A null list, when the picker never returned, leaves both
						// fields as they were loaded.
						if (staffList.size() > 0) {
							notepadInfo.setShareType(0);
							StringBuffer staffnameb = new StringBuffer();
							for (int i = 0; i < staffList.size(); i++) {
								staffnameb.append(((StaffInfo) staffList.get(i))
										.getId()).append(",");
							}
							notepadInfo.setShareStaffIds(
									staffnameb.substring(0, staffnameb.length() - 1));
						} else {
							notepadInfo.setShareType(1);
							this.staffGrid.setVisibility(View.GONE);
						}
					}
					// The upload starts without a network check.
					new uploadNoteTask().execute();
				}
			}
			break;
		case R.id.img_edit_share_staff:
			// 添加转发人
			String content = contentEdit.getText().toString();
			// The current content goes to the picker so that it can come back as the "content"
			// extra in onActivityResult.
			Intent intent = new Intent();
			intent.putExtra("content", content);
			intent.putExtra("classsn", "addnotepad");
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent, 101);
			break;
		}
	}

	/***
	 * 上传记事
	 */
	class uploadNoteTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
		}
		@Override
		protected Integer doInBackground(String... strings) {
			// Runs off the UI thread; a count above zero means the server saved the change.
			int result = new NotepadHandle(context).updateNotepad(notepadInfo, staffIds);
			return result;
		}
		@Override
		protected void onPostExecute(Integer result) {
			progressDialog.dismiss();
			if (result != null && result > 0) {
				ToastUtil.show(context, R.string.notepad_upload_success);
				// Result 1 with the note id in the "id" extra is what the detail screen's
				// onActivityResult reacts to, by reloading the note.
				Intent i = new Intent(EditMyNotepadActivity.this, NotepadDetailsActvitiy.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", notepadInfo.getId());
				i.putExtras(bundle);
				setResult(1, i);
				finish();
			} else {
				ToastUtil.show(context, R.string.notepad_upload_failure);
			}
		}
	}
}
