package com.df.ui.qanda;

import android.os.AsyncTask;

import com.df.bg.view.model.StaffInfo;

/** Loads the points I may still add to the reward. */
class LoadRewardInfoTask extends AsyncTask<Void, Void, StaffInfo> {

	private final ActQandaReward activity;

	LoadRewardInfoTask(ActQandaReward activity) {
		this.activity = activity;
	}

	@Override
	protected StaffInfo doInBackground(Void... params) {
		return AccountLoader.load();
	}

	@Override
	protected void onPostExecute(StaffInfo account) {
		if (account != null) {
			activity.availablePoints = account.getTotalScore() - account.getUsedScore();
		}
		activity.totalRewardView.setText("可用积分:" + activity.availablePoints);
	}
}
