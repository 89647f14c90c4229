package com.df.bg.data;

import android.content.Context;

import com.df.bg.db.dao.GroupInfoQuery;

import java.util.LinkedList;
import java.util.List;

/**
 * The picked groups for one screen: the groups of the given ids as the group picker stored them
 * locally (GroupInfoQuery), in the ids' order; ids not stored are left out.
 */
public class GroupLoader {

	protected final Context context;

	public GroupLoader(Context context) {
		this.context = context;
	}

	/** The user's stored copies of the groups. */
	public LinkedList getGroups(List ids, int userId) {
		LinkedList groups = new LinkedList();
		for (Object id : ids) {
			try {
				Object group = GroupInfoQuery.getGroup(context, Integer.parseInt(String.valueOf(id).trim()), userId);
				if (group != null) {
					groups.add(group);
				}
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		return groups;
	}
}
