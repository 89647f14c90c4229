/*
 * Screen for moving one document into another folder. It reads the DocInfo "info" extra, keeps
 * that document's folder id in parentId, and hands this activity to the folder-picker, back and
 * confirm listeners and to MoveDocLoadTask. Those helpers work through the package fields
 * folderList, folderNames, selectedIndex, targetId and folderPath.
 */
package com.df.ui.document;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.view.model.DocInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.LinkedList;

public class MoveDocumentActvity extends SwipeBackActivity {

	private LinearLayout leftBtn;
	private LinearLayout rightBtn;
	private TextView titleView;
	private View topBar;
	Context context;
	TextView folderNameView;
	private DocInfo docInfo;
	Dialog progressDialog;
	LinkedList folderList = new LinkedList();
	int selectedIndex = 0;
	String[] folderNames;
	int targetId;
	int parentId;
	String folderPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		context=this;
		setContentView(R.layout.move_doc);
		topBar = findViewById(R.id.home_top);
		leftBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightBtn = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);
		titleView.setText(R.string.document_move);
		folderNameView = (TextView) findViewById(R.id.select_folder_name);
		folderNameView.setOnClickListener(new MoveFolderClickListener(this));
		leftBtn.setOnClickListener(new MoveBackClickListener(this));
		rightBtn.setOnClickListener(new MoveConfirmClickListener(this));
		// Without an "info" extra, or with a null one, parentId stays 0.
		if (getIntent() != null) {
			docInfo = (DocInfo) getIntent().getSerializableExtra("info");
			if(docInfo!=null)
				parentId = docInfo.getFolderId();
		}
		// The load task starts after every listener is attached and parentId is set.
		new MoveDocLoadTask(this).execute();
	}
}
