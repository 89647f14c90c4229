package com.df.ui.group;

/**
 * Saves the edited group of the form (its id is set, so the server changes that group); on
 * success the form closes with result 12.
 */
class EditGroupTask extends SaveGroupTask {

	EditGroupTask(ActGroupAdd activity) {
		super(activity);
	}

	@Override
	String done() {
		return "修改成功";
	}
}
