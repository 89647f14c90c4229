package com.df.ui.apps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of the quick-add sheet (MainActivity "+"), in their order: label -> type number. QuickOptionDialog
 * opens the form of the type, QuickAppAdapter shows the drawable "btn_" + type.
 */
public class AppRegistry {

	private static AppRegistry instance;

	private final Map<String, String> appMap;

	private AppRegistry() {
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("发动态", "0");
		map.put("记事", "1");
		map.put("日程", "2");
		map.put("请假", "3");
		map.put("加班", "4");
		map.put("签到", "5");
		map.put("发起流程", "6");
		map.put("写日志", "7");
		map.put("发公告", "8");
		map.put("建项目", "9");
		map.put("建群组", "10");
		map.put("扫一扫", "11");
		appMap = Collections.unmodifiableMap(map);
	}

	public static synchronized AppRegistry getInstance() {
		if (instance == null) {
			instance = new AppRegistry();
		}
		return instance;
	}

	public Map<String, String> getAppMap() {
		return appMap;
	}
}
