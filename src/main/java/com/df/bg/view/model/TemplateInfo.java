package com.df.bg.view.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A report template of one report type: its name (shown in the template list), the report title it
 * suggests and the body (html) it puts in the editor.
 */
public class TemplateInfo implements Parcelable {

	String name;
	String title;
	String content;

	public static final Parcelable.Creator CREATOR = new TemplateInfoCreator();

	public TemplateInfo() {
	}

	public int describeContents() {
		return 0;
	}

	/** Order: name, title, content. */
	public void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(name);
		parcel.writeString(title);
		parcel.writeString(content);
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}
}
