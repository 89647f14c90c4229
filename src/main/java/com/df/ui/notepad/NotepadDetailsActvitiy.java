/*
 * Shows one note, identified by the "id" extra, and offers the note's creator edit, delete and add
 * actions. loadNote(0) first renders the copy from the local NotepadDao. When a network is
 * available it also starts LoadNoteTask, whose server copy replaces notepadInfo and is rendered
 * through loadNote(1) without another fetch. Editing goes through EditMyNotepadActivity with
 * request 1, and result 1 triggers a reload. Deleting runs DeleteTask, which removes the note on
 * the server and then from the local table before closing. The "rowindex" extra is sent with the
 * delete and handed back to the list as "position".
 */
package com.df.ui.notepad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.db.NotepadDao;
import com.df.bg.db.base.DatabaseManager;
import com.df.bg.util.DateFormatter;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.NotepadInfo;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.widget.LoadingDialog;
import com.df.ui.util.view.MyPersonInfoView;
import com.calretor.office.R;

public class NotepadDetailsActvitiy extends SwipeBackActivity implements View.OnClickListener {
	Context context;
	NotepadInfo notepadInfo;
	// 顶部
	private View topBar;
	private LinearLayout btnLeft;
	private LinearLayout btnRight;
	private TextView rightButton, titleText;
	// 记事详情
	private TextView staffNameText, noteTitleText, noteTimeText, noteContentText;
	private ImageView headIcon;
	private DisplayImageOptions imageOptions = ImageOptions.headIconOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	Dialog dialog;
	/**
	 * noteId and rowIndex both default to 0 when their extras are missing.
	 */
	int noteId, rowIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.inotepadinfo_details);
		context = this;
		Intent intent = this.getIntent();
		noteId = intent.getIntExtra("id", 0);
		rowIndex = intent.getIntExtra("rowindex", 0);
		// 顶部
		topBar = findViewById(R.id.home_top);
		btnLeft = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		btnRight = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightButton = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText(R.string.details_notepad);
		// The right button starts with no text; loadNote decides whether it is shown at all and
		// sets its icon.
		rightButton.setText("");
		btnLeft.setOnClickListener(this);

		// 详情
		noteTitleText = (TextView) findViewById(R.id.note_title);
		staffNameText = (TextView) findViewById(R.id.staff_name);
		noteTimeText = (TextView) findViewById(R.id.note_time);
		noteContentText = (TextView) findViewById(R.id.note_text);
		headIcon = (ImageView) findViewById(R.id.note_headicon);

		// 事件
		btnRight.setOnClickListener(this);
		headIcon.setOnClickListener(this);

		// 加载记事
		loadNote(0);
	}

	/**
	 * 显示记事；为 0 时先读取本地记录并在有网络时从服务器刷新
	 */
	final void loadNote(int index) {
		if (index == 0) {
			// The database manager is initialised before the local read that follows.
			DatabaseManager.init();
			notepadInfo = new NotepadDao(context).getNotepad(noteId);
		}
		if (notepadInfo != null) {
			// getCategory() holds the creator's StaffInfo. It supplies the head icon URL, the name
			// shown, and the id compared with the signed-in staff below.
			StaffInfo staff = notepadInfo.getCategory();
			String imageUrl = staff.getHeadIconUrl();
			String staffName = staff.getName();
			imageLoader.displayImage(imageUrl, headIcon, imageOptions, null);
			staffNameText.setText("创建者:" + staffName + " | ");
			// The creation time is formatted from getContent() and the body is read from
			// getUpdateTime(); the edit screen fills its content box from the same getter.
			noteTimeText.setText("创建时间：" + DateFormatter.format(notepadInfo.getContent()));
			noteTitleText.setText(notepadInfo.getTitle());
			noteContentText.setText(notepadInfo.getUpdateTime());
			// Only the note's creator sees the more button, which is the only way to reach edit
			// and delete on this screen.
			if (notepadInfo.getCategory().getId() == UserSession.getStaffId()) {
				rightButton.setVisibility(View.VISIBLE);
				rightButton.setBackgroundResource(R.drawable.ic_detail_more);
			} else {
				rightButton.setVisibility(View.GONE);
			}
		}
		// Only index 0 fetches from the server. LoadNoteTask then calls loadNote(1), so rendering
		// the server copy never starts another fetch.
		if (index == 0) {
			if (NetworkUtil.isNetworkAvailable(context)) {
				new LoadNoteTask().execute();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code, not the request code; 12 from a child is passed up and this
		// screen closes, and 1 (the editor saved the note) shows the note as saved.
		switch (resultCode) {
		case 1:
			loadNote(0);
			break;
		case 12:
			this.setResult(12, null);
			finish();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// This intent is used only by the head icon case; the dialog actions build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			if (notepadInfo == null) {
				break; // no note loaded: nothing to edit or delete
			}
			// The custom layout is set after show(), because show() installs the dialog's own
			// content, which would otherwise replace it.
			final AlertDialog editAlertDialog = new AlertDialog.Builder(context).create();
			editAlertDialog.show();
			Window window = editAlertDialog.getWindow();
			window.setContentView(R.layout.dialog_edit_delete);
			TextView tvEdit = (TextView) window.findViewById(R.id.tv_edit);
			TextView tvDelete = (TextView) window.findViewById(R.id.tv_delete);
			TextView tv_add = (TextView) window.findViewById(R.id.tv_add);
			tv_add.setVisibility(View.VISIBLE);
			tvEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NotepadDetailsActvitiy.this, EditMyNotepadActivity.class);
					intent.putExtra("notepadinfo", notepadInfo);
					// Uses request 1; a saved edit comes back as result 1 and triggers
					// loadNote(0), which reads the local copy again and refetches.
					startActivityForResult(intent, 1);// 编辑记事
					editAlertDialog.cancel();
				}
			});
			tvDelete.setOnClickListener(new View.OnClickListener() { // 删除
						@Override
						public void onClick(View v) {
							editAlertDialog.cancel();
							showDeleteDialog();
						}
					});
			tv_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The add screen is started without asking for a result, so adding a note does
					// not refresh this screen.
					Intent intent = new Intent(NotepadDetailsActvitiy.this, AddNotepadActivity.class);
					startActivity(intent);
					editAlertDialog.cancel();
				}
			});
			break;
		case R.id.note_headicon:
			if (notepadInfo == null) {
				break; // no note loaded: no creator to show
			}
			intent.setClass(context, MyPersonInfoView.class);
			// The creator's id is handed to MyPersonInfoView under "id".
			intent.putExtra("id", notepadInfo.getCategory().getId());
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 删除确认框
	 */
	private void showDeleteDialog() {
		// Uses the same show-then-set-content order as the more menu; only the ok button starts
		// the delete, and cancel just closes the dialog.
		final AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
		deleteDialog.show();
		Window window = deleteDialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_ok);
		TextView messageText = (TextView) window.findViewById(R.id.tv_message);
		TextView cancelText = (TextView) window.findViewById(R.id.tv_cancel);
		TextView okText = (TextView) window.findViewById(R.id.tv_ok);
		messageText.setText("确定删除？");
		cancelText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDialog.dismiss();
			}
		});
		okText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除记事
				new DeleteTask().execute();
				// Result 1 with the row position is set before the delete task ends; the task sets
				// it back to cancelled when the delete fails.
				Intent intent = new Intent(NotepadDetailsActvitiy.this, NotepadViewActivity.class);
				intent.putExtra("position", rowIndex);
				NotepadDetailsActvitiy.this.setResult(1, intent);
				deleteDialog.dismiss();
			}
		});
	}

	/**
	 * Fetches the server copy of noteId. A null result leaves the local copy on screen unchanged.
	 */
	private class LoadNoteTask extends AsyncTask<NotepadInfo, Integer, NotepadInfo> {
		NotepadInfo loadedNote;

		@Override
		protected NotepadInfo doInBackground(NotepadInfo... infos) {
			loadedNote = new NotepadHandle(context).getNotepad(noteId);
			return loadedNote;
		}

		@Override
		protected void onPostExecute(NotepadInfo result) {
			if (loadedNote != null) {
				notepadInfo = loadedNote;
				loadNote(1);
			}
		}
	}

	/**
	 * 删除记事任务
	 */
	class DeleteTask extends AsyncTask<String, Integer, NotepadInfo> {
		@Override
		protected void onPreExecute() {
			dialog = new LoadingDialog(context);
			dialog.show();
		}

		@Override
		protected NotepadInfo doInBackground(String... strings) {
			// Local rows with this id are removed only after the server reports success, so a
			// refused delete leaves both the server and the local copy in place.
			if (new NotepadHandle(context).deleteNotepad(notepadInfo.getId(), rowIndex)) {
				new NoteDao(context).deleteAll("id=?", new String[] { notepadInfo.getId() + "" });
				return notepadInfo;
			}
			return null;
		}
		@Override
		protected void onPostExecute(NotepadInfo result) {
			// A refused delete keeps the note on screen and tells the list nothing changed; after a
			// delete the result stays the one the confirm set (1 with the row position).
			if (result == null) {
				NotepadDetailsActvitiy.this.setResult(RESULT_CANCELED);
				dialog.dismiss();
				ToastUtil.show(context, "删除失败");
				return;
			}
			// On success the screen closes first, and the success toast is shown through the
			// stored context afterwards.
			if (dialog != null) {
				dialog.dismiss();
				finish();
				ToastUtil.show(context, R.string.notepad_delete_success);
			}
		}
	}

}
