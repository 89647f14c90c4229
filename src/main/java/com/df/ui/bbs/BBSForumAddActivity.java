/*
 * Runs the screen for creating a forum board. It collects a name, an intro, a sort number,
 * optional moderators and a required icon. startImagePick opens a gallery chooser with request
 * code 2. That result launches a square crop written to a timestamped file, and the crop result
 * (code 0) is handled by CropImageThread on its own thread. Moderators come back from
 * ShareStaffAdrBookListActivity under request 100 and are shown in managerGrid. The confirm button
 * validates the form into the fields forumName, forumIntro, staffIds and orderNum, then starts
 * AddForumTask with this activity.
 */
package com.df.ui.bbs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.bg.dao.StaffDao;
import com.df.bg.util.InputValidator;
import com.df.bg.view.model.StaffInfo;
import com.df.ui.notepad.ShareStaffAdrBookListActivity;
import com.df.ui.notepad.StaffAdapter;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.FileExtUtils;
import com.df.ui.util.ToastUtil;
import com.df.ui.util.UriUtils;
import com.calretor.office.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class BBSForumAddActivity extends SwipeBackActivity implements
		View.OnClickListener {

	/**
	 * Absolute folder on external storage where cropped icons are written, built once when the
	 * class loads.
	 */
	private final static String imageDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/18bg" + "/Pictures/";

	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView titleText;
	private TextView rightButtonText;
	Context context;

	private EditText forumNameEdit;
	private EditText introEdit;

	private RelativeLayout managerLayout;
	private TextView managerText;
	private GridView managerGrid;
	StaffAdapter staffAdapter;
	private EditText orderEdit;

	/* 头像文件 */
	String cropPath;
	File cropFile;
	private Uri cropUri;
	Bitmap bitmap;

	ImageView facePic;
	private Button uploadButton;

	/** 加载提示框 **/
	Dialog progressDialog;
	Dialog loadingDialog;

	/**
	 * Holds StaffInfo objects loaded by staffDao; onClick casts each element to StaffInfo.
	 */
	List selectedStaffs = new ArrayList();
	String forumName = "";
	String forumIntro = "";
	/**
	 * Comma-joined moderator ids, for example "3,7"; onClick rebuilds it and an empty selection
	 * clears it.
	 */
	String staffIds = "";
	int orderNum = 0;

	/* 获取单位下面所有人员 */
	private StaffDao staffDao;

	// 从系统相册选择图片，返回后进行裁剪
	static void startImagePick(BBSForumAddActivity activity) {
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE and an image type asks for a picture that can
		// be opened as a stream; request code 2 routes the answer to the gallery branch of
		// onActivityResult.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		activity.startActivityForResult(
				Intent.createChooser(intent, "选择图片"), 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		switch (requestCode) {
		case 2: // 相册选择返回
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				// 裁剪图片
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				Uri outputUri;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					File dir = new File(imageDir);
					if (!dir.exists())
						dir.mkdirs();
					// The second-level timestamp names the crop file, for example
					// osc_crop_<timestamp>.jpg, so picks made in different seconds do not
					// overwrite each other.
					String timeString = new SimpleDateFormat("yyyyMMddHHmmss")
							.format(new Date());
					// A direct path is tried first; when it is empty the content provider is
					// queried, and the path is used only to keep the source file's extension.
					String path = UriUtils.getPath(uri);
					if (InputValidator.isEmpty(path)) {// 系统图库
						path = UriUtils.queryPath(this, uri);
					}
					String ext = FileExtUtils.getExtension(path);
					// Falls back to jpg when the resolved path has no extension.
					if (InputValidator.isEmpty(ext)) {
						ext = "jpg";
					}
					String fileName = "osc_crop_" + timeString + "." + ext;
					cropPath = imageDir + fileName;
					cropFile = new File(cropPath);

					// cropUri is passed as EXTRA_OUTPUT, so the crop activity writes its result to
					// cropFile.
					cropUri = Uri.fromFile(cropFile);
					outputUri = cropUri;
				} else {
					ToastUtil.showToast(context,
							"无法保存上传的头像，请检查SD卡是否挂载");
					// Without mounted storage the crop still starts, but with a null output
					// target.
					outputUri = null;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
				intent.putExtra("crop", "true");
				// A 1:1 frame and 200x200 output, with scaleUpIfNeeded, so smaller pictures are
				// also enlarged to the full square.
				intent.putExtra("aspectX", 1);// 裁剪框比例
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 200);// 输出图片大小
				intent.putExtra("outputY", 200);
				intent.putExtra("scale", true);
				intent.putExtra("scaleUpIfNeeded", true);
				startActivityForResult(intent, 0);
			}
			break;
		case 0: { // 裁剪返回
			if (resultCode == RESULT_OK) {
				// The progress dialog is shown only when it has been set, before the crop result
				// is processed.
				if (progressDialog != null) {
					progressDialog.show();
				}
				// CropImageThread is started as a separate thread with this activity and a
				// CropResultHandler bound to it.
				new CropImageThread(this, new CropResultHandler(this))
				.start();
			}
		}
			break;

		case 100: // 选择版主返回
			// Result code 20 from the picker means a selection was returned; any other code keeps
			// the current moderators.
			if (20 == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The "staffs" extra is a comma-separated id string, so "4,9" becomes
					// ["4","9"]; a null or empty string yields an empty id list.
					String ids = bundle.getString("staffs");

					List idList = new ArrayList();
					if (ids != null && !"".equals(ids)) {
						String[] idParts = ids.split(",");
						for (int i = 0; i < idParts.length; i++) {
							idList.add(idParts[i]);
						}
					}
					// The DAO result replaces the whole previous selection.
					selectedStaffs = staffDao.queryStaffs(idList);
					// An empty selection hides the grid and clears staffIds. The earlier adapter is
					// left as it was.
					if (selectedStaffs.size() == 0) {
						staffIds = "";
						managerGrid.setVisibility(View.GONE);
						return;
					} else {
						managerGrid.setVisibility(View.VISIBLE);
					}
					// A fresh adapter is built on each non-empty return, so the grid shows exactly
					// the latest selection.
					staffAdapter = new StaffAdapter(context);
					staffAdapter.setData(selectedStaffs);
					managerGrid.setAdapter(staffAdapter);
					managerGrid.setOnItemClickListener(new ManagerItemClickListener(this));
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
		case R.id.linear_btn_right:
			// Checks run in the order name, sort number, moderators, intro and icon; the first
			// failure shows a toast and returns without starting AddForumTask.
			forumName = forumNameEdit.getText().toString().trim();
			if (forumName == null || "".equals(forumName)) {
				ToastUtil.showToast(context, "板块名称不能为空");
				return;
			}
			String order = orderEdit.getText().toString().trim();
			if (order == null || "".equals(order)) {
				ToastUtil.showToast(context, "请输入排序字段,数字越小，排列越靠前");
				return;
			}
			try {
				// Text that is not a whole number, or lies outside the int range, lands in the
				// catch and gets the same prompt as an empty field.
				orderNum = Integer.parseInt(order);
			} catch (NumberFormatException e) {
				ToastUtil.showToast(context, "请输入排序字段,数字越小，排列越靠前");
				return;
			}
			// With no moderators selected, staffIds keeps whatever value it last had.
			if (selectedStaffs.size() > 0) {
				StringBuilder staffBuilder = new StringBuilder();
				for (int i = 0; i < selectedStaffs.size(); i++) {
					StaffInfo staffInfo = (StaffInfo) selectedStaffs.get(i);
					staffBuilder.append(staffInfo.getStaffId()).append(
							",");
				}
				// Drops the trailing comma, so "3,7," becomes "3,7".
				staffIds = staffBuilder.substring(0,
						staffBuilder.length() - 1);
			}
			forumIntro = introEdit.getText().toString().trim();
			// bitmap has to be filled by the crop flow before the form can be submitted.
			if (bitmap == null) {
				ToastUtil.showToast(context, "请选择板块显示图标~");
				return;
			}
			new AddForumTask(this).execute();
			break;
		case R.id.rl_select_forum_manager:
			Intent intent = new Intent();
			// The "classsn" extra tells the staff picker it was opened from this screen; its
			// result comes back under request 100.
			intent.putExtra("classsn", "addforum");
			intent.setClass(context, ShareStaffAdrBookListActivity.class);
			startActivityForResult(intent, 100);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addforum);
		context = this;
		// staffDao must exist before any result from request 100 arrives, because that branch
		// queries it.
		staffDao = new StaffDao(context);
		topBar = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) topBar.findViewById(R.id.top_btn_right);
		rightButtonText.setText("确定");
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("添加板块");
		orderEdit = (EditText) findViewById(R.id.et_order);
		forumNameEdit = (EditText) findViewById(R.id.forum_name);
		introEdit = (EditText) findViewById(R.id.forum_intro);
		managerText = (TextView) findViewById(R.id.select_forum_manager);
		managerLayout = (RelativeLayout) findViewById(R.id.rl_select_forum_manager);
		managerGrid = (GridView) findViewById(R.id.gridview_manager);
		managerLayout.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
		leftButtonLayout.setOnClickListener(new AddForumBackListener(this));

		facePic = (ImageView) findViewById(R.id.FacePic);
		uploadButton = (Button) findViewById(R.id.btn_upload);
		uploadButton.setOnClickListener(new UploadIconClickListener(this));
	}

}
