package com.df.ui.qanda;

import android.os.AsyncTask;

import com.df.bg.view.model.StaffInfo;

/** Loads my points for the reward check of the ask form (none known: no points). */
class LoadAccountTask extends AsyncTask<Void, Void, StaffInfo> {

	private final ActQandaAdd activity;

	LoadAccountTask(ActQandaAdd activity) {
		this.activity = activity;
	}

	@Override
	protected StaffInfo doInBackground(Void... params) {
		return AccountLoader.load();
	}

	@Override
	protected void onPostExecute(StaffInfo account) {
		activity.account = account == null ? new StaffInfo() : account;
		activity.allRewardView.setText("可用积分:" + (activity.account.getTotalScore() - activity.account.getUsedScore()));
	}
}
