package com.df.bg.view.model;

/**
 * An image of a feed message: its address.
 */
public class ImageItem {

	String url;

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}
}
