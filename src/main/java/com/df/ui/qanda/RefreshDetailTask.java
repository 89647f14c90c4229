package com.df.ui.qanda;

/** Loads the question again after a change (an answer, a supplement, a result of another screen). */
class RefreshDetailTask extends LoadDetailTask {

	RefreshDetailTask(ActQandaDetail activity) {
		super(activity);
	}
}
