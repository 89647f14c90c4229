package com.df.ui.contact;

import com.df.bg.net.request.StaffRequest;

/**
 * 关注他的 / 关注她的: the colleagues who follow this colleague; a tap opens that colleague's centre.
 */
public class StaffFollowerFragment extends StaffFocusFragment {

	@Override
	String request(String token, int staffId) {
		return StaffRequest.getFollowers(token, staffId);
	}
}
