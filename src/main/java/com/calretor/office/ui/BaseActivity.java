package com.calretor.office.ui;

import android.app.Activity;
import android.os.Bundle;

import com.calretor.office.util.AppManager;

/**
 * 所有界面的基类：把界面加入堆栈管理器，关闭时移除
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.activityStack.remove(this);
	}
}
