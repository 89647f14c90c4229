// Stand-in for the OpenIM SDK's chat screen (what YWIMKit's chatting intents open): a plain screen that hosts
// ChattingFragment. The manifest gives it an intent-filter for YWIMKit.ACTION_CHATTING (category DEFAULT).
package com.alibaba.mobileim.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ChattingActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
		}
	}
}
