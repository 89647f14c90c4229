/*
 * Lets a user score a topic within a given range. onCreate reads a BBSTopicScoreInfo from the
 * launch extras. Its getAverageScore and getWeight values are the lowest and highest allowed
 * score, and they set the input hint. On confirm, onClick checks the score against those bounds
 * and requires a comment. It then sends a new score object with the anonymous flag to
 * ScoreSubmitTask.
 */
package com.df.ui.bbs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.df.bg.util.InputValidator;
import com.df.bg.view.model.BBSTopicScoreInfo;
import com.df.ui.swipeback.SwipeBackActivity;
import com.df.bg.util.ExitApplication;
import com.calretor.office.R;

public class BBSTopicAddScoreActivity extends SwipeBackActivity implements View.OnClickListener {
	private LinearLayout leftButtonLayout;
	private LinearLayout rightButtonLayout;
	private TextView rightButtonText;
	private TextView titleTextView;

	// 打分
	private EditText scoreInput, contentInput;
	Context context;
	private String scoreText;
	String contentText;
	double score;
	private CheckBox anonymousCheckBox;
	private View homeTopView;
	Dialog progressDialog;
	private BBSTopicScoreInfo scoreInfo;
	int anonymousFlag = 0;
	int scoreId;
	Bundle launchExtras;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_btn_left:
			finish();
			break;
		case R.id.linear_btn_right:
			// This local variable hides the field of the same name. The bounds below come from
			// this.scoreInfo, which was read at launch, while this new object is the one sent to
			// the task.
			BBSTopicScoreInfo scoreInfo = new BBSTopicScoreInfo();
			scoreText = scoreInput.getText().toString();
			if (scoreText != null && !"".equals(scoreText)) {
				if (!InputValidator.isNumber(scoreText)) {
					Toast.makeText(context, R.string.topic_score_is_num, Toast.LENGTH_SHORT).show();
					break;
				}
				score = Double.parseDouble(scoreText);
				// Both bounds are inclusive. For example, with bounds 1 and 10, "12" is rejected
				// as too high, and "1" and "10" are both accepted.
				if (score < this.scoreInfo.getAverageScore()) {
					Toast.makeText(context, R.string.topic_score_smaller_scorestart, Toast.LENGTH_SHORT).show();
					break;
				}
				if (score > this.scoreInfo.getWeight()) {
					Toast.makeText(context, R.string.topic_score_big_scoreend, Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				Toast.makeText(context, R.string.topic_score_not_null, Toast.LENGTH_SHORT).show();
				break;
			}
			contentText = contentInput.getText().toString();
			if ("".equals(contentText) || contentText == null) {
				Toast.makeText(context, R.string.topic_score_msg, Toast.LENGTH_SHORT).show();
				break;
			}
			if (anonymousCheckBox.isChecked()) {
				anonymousFlag = 1;
			} else {
				anonymousFlag = 0;
			}
			// The anonymous choice (1 if checked, otherwise 0) is stored through setRank.
			scoreInfo.setRank(anonymousFlag);
			scoreInfo.setScoreValue(score);
			new ScoreSubmitTask(this).execute(scoreInfo);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		setContentView(R.layout.mytopic_score_add);
		context = this;
		launchExtras = getIntent().getExtras();
		// onClick reads the score bounds from this object, so the launch extras must carry it
		// under mTopicScoreInfo.
		scoreInfo = (BBSTopicScoreInfo) launchExtras.getParcelable("mTopicScoreInfo");
		scoreId = launchExtras.getInt("id", 0);
		homeTopView = findViewById(R.id.home_top);
		leftButtonLayout = (LinearLayout) homeTopView.findViewById(R.id.linear_btn_left);
		rightButtonLayout = (LinearLayout) homeTopView.findViewById(R.id.linear_btn_right);
		rightButtonText = (TextView) homeTopView.findViewById(R.id.top_btn_right);
		rightButtonText.setText("确定");
		titleTextView = (TextView) homeTopView.findViewById(R.id.top_title);
		titleTextView.setText("评分");// 更改抬头内容
		scoreInput = (EditText) findViewById(R.id.topic_et_score); // 打分的输入框
		contentInput = (EditText) findViewById(R.id.group_et_Content); // 打分的内容框
		anonymousCheckBox = (CheckBox) findViewById(R.id.cb_bChkAdd); // 打分匿名
		// The hint shows the same bounds that onClick enforces.
		scoreInput.setHint("最低可评" + scoreInfo.getAverageScore() + "最高可评" + scoreInfo.getWeight());
		leftButtonLayout.setOnClickListener(this);
		rightButtonLayout.setOnClickListener(this);
	}
}
