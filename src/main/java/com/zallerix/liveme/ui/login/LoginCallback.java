package com.zallerix.liveme.ui.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import app.login.callbacks.PendingLoginCallback;
import app.ui.common.DialogHelper;

/**
 * Facebook login callback registered in onCreate. It keeps the activity it serves.
 */
public class LoginCallback implements FacebookCallback<LoginResult> {
	public final LoginActivity loginActivity;

	public LoginCallback(LoginActivity loginActivity) {

		this.loginActivity = loginActivity;
	}

	/**
	 * A granted login asks for the user's graph profile; PendingLoginCallback then signs in to the
	 * server with the access token.
	 */
	@Override
	public void onSuccess(LoginResult loginResult) {
		GraphRequest.newMeRequest(loginResult.getAccessToken(), new PendingLoginCallback(this, loginResult)).executeAsync();
	}

	/**
	 * A cancelled login just leaves the user on the login screen.
	 */
	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException error) {
		DialogHelper.showMessage(loginActivity, error.getMessage());
	}
}
