/*
 * Upload form for documents. It reads "type", "groupid" and "files" from the launching extras and
 * lists the chosen file paths through UploadDocAdapter. The back, select-document and confirm
 * listeners receive this activity and share its package fields: folderId, docType, selectedFiles,
 * uploadFiles and extras. FileExplorerActivity.sendfiles is one caller: it starts this screen with
 * "files" added to the extras.
 */
package com.df.ui.document;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.List;

public class UploadDocActivity extends SwipeBackActivity {

	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private LinearLayout selectDocLayout;
	private TextView rightText;
	private TextView titleView;
	private View topBar;
	private ListView listView;
	Context context;
	Bundle extras;

	private UploadDocAdapter adapter;

	int folderId = 0;
	/**
	 * Paths received under "files"; replaced by the incoming list when one is present.
	 */
	List selectedFiles = new ArrayList();
	List uploadFiles = new ArrayList();
	int docType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.add_doc);
		context = this;
		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightText = (TextView) topBar.findViewById(R.id.top_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText("上传文档");
		rightText.setText("确定");
		selectDocLayout = (LinearLayout) findViewById(R.id.linear_select_doc);
		leftBtn.setOnClickListener(new UploadBackClickListener(this));
		selectDocLayout.setOnClickListener(new SelectDocClickListener(this));
		rightBtn.setOnClickListener(new UploadConfirmClickListener(this));
		listView = (ListView) findViewById(R.id.listView1);
		// With no extras, docType and folderId stay 0 and no list is shown.
		extras = this.getIntent().getExtras();
		if (extras != null) {
			docType = extras.getInt("type", 0);// 文档类型
			// Type 1 uploads to the group "groupid" (0 if that key is absent), kept in folderId.
			// Every other type uses folder 0.
			if (docType == 1)
				folderId = extras.getInt("groupid");
			else
				folderId = 0;
			// The list is made visible and given an adapter only when a "files" list came in.
			if (extras.getStringArrayList("files") != null) {
				selectedFiles = extras.getStringArrayList("files");
				listView.setVisibility(View.VISIBLE);
				adapter = new UploadDocAdapter(this, selectedFiles);
				listView.setAdapter(adapter);
			}
		}

	}
}
