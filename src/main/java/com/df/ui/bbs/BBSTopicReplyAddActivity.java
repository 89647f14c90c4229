/*
 * Composes a reply to the topic passed in as the topicInfo extra, with text, emoticons and an
 * optional photo. sendReply runs the text through FaceAdapter.toFaceCode, then calls
 * ForumRequestBuilder.replyTopic with the session token and the topic's forum id; with no network
 * it only sets networkErrorFlag. The face grid and the soft keyboard take turns: faceButton's tag
 * is null while the grid is hidden and 1 while it is shown, and hideFacePanel resets both.
 * onActivityResult fills the preview from a gallery pick (request 0) or a camera bitmap (request
 * 1), and button clicks are handled by listener classes that receive this activity.
 */
package com.df.ui.bbs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.df.bg.net.request.ForumRequestBuilder;
import com.df.bg.util.NetworkUtil;
import com.df.bg.view.model.BBSTopicInfo;
import com.df.ui.trends.FaceAdapter;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * <p>
 * 回复主题Activity
 * </p>
 */
public class BBSTopicReplyAddActivity extends BaseActivity {
	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleText;
	Bundle extras;
	EditText contentEdit;
	private ImageView photoButton;
	ReplyUploadTask uploadTask;
	File photoFile;
	/**
	 * Filled only for a camera bitmap, as JPEG at quality 100; a gallery pick leaves it unchanged.
	 */
	private byte[] photoBytes;
	ImageView fileButton;
	ImageView deleteButton;
	ImageView photoPreview = null;
	Context context;
	BBSTopicInfo topicInfo;
	Dialog dialog;
	/**
	 * Set to 1 when sendReply finds no network; nothing in this class resets it.
	 */
	int networkErrorFlag;
	InputMethodManager inputManager;
	ReplySendTask sendTask;
	private Bitmap photo;

	/**
	 * Its tag records whether the face grid is open, and toggleFacePanel reads it.
	 */
	ImageView faceButton;
	
	GridView faceGrid;
	FaceAdapter faceAdapter;



	public BBSTopicReplyAddActivity() {
		photoPreview = null;
		networkErrorFlag = 0;
	}

	/**
	 * Clearing the tag is what makes the next toggleFacePanel call open the grid again.
	 */
	final void hideFacePanel() {
		faceButton.setImageResource(R.drawable.widget_bar_face);
		faceButton.setTag(null);
		faceGrid.setVisibility(View.GONE);
	}

	final void sendReply() {
		if (!NetworkUtil.isNetworkAvailable(this)) {
			networkErrorFlag = 1;
		} else {
			String content = contentEdit.getText().toString();
			String converted = FaceAdapter.toFaceCode(content);
			ForumRequestBuilder.replyTopic(UserSession.getToken(), topicInfo.getForumId(), converted);
		}
	}

	// switches between the face panel and the soft keyboard
	final void toggleFacePanel() {
		// A null tag means the grid is hidden, so the keyboard is dismissed and the grid shown;
		// otherwise the keyboard comes back and the grid is hidden.
		if (faceButton.getTag() == null) {
			inputManager.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			faceButton.setImageResource(R.drawable.widget_bar_keyboard);
			faceButton.setTag(Integer.valueOf(1));
			faceGrid.setVisibility(View.VISIBLE);
		} else {
			inputManager.showSoftInput(contentEdit, 0);
			hideFacePanel();
		}
	}

	/**
	 * Only drops the file reference; the preview, bitmap and photoBytes stay as they are.
	 */
	final void clearPhotoFile() {
		photoFile = null;
	}

	/**
	 * Only RESULT_OK is handled. Request 0 is a picked image read from its "_data" path. Request 1
	 * is a bitmap returned in the "data" extra.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int sampleSize = 0;
		if (resultCode == RESULT_OK){
			// The preview is shown and the file button hidden for any OK result, before the image
			// is decoded.
			photoPreview.setVisibility(View.VISIBLE);
			fileButton.setVisibility(View.GONE);
			if (requestCode == 0) {
				Uri uri = data.getData();
				// The image's file path is read from the _data column; if the query or lookup
				// fails, imgPath stays null and any cursor is still closed.
				Cursor cursor = getContentResolver().query(uri, null, null,
                        null, null);
				String imgPath = null;
				try {
					cursor.moveToFirst();
					imgPath = cursor.getString(cursor
                        .getColumnIndex("_data"));
				} catch (Exception e) {
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				try {
					// The first decode only reads the image size into opts, without allocating
					// pixel memory, and returns null.
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;
					photo = BitmapFactory.decodeFile(imgPath, opts);
					opts.inJustDecodeBounds = false;
					// The sample size scales the height toward 300 pixels: a 1200-pixel-high image
					// gives ratio 4.0 and sampleSize 4, while a 250-pixel-high one gives 0.83,
					// truncated to 0, so sampleSize becomes 1.
					float ratio = opts.outHeight / 300f;
					if ((int) ratio <= 0) {
						sampleSize = 1;
					} else {
						sampleSize = (int) ratio;
					}
					opts.inSampleSize = sampleSize;
					photo = BitmapFactory.decodeFile(imgPath, opts);
					photoPreview.setImageBitmap(photo);
					// The delete button is enabled only once a bitmap has been set.
					deleteButton.setEnabled(true);
				} catch (Exception e) {
				}
			}
			if (requestCode == 1) {
				try {
					// The camera result carries a bitmap in the data extra; any failure is printed
					// and photo keeps its previous value.
					photo = (Bitmap) data.getExtras().get(
							"data");
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, os);
					photoBytes = os.toByteArray();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (photo != null) {
					photoPreview.setImageBitmap(photo);
					deleteButton.setEnabled(true);
				} else {
					// With no bitmap, a placeholder image is shown and the delete button is left
					// as it was.
					photoPreview.setImageResource(R.drawable.photo);
				}

			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.msgreply);
		context = this;
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_right);
		titleText = (TextView) topBar.findViewById(R.id.top_title);
		faceButton = (ImageView)findViewById(R.id.reply_imgface);
		faceButton.setOnClickListener(new FaceButtonClickListener(this));
		
		titleText.setText("回应主题");
		leftButton.setOnClickListener(new ReplyAddBackClickListener(this));
		rightButton.setOnClickListener(new ReplySendClickListener(this));
		inputManager = (InputMethodManager) BBSTopicReplyAddActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		contentEdit = (EditText) findViewById(R.id.etContent);
		photoPreview = (ImageView) findViewById(R.id.r_showimg);
		photoButton = (ImageView) findViewById(R.id.btnPhoto);
		photoButton.setOnClickListener(new PhotoButtonClickListener(this));
		fileButton = (ImageView) findViewById(R.id.btnFile);
		fileButton.setOnClickListener(new FileButtonClickListener(this));
		deleteButton = (ImageView) findViewById(R.id.btnDel);
		deleteButton.setOnClickListener(new DeletePhotoClickListener(this));
		extras = getIntent().getExtras();
		// The topicInfo parcelable must be present; sendReply reads its forum id.
		topicInfo = (BBSTopicInfo) extras.getParcelable("topicInfo");
		
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		faceAdapter = new FaceAdapter(this);
		faceGrid = (GridView) findViewById(R.id.reply_pub_faces);
		faceGrid.setAdapter(faceAdapter);
		faceGrid.setOnItemClickListener(new FaceItemClickListener(this));
	}	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press closes the face panel and finishes the screen, consuming the event;
		// repeated key events fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			hideFacePanel();
			
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The face panel is closed whenever the screen resumes.
		if(faceGrid.getVisibility() == View.VISIBLE){
			hideFacePanel();
		}
	}
}
