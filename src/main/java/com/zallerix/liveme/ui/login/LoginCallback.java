package com.zallerix.liveme.ui.login;

import d.d.h_2;
import d.d.l0.w;

/**
 * Facebook login callback registered in onCreate. It keeps the activity it serves.
 */
public class LoginCallback implements h_2<w> {
	public final LoginActivity loginActivity;

	public LoginCallback(LoginActivity loginActivity) {

		this.loginActivity = loginActivity;
	}
}
