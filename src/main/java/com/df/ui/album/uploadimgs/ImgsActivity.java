/*
 * Shows the images of one folder in a grid for picking, using the FileTraversal and folder name
 * passed as extras. The grid adapter gets the folder's paths and selectListener, an ImageLoader
 * built with this activity. createImageView builds a thumbnail for the selected strip, loads it
 * through fileLoader with imageCallback, and binds a click listener to its path and checkbox.
 * sendfiles hands selectedFiles to AddPicActivity inside the same extras and finishes.
 */
package com.df.ui.album.uploadimgs;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.df.ui.album.AddPicActivity;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class ImgsActivity extends SwipeBackActivity{
	private Bundle extras;
	private GridView gridView;
	private FileImageAdapter imageAdapter;
	
	private View topBar;
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView titleView;
	
	private String fileName;
	FileTraversal folder;
	LinearLayout selectedLayout;
	private RelativeLayout relativeLayout;
	Button sendButton;
	/**
	 * Both have package access and are created in onCreate; sendfiles sends the contents of
	 * selectedFiles.
	 */
	ArrayList selectedFiles;
	HashMap selectedMap;
	ImageCallback imageCallback = new ImageSelectCallback(this);
	SelectListener selectListener = new ImageLoader(this);
	/**
	 * Width and height both take the strip's measured height, so the thumbnail is square. That
	 * height is 0 until selectedLayout has been measured, so this must be called after layout.
	 */
	public final ImageView createImageView(String imagePath,CheckBox realCheck) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				selectedLayout.getMeasuredHeight(),
				selectedLayout.getMeasuredHeight());
		params.setMargins(5, 5, 5, 5);

		ImageView tempImageView = new ImageView(ImgsActivity.this);
		tempImageView.setLayoutParams(params);

		// fileLoader is assigned at the end of onCreate, so this relies on onCreate having
		// completed.
		fileLoader.loadImage(tempImageView, imageCallback, imagePath);
		tempImageView.setOnClickListener(new ImageClickListener(this,imagePath, realCheck));
		return tempImageView;
	}
	private FileListLoader fileLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.photogrally);
		gridView = (GridView) findViewById(R.id.gridView1);
		extras = getIntent().getExtras();
		// The extras must carry "data" as a FileTraversal, as ImgFileListActivity supplies it.
		this.folder = (FileTraversal) extras.getParcelable("data");
		this.fileName = extras.getString("filename");
		topBar=this.findViewById(R.id.home_top);
		leftButtonLayout=(LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButtonLayout=(LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		rightButtonLayout.setVisibility(View.GONE);
		titleView=(TextView) topBar.findViewById(R.id.top_title);
		
		titleView.setText(fileName);
		
		leftButtonLayout.setOnClickListener(new ImgsBackListener(this));
		imageAdapter = new FileImageAdapter(ImgsActivity.this,folder.imagePaths, selectListener);
		gridView.setAdapter(imageAdapter);
		selectedLayout =(LinearLayout) findViewById(R.id.selected_image_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout2);
		sendButton = (Button) findViewById(R.id.button3);
		selectedMap = new HashMap();
		selectedFiles = new ArrayList();
		this.fileLoader = new FileListLoader(this);
	}
	
	public void sendfiles(View v) {
		Intent intent = new Intent(this, AddPicActivity.class);
		// The extras still hold "data", "filename" and anything the caller passed, and they now
		// also carry the selected paths under "files".
		extras.putStringArrayList("files", selectedFiles);
		intent.putExtras(extras);
		startActivity(intent);
		// Finishing removes the picker, so AddPicActivity does not return to it.
		finish();
	}
	
}
