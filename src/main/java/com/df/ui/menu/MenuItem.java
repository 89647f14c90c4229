package com.df.ui.menu;

/**
 * One module of the side menu (MenuActivity) and of the "更多" grid (ActMoreView): id 1 to 18 as
 * MenuActivity maps its rows, and the name shown.
 */
public class MenuItem {

	private int id;
	private String name;

	public MenuItem(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
