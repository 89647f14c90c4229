package com.df.ui.group;

import com.df.ui.document.DocumentDetailActivity;

/**
 * 文档: the group's documents; a document opens in the document screen.
 */
public class DocFragment extends GroupSpaceFragment {

	@Override
	String kind() {
		return "doc";
	}

	@Override
	Class detailClass() {
		return DocumentDetailActivity.class;
	}
}
