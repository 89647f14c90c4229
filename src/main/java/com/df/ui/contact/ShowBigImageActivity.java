/*
 * Full-screen viewer for an image passed as a "bitmap" byte-array extra, decoded once and shown in
 * a PhotoView. The back icon closes the screen, and so does a single tap caught by a
 * GestureDetector that dispatchTouchEvent feeds.
 */
package com.df.ui.contact;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.df.bg.util.ExitApplication;
import com.calretor.office.photoview.PhotoView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

/**
 * 显示大图
 * 
 */
public class ShowBigImageActivity extends BaseActivity {
	private PhotoView photoView;
	private ImageView backIcon;
	private Bitmap bitmap;
	private RelativeLayout rootLayout;
	private GestureDetector gestureDetector;

	/**
	 * Every touch goes to the detector before normal dispatch, so taps are still seen when
	 * PhotoView consumes them. gestureDetector must be set before any touch arrives.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.show_big_img);
		photoView = (PhotoView) findViewById(R.id.image);
		backIcon = (ImageView) findViewById(R.id.ic_return);
		rootLayout = (RelativeLayout) findViewById(R.id.rl_big_img);
		Intent intent = getIntent();
		if(intent != null){
			// The "bitmap" extra must be present, because a null array throws on bytes.length.
			byte[] bytes = intent.getByteArrayExtra("bitmap");
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		// If there was no intent, bitmap stays null and nothing is shown.
		photoView.setImageBitmap(bitmap);
		backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Created at the end of onCreate, before any touch can arrive.
		gestureDetector = new GestureDetector(this,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onSingleTapConfirmed(
							MotionEvent event) {
						finish();
						return super.onSingleTapConfirmed(event);
					}

					// Both tap callbacks call finish. A single tap may trigger both, and the first
					// tap of a double tap already closes the screen through onSingleTapUp.
					public boolean onSingleTapUp(MotionEvent event) {
						finish();
						return super.onSingleTapUp(event);
					}

				});
	}
}
