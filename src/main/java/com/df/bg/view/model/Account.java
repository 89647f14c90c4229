package com.df.bg.view.model;

import com.df.ui.util.UserSession;

/**
 * The signed-in account (LoginStore.getAccount): UserSession under the name its callers use.
 */
public class Account extends UserSession {
}
