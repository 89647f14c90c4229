package com.df.ui.menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu configuration: the user's menu (the side menu's rows in order, MenuActivity) and the
 * other modules (the "更多" grid, ActMoreView). Until the user saves one (MenuManageActivity), the
 * menu holds modules 1 to 16 as the side menu is laid out, and 公告 and 书签 are the others.
 */
public class MenuDataManager {

	/** Module names by id - 1. 1 (first) and 16 (更多) stay in the user's menu. */
	private static final String[] NAMES = { "动态", "消息", "群组", "考勤", "工作流", "论坛", "问答", "日程", "记事本", "日志", "任务", "文档",
			"通讯录", "相册", "扫一扫", "更多", "公告", "书签" };
	private static final int USER_COUNT = 16;

	private static MenuDataManager instance;
	private MenuConfigStore store;

	public static synchronized MenuDataManager getInstance(MenuConfigStore store) {
		if (instance == null) {
			instance = new MenuDataManager();
		}
		instance.store = store;
		return instance;
	}

	/** The user's menu, in order. */
	public List<MenuItem> getUserItems() {
		List<MenuItem> items = store.getItems(1);
		return items.isEmpty() ? defaults(0, USER_COUNT) : items;
	}

	/** The modules not in the user's menu. */
	public List<MenuItem> getOtherItems() {
		if (store.getItems(1).isEmpty()) {
			return defaults(USER_COUNT, NAMES.length);
		}
		return store.getItems(0);
	}

	/** The side menu's rows. */
	public List<MenuItem> getMenuItems() {
		return getUserItems();
	}

	/** The "更多" grid's modules. */
	public List<MenuItem> getMenuList() {
		return getOtherItems();
	}

	public void deleteAllItems() {
		store.deleteAll();
	}

	public void saveUserItems(List<MenuItem> items) {
		store.saveItems(items, 1);
	}

	public void saveOtherItems(List<MenuItem> items) {
		store.saveItems(items, 0);
	}

	private static List<MenuItem> defaults(int from, int to) {
		List<MenuItem> items = new ArrayList<MenuItem>();
		for (int i = from; i < to; i++) {
			items.add(new MenuItem(i + 1, NAMES[i]));
		}
		return items;
	}
}
