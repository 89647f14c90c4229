package com.df.ui.bean;

/**
 * The content of a system-notice message (an OpenIM custom message): the sender's member id, the notice
 * (CustomInfo as JSON text) and its actions (a JSON array of Event).
 */
public class CustomMsg {

	private String From;
	private String Info;
	private String Events;

	public String getFrom() {
		return From;
	}

	public void setFrom(String from) {
		From = from;
	}

	public String getInfo() {
		return Info;
	}

	public void setInfo(String info) {
		Info = info;
	}

	public String getEvents() {
		return Events;
	}

	public void setEvents(String events) {
		Events = events;
	}
}
