package com.df.ui.group;

import com.df.ui.qanda.ActQandaDetail;

/**
 * 问答: the group's questions; a question opens in the question screen.
 */
public class QaFragment extends GroupSpaceFragment {

	@Override
	String kind() {
		return "qa";
	}

	@Override
	Class detailClass() {
		return ActQandaDetail.class;
	}
}
