package com.df.ui.group;

import android.content.Intent;
import android.view.View;

import com.df.ui.album.AddPicActivity;
import com.df.ui.bbs.BBSTopicAddActvity;
import com.df.ui.document.UploadDocActivity;
import com.df.ui.qanda.ActQandaAdd;

/**
 * The add button of the group space adds to the group on the page shown: a topic (BBS), a question
 * (问答), a document (文档) or pictures (图片), each screen in its group mode; the page loads again
 * when that screen returns (request 100). The 会话 page has nothing to add.
 */
class TypeAddListener implements View.OnClickListener {

	private final ActgroupType activity;

	TypeAddListener(ActgroupType activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("groupid", activity.groupId);
		intent.putExtra("groupName", activity.groupName);
		switch (activity.viewPager.getCurrentItem()) {
		case 1:
			intent.setClass(activity, BBSTopicAddActvity.class);
			intent.putExtra("type", 1);
			break;
		case 2:
			intent.setClass(activity, ActQandaAdd.class);
			intent.putExtra("groupname", activity.groupName);
			break;
		case 3:
			intent.setClass(activity, UploadDocActivity.class);
			intent.putExtra("type", 1);
			break;
		case 4:
			intent.setClass(activity, AddPicActivity.class);
			intent.putExtra("from", 1);
			break;
		default:
			return;
		}
		activity.startActivityForResult(intent, 100);
	}
}
