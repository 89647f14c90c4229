package com.df.bg.view.model;

import com.df.ui.util.UserSession;

/**
 * The login of the signed-in user (LoginStore.getLoginInfo): UserSession under the name its
 * callers use.
 */
public class LoginInfo extends UserSession {
}
