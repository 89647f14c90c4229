package com.df.ui.bean;

/** The notice of a system-notice message: its title and summary. */
public class CustomInfo {

	private String Title;
	private String Summary;

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}
}
