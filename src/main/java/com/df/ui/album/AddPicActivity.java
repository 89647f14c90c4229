/*
 * Collects the upload target, a description and the chosen image files before pictures are
 * uploaded. The "from" extra selects the scene: 1 means the target is a group (groupid,
 * groupName), anything else an album (albumid, albumname), and the chosen name is shown in the
 * target text. A "files" string list, when present, is listed through SelectedPicAdapter. The
 * static choosers build pick dialogs from the current user's locally stored groups or albums and
 * start AlbumFetchTask when no local album exists. chosepic hands the same extras to the image
 * picker and closes this screen.
 */
package com.df.ui.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.df.bg.db.query.AlbumQuery;
import com.df.bg.db.query.CountQuery;
import com.df.bg.db.query.GroupQuery;
import com.df.bg.view.model.AlbumInfo;
import com.df.bg.view.model.GroupInfo;
import com.df.ui.album.uploadimgs.ImgFileListActivity;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 选择设置上传图片相册
 */
public class AddPicActivity extends SwipeBackActivity {
	Context context;
	Dialog dialog;

	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView rightText;

	private TextView titleText;

	TextView albumNameText;

	EditText picIntroEdit;

	String albumNameValue;

	List staffs = new ArrayList();

	String picIntro = "";

	/**
	 * Paths of the images to upload, replaced by the "files" extra when it is given.
	 */
	ArrayList files = new ArrayList();
	private ListView picList;
	private SelectedPicAdapter picAdapter;

	private Bundle extras;

	/**
	 * 1 when the target is a group; any other value means the target is an album.
	 */
	int fromType = 0;

	private String groupName;

	String groupNameValue;

	private String albumName;

	int groupId = 0;

	int albumId;

	/** 选择上传图片对应的群组 */
	static void showGroupChooser(AddPicActivity activity) {
		int count = CountQuery.count(activity.context, "GroupInfo",
				"DataIflag = 1 and userid = " + UserSession.getUserId());
		LinkedList list = GroupQuery.query(activity.context,
				"DataIflag = 1 and userid = " + UserSession.getUserId(),
				"groupid", "desc", count, 0);
		String[] names = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			names[i] = ((GroupInfo) list.get(i)).getGroupName();
		}
		new AlertDialog.Builder(activity.context)
				.setTitle("选择上传图片对应的群组:")
				.setItems(names, new GroupItemsListener(activity, names, list))
				.show();
	}

	/** 选择上传图片对应的相册，本地没有相册时从服务器获取 */
	static void showAlbumChooser(AddPicActivity activity) {
		int count = CountQuery.count(activity.context, "AlbumInfo a",
				"a.staffid= " + UserSession.getUserId() + " and a.userid = "
						+ UserSession.getUserId());
		if (count != 0) {
			LinkedList list = AlbumQuery.query(activity.context, "a.staffid= "
					+ UserSession.getUserId() + " and a.userid = "
					+ UserSession.getUserId(), "albumid", "desc", count, 0);
			String[] names = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				names[i] = ((AlbumInfo) list.get(i)).getAlbumName();
			}
			new AlertDialog.Builder(activity.context)
					.setTitle("选择上传图片对应的相册:")
					.setItems(names,
							new AlbumItemsListener(activity, names, list))
					.show();
			// Returns here so the server fetch below only starts when there is no local album.
			return;
		}
		new AlbumFetchTask(activity).execute();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.addpic);

		context = this;

		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);

		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		titleText.setText("上传图片");
		rightText.setText("确定");

		albumNameText = (TextView) findViewById(R.id.select_album_name);
		picIntroEdit = (EditText) findViewById(R.id.select_pic_intro);

		leftButton.setOnClickListener(new AddPicBackListener(this));
		albumNameText.setOnClickListener(new AlbumNameClickListener(this));

		rightButton.setOnClickListener(new AddPicConfirmListener(this));

		picList = (ListView) findViewById(R.id.listView1);

		// Without extras, every field keeps its default and no file list is shown.
		extras = getIntent().getExtras();
		if (extras != null) {
			// 判断场景
			fromType = extras.getInt("from", 0);

			if (fromType == 1) {
				groupId = extras.getInt("groupid", 0);
				groupName = extras.getString("groupName");
				albumNameText.setText(groupName);
			} else {
				albumId = extras.getInt("albumid", 0);
				albumName = extras.getString("albumname");
				albumNameText.setText(albumName);
			}

			// The list view is filled only when a "files" list was passed in.
			if (extras.getStringArrayList("files") != null) {
				files = extras.getStringArrayList("files");

				picList.setVisibility(View.VISIBLE);
				picAdapter = new SelectedPicAdapter(this, files);
				picList.setAdapter(picAdapter);
			}

		}
	}

	/**
	 * Its View parameter is unused here; it opens the image picker with this screen's extras so
	 * the picker keeps the scene, target and file data.
	 */
	public void chosepic(View view) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, ImgFileListActivity.class);
		mIntent.putExtras(extras);
		startActivity(mIntent);
		// Closes this screen after starting the picker.
		finish();
	}

}
