package com.df.ui.main;

/**
 * Told how a login of LoginView went (LoginTask, LoginView.AutoLoginTask).
 */
interface LoginListener {

	/** answer: the server's answer to the sign-in, or null when there was nothing to sign in with. */
	void onLoginFinished(String answer);
}
