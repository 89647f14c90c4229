package com.df.ui.group;

/**
 * The member list's row listener (StaffClickListener: a tap opens the member's info).
 */
class StaffItemClickListener extends StaffClickListener {

	StaffItemClickListener(ActGroupMemberList activity) {
		super(activity);
	}
}
