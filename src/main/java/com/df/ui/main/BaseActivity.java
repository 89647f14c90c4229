package com.df.ui.main;

/**
 * Base of the later df screens (settings, account, chat settings): the program's screen base,
 * which keeps each screen on AppManager's stack (ActSetting's logout finishes them from there).
 */
public class BaseActivity extends com.calretor.office.ui.BaseActivity {
}
