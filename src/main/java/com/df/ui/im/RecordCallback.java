package com.df.ui.im;

import com.calretor.office.R;
import com.df.ui.util.widget.RecordButton;

/**
 * A finished recording of the chat's record button is uploaded (off the main thread); the next
 * recording gets a file of its own.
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
		((RecordButton) activity.findViewById(R.id.record_button)).setSavePath(ChatActivity.recordDir + "/" + System.currentTimeMillis() + ".amr");
	}
}
