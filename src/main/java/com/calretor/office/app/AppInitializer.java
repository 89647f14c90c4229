package com.calretor.office.app;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.calretor.office.util.PrefsUtils;

import java.util.Locale;

/**
 * 应用启动初始化: puts back the language chosen in ActSetting_language ("language" in the
 * "AccessToken" preferences: 0 simplified Chinese, 1 traditional Chinese, 2 English), so the
 * choice holds after a restart. Without a stored choice the system language stays.
 */
public class AppInitializer {

	private static AppInitializer instance;

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public void init(Context context) {
		Locale locale;
		switch (PrefsUtils.getInt2(context, "language", -1)) {
		case 0:
			locale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 1:
			locale = Locale.TRADITIONAL_CHINESE;
			break;
		case 2:
			locale = Locale.ENGLISH;
			break;
		default:
			return;
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		config.locale = locale;
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}
}
