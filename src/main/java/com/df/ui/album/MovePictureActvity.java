/*
 * Sets up the screen for moving a picture into another album: a title bar, a "select album" label
 * and name field, and back and confirm buttons, each wired to a listener built with this activity.
 * The picture to move comes in as the serializable extra "info", and its id is kept in albumId.
 * MoveTask is started once onCreate has done this setup.
 */
package com.df.ui.album;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.df.bg.view.model.AlbumPicture;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.LinkedList;

public class MovePictureActvity extends SwipeBackActivity{

	private View homeTopBar;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	
	private AlbumPicture albumInfo;
	
	private TextView selectFolderLabel;
	Context context;
	int leftCount;
	int rightCount;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		context=this;
		setContentView(R.layout.move_doc);
		homeTopBar=findViewById(R.id.home_top);
		leftButton=(Button) homeTopBar.findViewById(R.id.top_btn_left);
		rightButton=(Button) homeTopBar.findViewById(R.id.top_btn_right);
		titleView=(TextView) homeTopBar.findViewById(R.id.top_title);
		selectFolderLabel=(TextView) findViewById(R.id.tv);
		
		titleView.setText(R.string.move_picture);
		selectFolderLabel.setText("选择相册:");

		// folderNameView is a field declared further down; its hint shows only while the field's
		// text is empty.
		folderNameView=(TextView) findViewById(R.id.select_folder_name);
		folderNameView.setHint("选择相册名称");
		folderNameView.setOnClickListener(new FolderNameClickListener(this));
		leftButton.setOnClickListener(new BackClickListener(this));
		rightButton.setOnClickListener(new SelectClickListener(this));
		// When "info" is absent or null, albumId keeps its default of 0.
		if(getIntent()!=null){
			albumInfo=(AlbumPicture) getIntent().getSerializableExtra("info");
			if(albumInfo!=null){
				albumId=albumInfo.getId();
			}
		}
		// The task is started after albumId has been set, so it is constructed once the id is
		// already in place.
		new MoveTask(this).execute();
		
	}

	/**
	 * These fields have package access, so same-package classes such as the listeners and the task
	 * can read and write them.
	 */
	int index=0;
	String[] folderNames;
	int statusCode;
	TextView folderNameView;
	int moveCount;
	int albumId;
	LinkedList pictureList=new LinkedList();
	
	
	
}
