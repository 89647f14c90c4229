package com.df.bg.db.factory;

/**
 * The factory the screens ask before they make their data objects (com.df.bg.db.AffairDao); it
 * holds nothing of its own.
 */
public class DaoFactory {

	private static final DaoFactory instance = new DaoFactory();

	public static DaoFactory getInstance() {
		return instance;
	}
}
