package com.df.ui.bbs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.df.bg.view.model.ForumInfo;

/** A board opens its topics. */
class ForumItemClickListener implements AdapterView.OnItemClickListener {

	private final BBSForumListActvity activity;

	ForumItemClickListener(BBSForumListActvity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof ForumInfo)) {
			return;
		}
		ForumInfo forum = (ForumInfo) item;
		Intent intent = new Intent(activity, BBSTopicListActivity.class);
		intent.putExtra("topiccount", forum.getTopicCount());
		intent.putExtra("forumid", forum.getForumId());
		intent.putExtra("forumName", forum.getForumName());
		activity.startActivity(intent);
	}
}
