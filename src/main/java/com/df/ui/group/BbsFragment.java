package com.df.ui.group;

import com.df.ui.bbs.BBSTopicDetailActivity;

/**
 * BBS: the group's topics; a topic opens in the topic screen.
 */
public class BbsFragment extends GroupSpaceFragment {

	@Override
	String kind() {
		return "bbs";
	}

	@Override
	Class detailClass() {
		return BBSTopicDetailActivity.class;
	}
}
