package com.calretor.office.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;
import com.calretor.office.util.LockPatternView;
import com.calretor.office.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次相同的手势后保存，并开启手势密码
 */
public class SafeHandPwdActivity extends BaseActivity {
	private TextView top_btn_left, top_title, tv_tip;
	private LockPatternView mLockPatternView;
	/** 第一次绘制的手势 */
	private List<LockPatternView.Cell> firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_set);
		findViewById(R.id.top_btn_right).setVisibility(View.GONE);
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_title = (TextView) findViewById(R.id.top_title);
		top_title.setText("设置手势密码");
		top_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_tip = (TextView) findViewById(R.id.gesturepwd_set_text);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_set_lockview);
		mLockPatternView.setOnPatternListener(new LockPatternView.OnPatternListener() {
			public void onPatternStart() {
			}

			public void onPatternCleared() {
			}

			public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
			}

			public void onPatternDetected(List<LockPatternView.Cell> pattern) {
				if (pattern.size() < 4) {
					ToastUtils.showToast(SafeHandPwdActivity.this, "至少连接4个点，请重试");
					mLockPatternView.clearPattern();
				} else if (firstPattern == null) {
					firstPattern = new ArrayList<LockPatternView.Cell>(pattern);
					tv_tip.setText("请再次绘制手势密码");
					mLockPatternView.clearPattern();
				} else if (!firstPattern.equals(pattern)) {
					firstPattern = null;
					tv_tip.setText("与第一次绘制不一致，请重新绘制");
					mLockPatternView.clearPattern();
				} else {
					DFApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
					SharedPreferences.Editor edit = getSharedPreferences("AccessToken", MODE_PRIVATE).edit();
					edit.putInt("gesture_state", 1);
					edit.commit();
					ToastUtils.showToast(SafeHandPwdActivity.this, "手势密码设置成功");
					finish();
				}
			}
		});
	}
}
