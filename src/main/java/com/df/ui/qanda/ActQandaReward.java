/*
 * Lets the user add reward points to a question. onCreate copies the session token and user ID
 * into static fields, reads the question from the "mOneQue" Parcelable extra, starts
 * LoadRewardInfoTask and binds the views. Pressing sure checks that the entry is numeric and no
 * larger than availablePoints before SubmitRewardTask runs.
 */
package com.df.ui.qanda;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.InputValidator;
import com.df.bg.view.model.QandaAllInfo;
import com.df.bg.util.ExitApplication;
import com.df.ui.util.widget.BaseActivity;
import com.calretor.office.R;

public class ActQandaReward extends Activity implements View.OnClickListener{
	// 本软件的token
	public static String token = "";
	// 用户ID
	public static int userId = 0;

	QandaAllInfo info;
	int questionId;
	Context context;

	private View topBar;
	private LinearLayout leftButton;
	private LinearLayout rightButton;
	private TextView titleView;
	TextView totalRewardView;
	private EditText rewardInput;
	private TextView sureButton;
	int rewardStep = 0;
	// 提交的悬赏分
	int points = 0;
	// 用户当前可用的积分
	int availablePoints;
	
	Dialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.qanda_reward_dialog);
		context = ActQandaReward.this;
		token = BaseActivity.UserSession.getToken();
		userId = BaseActivity.UserSession.getUserId();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Requires extras holding "mOneQue", as ActQandaDetail sends them. If they are absent,
		// getExtras() or the parcel is null and this line throws.
		info = (QandaAllInfo) bundle.getParcelable("mOneQue");
		questionId = info.getQandaId();

		new LoadRewardInfoTask(this).execute();
		
		// 标题栏信息
		topBar = findViewById(R.id.home_top);
		leftButton = (LinearLayout) topBar.findViewById(R.id.linear_btn_left);
		rightButton = (LinearLayout) topBar
				.findViewById(R.id.linear_btn_right);
		titleView = (TextView) topBar.findViewById(R.id.top_title);

		titleView.setText("提高悬赏");
		
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		
		totalRewardView = (TextView) findViewById(R.id.qa_allreward);	
		rewardInput = (EditText) findViewById(R.id.tv_qa_reward);
		sureButton = (TextView) findViewById(R.id.sure);
		
		sureButton.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.sure:
			String reward = rewardInput.getText().toString();
			// Only text that InputValidator.isNumber accepts goes on; anything else shows the
			// qa_mumeber toast.
			if ((reward == null && "".equals(reward))
					|| !InputValidator.isNumber(reward)) {
				Toast.makeText(context, R.string.qa_mumeber, Toast.LENGTH_SHORT).show();
			} else {
				points = Integer.parseInt(reward);
				// With 50 points available, an entry of 60 is refused with a toast and 50 is
				// submitted. points keeps the parsed value while the task runs.
				if (points > availablePoints) {
					Toast.makeText(context, "追加积分超过剩余可用积分，请重新输入",
							Toast.LENGTH_SHORT).show();
				} else {
					new SubmitRewardTask(this).execute();
				}
			}
			break;
		default:
			break;
		}
	}
}
