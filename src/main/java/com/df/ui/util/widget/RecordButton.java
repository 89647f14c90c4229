package com.df.ui.util.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * "按住说话": held down, it records from the microphone (AMR) into the save path; let go, it hands the
 * recording to the listener. A touch shorter than a second, or one that ends off the button, drops
 * the recording. Setting the listener needs mounted external storage (IllegalStateException
 * otherwise).
 */
public class RecordButton extends Button {

	public interface OnAudioRecordEventListener {
		void record(String path);
	}

	private static final long MIN_MS = 1000;

	private String savePath;
	private OnAudioRecordEventListener listener;
	private MediaRecorder recorder;
	private long startTime;
	private CharSequence idleText;

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setSavePath(String path) {
		savePath = path;
	}

	public void setRecordCallback(OnAudioRecordEventListener callback) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			throw new IllegalStateException("no external storage");
		}
		listener = callback;
	}

	public void setOnFinishedRecordListener(OnAudioRecordEventListener callback) {
		setRecordCallback(callback);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			break;
		case MotionEvent.ACTION_UP:
			boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
			stop(inside);
			break;
		case MotionEvent.ACTION_CANCEL:
			stop(false);
			break;
		}
		return true;
	}

	private void start() {
		if (listener == null || savePath == null || recorder != null) {
			return;
		}
		idleText = getText();
		try {
			new File(savePath).getParentFile().mkdirs();
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(savePath);
			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();
			setText("松开结束");
		} catch (Exception e) {
			Log.e("RecordButton", "record", e);
			release();
		}
	}

	private void stop(boolean keep) {
		if (recorder == null) {
			return;
		}
		boolean recorded = true;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			recorded = false;
		}
		release();
		setText(idleText);
		if (keep && recorded && System.currentTimeMillis() - startTime >= MIN_MS) {
			listener.record(savePath);
		} else {
			new File(savePath).delete();
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
