// Stand-in for the OpenIM SDK's YWMessageBody: the content (text, path or JSON of a custom message) and summary.
package com.alibaba.mobileim.conversation;

import java.io.Serializable;

public class YWMessageBody implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private String summary;

	public YWMessageBody() {
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
