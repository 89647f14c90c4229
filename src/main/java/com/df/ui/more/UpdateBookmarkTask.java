package com.df.ui.more;

/**
 * Saves the bookmark form over the bookmark being edited; on success the form closes with result
 * 12.
 */
class UpdateBookmarkTask extends SaveBookmarkTask {

	UpdateBookmarkTask(ActbookmarkAdd activity) {
		super(activity);
	}

	@Override
	int bookmarkId() {
		return activity.bookmark.getId();
	}
}
