package com.df.bg.view.model;

import android.content.Context;

import com.df.ui.util.UserSession;

/**
 * The signed-in account (LoginStore.getAccount): UserSession under the name its callers use.
 */
public class Account extends UserSession {

	public Account() {
	}

	/** The account signed in on this device (the df Application classes keep it as their helper). */
	public Account(Context context) {
	}
}
