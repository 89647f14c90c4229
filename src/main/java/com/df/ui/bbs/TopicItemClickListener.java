package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.BBSTopicInfo;

/**
 * A topic opens its page (its id is the one BBSTopicInfo carries as forumId); the page's result 11
 * takes the row off, 12 and 13 reload the list.
 */
class TopicItemClickListener implements AdapterView.OnItemClickListener {

	private final BBSTopicListActivity activity;

	TopicItemClickListener(BBSTopicListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof BBSTopicInfo)) {
			return;
		}
		Intent intent = new Intent(activity, BBSTopicDetailActivity.class);
		intent.putExtra("id", ((BBSTopicInfo) item).getForumId());
		intent.putExtra("forumid", activity.forumId);
		intent.putExtra("rowindex", activity.topics.indexOf(item));
		intent.putExtra("from", 0);
		activity.startActivityForResult(intent, 0);
	}
}
