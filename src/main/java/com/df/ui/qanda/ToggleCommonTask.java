package com.df.ui.qanda;

import com.df.bg.net.QandaService;
import com.df.ui.util.widget.BaseActivity;

/** Marks the question as a common one, or unmarks a common one (rank 1). */
class ToggleCommonTask extends QandaOperationTask {

	private final ActQandaDetail activity;
	private final int common;

	ToggleCommonTask(ActQandaDetail activity) {
		super(activity, activity.info.getRank() == 1 ? "已取消常见问题" : "已设为常见问题");
		this.activity = activity;
		this.common = activity.info.getRank() == 1 ? 0 : 1;
	}

	@Override
	String call() {
		return QandaService.setCommon(BaseActivity.UserSession.getToken(), activity.info.getQandaId(), common);
	}

	@Override
	void done() {
		activity.info.setRank(common);
	}
}
