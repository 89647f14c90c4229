package com.df.ui.bean;

/** An action of a system-notice message: its label ("查看", "查看日程", ...) and the page it opens. */
public class Event {

	private String Action;
	private String Link;

	public String getAction() {
		return Action;
	}

	public void setAction(String action) {
		Action = action;
	}

	public String getLink() {
		return Link;
	}

	public void setLink(String link) {
		Link = link;
	}
}
