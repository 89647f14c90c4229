package com.df.bg.dao;

import android.content.Context;

import com.df.ui.util.UserSession;

import java.util.LinkedList;
import java.util.List;

/**
 * The picked groups (com.df.bg.data.GroupLoader) under the name the release screen uses: the
 * signed-in user's stored copies, since the picker stores the groups it lists for that user.
 */
public class GroupLoader extends com.df.bg.data.GroupLoader {

	public GroupLoader(Context context) {
		super(context);
	}

	/** The groups of the ids within the company; the local copies are the signed-in user's. */
	public LinkedList loadGroups(List ids, int companyId) {
		return getGroups(ids, UserSession.getUserId());
	}
}
