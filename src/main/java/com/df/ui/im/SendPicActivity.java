/*
 * Previews the image named by the intent extra "path" and offers to send it to the conversation
 * given by "mWithJabberID". onCreate decodes and compresses the image to show its compressed size,
 * and the three click listeners handle going back, sending the original and sending. The activity
 * binds XXService whenever its window gains focus and unbinds whenever it loses focus.
 */
package com.df.ui.im;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.util.Log;
import com.df.ui.im.service.ServiceStatusListener;
import com.df.ui.im.service.XXService;
import com.df.ui.im.util.BitmapUtil;
import com.calretor.office.photoview.PhotoView;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

import java.io.File;
import java.io.IOException;

public class SendPicActivity extends BaseActivity implements ServiceStatusListener {

	String withJabberId;
	private TextView titleView, rightButtonText;
	private LinearLayout leftButtonLayout;
	private PhotoView previewView;
	private Button sendButton;
	private int compressedSize;
	private long fileSize;
	Bitmap bitmap = null;
	int sendType; // 图片发送类型
	String picPath;
	TextView sizeView;
	Context context;
	XXService service;

	@Override
	public final void onStatusChanged(int code, String message) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendpic);
		context = this;
		titleView = (TextView) findViewById(R.id.top_title);
		rightButtonText = (TextView) findViewById(R.id.top_btn_right);
		leftButtonLayout = (LinearLayout) findViewById(R.id.linear_btn_left);
		titleView.setText("预览");
		rightButtonText.setText("发送原图");
		rightButtonText.setVisibility(View.GONE);
		previewView = (PhotoView) findViewById(R.id.preview_pic);
		sizeView = (TextView) findViewById(R.id.pic_size);
		sendButton = (Button) findViewById(R.id.send);
		leftButtonLayout.setOnClickListener(new SendPicBackListener(this));
		rightButtonText.setOnClickListener(new OriginalSizeListener(this));
		sendButton.setOnClickListener(new SendListener(this)); // 发送按钮
		sendType = this.getIntent().getIntExtra("type", 0);
		picPath = this.getIntent().getStringExtra("path");
		withJabberId = this.getIntent().getStringExtra("mWithJabberID");
		File img = new File(picPath); // 可以根据文件地址创建文件
		Uri photoUri = Uri.fromFile(img);
		previewView.setImageURI(photoUri);
		// fileSize stays 0 when nothing exists at picPath.
		fileSize = 0;
		File file = new File(picPath);
		if (file.exists()) {
			fileSize = file.length();
		}

		try {
			// An IOException while decoding is only logged, and bitmap then stays null.
			bitmap = BitmapUtil.decodeFile(picPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		byte[] bitmapdata = BitmapUtil.compress(bitmap, 120);
		// For example, 150,000 compressed bytes give 146.48 KB, truncated to 146, and the label
		// reads 标清(146KB).
		float size = bitmapdata.length / 1024.0F;
		compressedSize = (int) size;

		sizeView.setText("标清(" + compressedSize + "KB)");
		sizeView.setOnClickListener(new CompressClickListener(this));
	}

	ServiceConnection connection = new SendPicConnection(this);

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		if (focus) {
			Intent mServiceIntent = new Intent(this, XXService.class);
			// The conversation's jid is set as the service intent's data.
			mServiceIntent.setData(Uri.parse(withJabberId));
			bindService(mServiceIntent, connection, BIND_AUTO_CREATE);
		} else {
			try {
				// Focus can be lost before any bind has happened, in which case unbindService
				// throws IllegalArgumentException, which is caught and logged here.
				unbindService(connection);
			} catch (IllegalArgumentException ex) {
				Log.e("SendPicActivity", "unbindService", ex); // 解除绑定异常没关系
			}
		}
	}

}
