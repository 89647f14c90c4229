package com.df.bg.view.model;

/**
 * A work type (a group of workflows): its id and name.
 */
public class WorkType {

	int id;
	String name;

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
}
