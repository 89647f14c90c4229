package com.df.bg.view.model;

/**
 * A workflow of a work type, as the workflow lists give it (the class has this name in the
 * screens that use it): its id, name, version and form (the html the form page fills in).
 */
public class AnnouncementAdapter {

	int id;
	String name;
	int version;
	String form;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getVersion() {
		return version;
	}

	public final void setVersion(int version) {
		this.version = version;
	}

	public final String getForm() {
		return form;
	}

	public final void setForm(String form) {
		this.form = form;
	}
}
