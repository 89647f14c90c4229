package com.df.ui.trends;

import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.service.TrendRequest;
import com.df.bg.util.parser.TrendParser;
import com.df.bg.view.model.TrendInfo;
import com.df.ui.util.widget.BaseActivity;

/** Likes the message; the like count shows the server's count. */
class UseClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	UseClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final int id = activity.msg.getId();
		new TrendOperationTask(activity, "已赞") {
			@Override
			String call() {
				return TrendRequest.like(BaseActivity.UserSession.getToken(), id);
			}

			@Override
			void done(String answer) {
				TrendInfo now = TrendParser.parseTrend(answer);
				if (now != null) {
					activity.msg.setUseCount(now.getUseCount());
					((TextView) activity.findViewById(R.id.msg_use)).setText(String.valueOf(now.getUseCount()));
				}
			}
		}.execute();
	}
}
