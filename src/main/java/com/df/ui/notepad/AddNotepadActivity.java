/*
 * Screen for writing a new note. The user enters a title and content, can tick sharing, and can
 * pick staff through ShareStaffAdrBookListActivity. The confirm button packs these into a
 * NotepadInfo, which uploadNoteTask sends. Picked staff come back through onActivityResult with
 * request code 101 and result 20. They replace staffList and are shown in staffGrid, where tapping
 * one offers to remove it. staffList is shared by the picker result, the grid's remove dialog and
 * the confirm handler. After a successful upload the screen sets result 20 and closes; after a
 * failure it stays open and shows a toast.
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
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

public class AddNotepadActivity extends SwipeBackActivity implements View.OnClickListener {
	ImageView shareStaffButton;
	Context context;
	// 顶部
	private View topBar;
	private LinearLayout btnLeft;
	private LinearLayout btnRight;
	private TextView rightButtonText, titleText;
	// 新增记事
	private EditText titleEdit, contentEdit;
	private GridView staffGrid;
	private CheckBox shareCheck;
	
	/**
	 * Share type written into every new note; nothing in this class assigns it again, so it stays
	 * 0.
	 */
	int notepadType = 0;
	/**
	 * Staff currently chosen to share with, held as StaffInfo objects. It is null until the picker
	 * first returns, and each return replaces it with the picked set rather than merging.
	 */
	List staffList;
	StaffAdapter staffAdapter;
	private StaffDao staffManager;
	private NotepadInfo notepadInfo;
	/**
	 * staffIds is passed to addNotepad as it stands; staffNames receives the same comma-joined id
	 * string that goes into the note.
	 */
	String staffIds, contentText, titleText2 = "", staffNames = "";
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addnotepad);
		context = this;
		staffManager = new StaffDao(context);
		// 顶部
		topBar = findViewById(R.id.home_top);
		btnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		btnRight = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.add_notepad_title);
		rightButtonText.setText("确定");
		titleEdit = (EditText) findViewById(R.id.not_et_title);
		contentEdit = (EditText) findViewById(R.id.not_et_Content);
		staffGrid = (GridView) findViewById(R.id.gridview_note);
		shareCheck = (CheckBox) findViewById(R.id.cb_share);
		shareStaffButton = (ImageView) findViewById(R.id.img_add_share_staff);

		// 事件
		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		shareStaffButton.setOnClickListener(this);
		// The add-staff button is shown only while sharing is ticked; before the first toggle its
		// visibility comes from the layout.
		shareCheck.setOnCheckedChangeListener(this.shareCheckListener);
		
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
		// 101 is the request code used for both picker launches in this class, from the grid and
		// from the add-staff button.
		case 101:
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String ids = bundle.getString("staffs");// 选择的员工ID
					List s = new ArrayList();
					// Ids arrive as one comma-separated string, so "3,7" becomes ["3","7"]. A null
					// or empty string yields an empty list, which is still passed to
					// getStaffsByIds.
					if (ids != null && !"".equals(ids)) {
						String[] idArray = ids.split(",");
						for (int i = 0; i < idArray.length; i++) {
							s.add(idArray[i]);
						}
					}
					staffList = staffManager.getStaffsByIds(s);
					this.staffGrid.setVisibility(View.VISIBLE);
					// A fresh adapter is built for each new selection instead of updating the old
					// one, so the grid shows exactly the current staffList.
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setStaffs(staffList);
					this.staffGrid.setAdapter(staffAdapter);
					this.staffGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						// With no staff chosen, a tap opens the picker again. Otherwise it asks to
						// remove the staff at the tapped position. position is final so that the
						// confirm callback removes that same index.
						@Override
						public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
							/**
							 * 当点击头像时，选择添加员工头像 并在选择后匹配返回的员工头像信息
							 */
							if (staffList.size() == 0) {
								Intent in = new Intent(AddNotepadActivity.this, ShareStaffAdrBookListActivity.class);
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
										// After a removal the adapter is rebuilt from the
										// shortened list, so the positions of later taps match the
										// list again.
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
			// Empty content blocks the upload and shows a toast. The title may be left empty on
			// this screen.
			contentText = contentEdit.getText().toString();
			if("".equals(contentText)||contentText==null){
				ToastUtil.show(context,R.string.notepad_content_not_null);
			}else{
				titleText2 = titleEdit.getText().toString();
				notepadInfo = new NotepadInfo();
				notepadInfo.setTitle(titleText2);
				notepadInfo.setContent(contentText);
				notepadInfo.setShareType(notepadType);
				if (staffList != null) {
					if (staffList.size() > 0) {
						// Ids are joined with a trailing comma, which is then cut off: staff 3 and
						// 7 give "3,7," and then "3,7".
						StringBuffer staffnameb = new StringBuffer();
						for (int i = 0; i < staffList.size(); i++) {
							staffnameb.append(((StaffInfo) staffList.get(i)).getId()).append(",");
						}
						notepadInfo.setShareStaffIds(staffnameb.substring(0, staffnameb.length() - 1));
						staffNames = staffnameb.substring(0, staffnameb.length() - 1);
					} else {
						// If every picked staff was removed, no share ids are set and the grid is
						// hidden. If the picker never returned (null list), the share fields are
						// left untouched.
						this.staffGrid.setVisibility(View.GONE);
					}
				}
				// The upload runs only when a network is available; otherwise the typed note stays
				// on screen.
				if (NetworkUtil.isNetworkAvailable(context)) {
					new uploadNoteTask().execute();
				}else{
					ToastUtil.show(context, R.string.networkstatus_false);
				}
			}
			break;
		case R.id.img_add_share_staff:
			// 添加转发人
			Intent intent = new Intent();
			intent.putExtra("classsn", "addnotepad");
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent, 101);
			break;
		}
	}
	/***
	 * 上传记事
	 */
	private class uploadNoteTask extends AsyncTask<String, Integer, Integer> {
		@Override
		protected void onPreExecute() {
			// The loading dialog is kept in a field so that onPostExecute can dismiss it.
			progressDialog = new LoadingDialog(context);
			progressDialog.show();
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread; the returned count decides success in onPostExecute.
			return new NotepadHandle(context).addNotepad(notepadInfo, staffIds);
		}
		@Override
		protected void onPostExecute(Integer result) {
			progressDialog.dismiss();
			// Only a positive result counts as saved; null, zero or a negative value keeps the
			// screen open. Result 20 tells the caller that a note was added.
			if (result != null && result > 0) {
				ToastUtil.show(context, R.string.notepad_upload_success);
				AddNotepadActivity.this.setResult(20);
				finish();
			} else {
				ToastUtil.show(context, R.string.notepad_upload_failure);
			}
		}
	}
}
