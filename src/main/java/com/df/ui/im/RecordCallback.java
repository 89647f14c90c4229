package com.df.ui.im;

import com.df.ui.util.widget.RecordButton;

/**
 * A finished recording of the chat's record button is uploaded (off the main thread).
 */
class RecordCallback implements RecordButton.OnAudioRecordEventListener {

	private final ChatActivity activity;

	RecordCallback(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void record(final String path) {
		new Thread("ChatUpload") {
			@Override
			public void run() {
				activity.uploadFile(path);
			}
		}.start();
	}
}
