package com.df.ui.im.util;

import com.df.ui.im.prefs.PreferenceHelper;

/**
 * The chat settings under the name the settings screen uses (PreferenceHelper).
 */
public class PrefsHelper extends PreferenceHelper {
}
