package com.df.ui.trends;

import android.view.View;
import android.widget.TextView;

import com.calretor.office.R;
import com.df.bg.service.TrendRequest;
import com.df.bg.util.parser.TrendParser;
import com.df.bg.view.model.TrendInfo;
import com.df.ui.util.widget.BaseActivity;

/** Forwards the message to my followers; the forward count shows the server's count. */
class ForwardClickListener implements View.OnClickListener {

	private final ActMsgDetail activity;

	ForwardClickListener(ActMsgDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final int id = activity.msg.getId();
		new TrendOperationTask(activity, "转发成功") {
			@Override
			String call() {
				return TrendRequest.forward(BaseActivity.UserSession.getToken(), id);
			}

			@Override
			void done(String answer) {
				TrendInfo now = TrendParser.parseTrend(answer);
				if (now != null) {
					activity.msg.setForwardCount(now.getForwardCount());
					((TextView) activity.findViewById(R.id.msg_forward)).setText(String.valueOf(now.getForwardCount()));
				}
			}
		}.execute();
	}
}
