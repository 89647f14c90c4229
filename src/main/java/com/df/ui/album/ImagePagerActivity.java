/*
 * Shows an album's images full screen in a swipeable pager, with a page counter, the picture name
 * and buttons to move, save, set as cover or delete the picture. The intent gives the image URLs,
 * the start index, the row index, the picture record under "info" and a type. The pager adapter is
 * built from the URL array, and the "n/total" counter follows page changes through onPageSelected.
 * Every touch is passed to a gesture detector before normal dispatch, and PicInfoTask starts once
 * the views are set. The current page is saved and restored across recreation, and downloadBitmap
 * is a blocking fetch helper.
 */
package com.df.ui.album;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.df.bg.view.model.AlbumPicture;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.ImageOptions;
import com.calretor.office.photoview.PhotoView;
import com.df.ui.util.image.viewpagerindicator.HackyViewPager;
import com.df.ui.util.image.viewpagerindicator.PagerAnimation;
import com.calretor.office.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImagePagerActivity extends SwipeBackActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {
	private HackyViewPager pager;
	Context context;

	private ImagePagerAdapter pagerAdapter;
	private GestureDetector gestureDetector;

	TextView movButton;
	private TextView saveButton;
	TextView coverButton;
	TextView deleteButton;

	private static final String STATE_POSITION = "STATE_POSITION";
	String[] images;

	private TextView pageText;
	LinearLayout topLayout;
	private TextView picNameText;
	Bitmap currentBitmap;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page to show first, from "image_index", replaced by the saved page after recreation.
	 */
	int imageIndex;
	int rowIndex;
	LinearLayout footer;
	DisplayImageOptions displayOptions = ImageOptions.defaultOptions;
	private Button backButton;
	boolean isActive;
	AlbumPicture photo;
	int photoId;
	PhotoView photoView;
	int type = 0;

	/** 图片下载，失败时最多重试3次 */
	public static Bitmap downloadBitmap(String url) {
		// Only exceptions cause a retry: a non-200 answer returns null at once. Two failures
		// followed by a success return after roughly two one-second waits; three failures print
		// the last stack trace and return null.
		Bitmap bitmap = null;
		int i = 0;
		HttpURLConnection conn = null;
		do {
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(20000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded;charset=UTF-8");

				// Anything other than HTTP 200 leaves bitmap null.
				if (conn.getResponseCode() == 200) {
					// obtain input streaming data by InputStream
					InputStream inputStream = conn.getInputStream();
					// decode the data got from network
					bitmap = BitmapFactory.decodeStream(inputStream);
					inputStream.close();
				}
				// This return still runs the finally block, so the connection is closed on every
				// attempt.
				return bitmap;
			} catch (Exception e) {
				i++;
				if (i < 3) {
					try {
						// An interrupted wait is ignored and the next attempt follows anyway.
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
				} else {
					e.printStackTrace();
				}
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} while (i < 3);
		return bitmap;
	}

	/** 删除照片确认框 */
	static void showDeleteDialog(ImagePagerActivity activity,
			AlbumPicture picture) {
		// The custom layout is set after show() because the dialog builds its own content on
		// showing and would replace an earlier one; cancel and confirm each get a listener holding
		// the dialog so they can close it.
		AlertDialog dialog = new AlertDialog.Builder(activity.context)
				.create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_cancel_ok);
		TextView messageText = (TextView) window
				.findViewById(R.id.tv_message);
		TextView cancelText = (TextView) window.findViewById(R.id.tv_cancel);
		TextView okText = (TextView) window.findViewById(R.id.tv_ok);
		messageText.setText("确定要删除该照片?");
		cancelText.setOnClickListener(new DeleteCancelListener(activity,
				dialog));
		okText.setOnClickListener(new DeleteConfirmListener(activity, dialog,
				picture));
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		// position is zero-based: the third of five images shows "3/5".
		pageText.setText(String.valueOf((position + 1)) + "/" + images.length);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every touch but consumes none; the return comes from normal dispatch
		// so the pager and buttons still get their events.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.album_image_pager);
		context = this;

		if (getIntent() != null) {
			type = getIntent().getIntExtra("type", 0);
			images = getIntent().getStringArrayExtra("images");
			imageIndex = getIntent().getIntExtra("image_index", 0);
			rowIndex = getIntent().getIntExtra("rowindex", 0);
			photo = (AlbumPicture) getIntent().getSerializableExtra(
					"info");
			// photoId is taken from the passed picture record.
			photoId = photo.getPicId();
		}

		pageText = (TextView) findViewById(R.id.page_text);

		pager = (HackyViewPager) findViewById(R.id.pager);
		pagerAdapter = new ImagePagerAdapter(this, images, this);
		pager.setAdapter(pagerAdapter);
		// Opens the pager on the requested image before the page listener is attached.
		pager.setCurrentItem(imageIndex);
		pager.setOnPageChangeListener(this);
		pager.setEnabled(false);
		// Page changes are animated with PagerAnimation, with reverse drawing order set to true.
		pager.setPageTransformer(true, new PagerAnimation());

		// This sets the counter for the starting page; later page changes update it in onPageSelected(int).
		pageText.setText(String.valueOf((imageIndex + 1)) + "/" + images.length);

		topLayout = (LinearLayout) findViewById(R.id.img_pager_top);
		footer = (LinearLayout) findViewById(R.id.footer);
		backButton = (Button) findViewById(R.id.top_btn_left);
		picNameText = (TextView) findViewById(R.id.picname);
		movButton = (TextView) findViewById(R.id.pic_mov);
		saveButton = (TextView) findViewById(R.id.pic_save);
		coverButton = (TextView) findViewById(R.id.pic_cover);
		deleteButton = (TextView) findViewById(R.id.pic_delete);

		picNameText.setText(photo.getPicName());

		backButton.setOnClickListener(new PagerBackListener(this));

		movButton.setOnClickListener(new PicMoveListener(this));

		saveButton.setOnClickListener(new PicSaveListener(this));

		coverButton.setOnClickListener(new PicCoverListener(this));

		deleteButton.setOnClickListener(new PicDeleteListener(this));

		new PicInfoTask(this).execute();

		// A saved page replaces the intent's start index after recreation.
		if (bundle != null) {
			imageIndex = bundle.getInt(STATE_POSITION);
			pager.setCurrentItem(imageIndex);
		}

		gestureDetector = new GestureDetector(this, new PagerGestureListener(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the shown page so onCreate can return to it.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

}
