/*
 * Runs the login screen, which offers guest, Facebook and Google sign-in, each ending in an
 * asynchronous server request. Google results come back through onActivityResult with request code
 * 52. Facebook results are forwarded from there to callbackManager, which reaches LoginCallback.
 * The shared sessionManager supplies the referral id that is sent with the token and records which
 * login type was chosen. loadingDialog is shown before each request, and the response handlers
 * dismiss it. The inline handler in loginWithToken stores the session before fetchReward runs.
 */
package com.zallerix.liveme.ui.login;

import android.accounts.Account;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.ui.main.MainActivity;

import app.network.ApiService;
import app.login.callbacks.GuestLoginCallback;
import app.login.callbacks.LoginResponseCallback;
import app.login.callbacks.PrivacySpan;
import app.login.callbacks.RewardCallback;
import app.login.callbacks.SlideUpRunnable;
import app.login.callbacks.TermsSpan;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.NetworkUtils;
import app.ui.common.SessionPrefs;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import app.network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity2
		implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Shown before a request is sent; loginWithToken's callbacks dismiss it on every outcome.
	 */
	public LoadingDialog loadingDialog;
	public GoogleApiClient googleApiClient;
	public ImageView ivLogo;
	public TextView privacyTocView;
	public ImageView googleButton, facebookButton;
	public TextView guestSignInView;
	public CallbackManager callbackManager;
	/**
	 * Built at field initialisation with this activity; it only takes effect once onCreate
	 * registers it with LoginManager.
	 */
	public FacebookCallback<LoginResult> loginCallback
			= new LoginCallback(this);
	/**
	 * The app-wide SessionPrefs taken from App in onCreate; it stays null until then.
	 */
	public SessionPrefs sessionManager;
	public App app;

	/**
	 * Reads the user id from SessionPrefs, so the login handlers save it before calling this.
	 */
	public static void fetchReward(final LoginActivity activity) {
		// Builds a new SessionPrefs from the activity context rather than using sessionManager.
		// The request is asynchronous, and RewardCallback receives the activity to act on the
		// reply.
		ApiClient.getClient(activity).create(ApiService.class)
				.getRewards(new SessionPrefs(activity).getUserId())
				.enqueue(new RewardCallback(activity));
	}

	public static void openMainScreen(final LoginActivity baseActivity) {
		// Clearing the referral to an empty string makes later login bodies take the null branch,
		// so the referral is sent with at most one successful login.
		baseActivity.sessionManager.saveShareUserIdToAddCoin("");
		Intent i = new Intent(baseActivity, MainActivity.class);
		// CLEAR_TASK with NEW_TASK empties the current task before MainActivity starts, so Back
		// cannot return to the login screen.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		baseActivity.startActivity(i);
		baseActivity.finish();
	}

	/**
	 * Statuses 200 and 201 both store token, user id and uid and then fetch the reward. Any other
	 * status shows an error dialog.
	 */
	public void loginWithToken(String token) {
		try {
			loadingDialog.show();
			JSONObject params = new JSONObject();

			params.put("token", token);
			// getShareUserIdToAddCoin() must not return null. An empty referral is put as null, and
			// org.json then leaves the key out of the body.
			if (sessionManager.getShareUserIdToAddCoin().length() > 0) {
				// For example, a stored referral "abc" adds "referred_user":"abc" to the body next
				// to "token".
				params.put("referred_user", sessionManager.getShareUserIdToAddCoin());
			} else {
				params.put("referred_user", null);
			}


			// The JSON text is sent as an application/json body through OkHttp's
			// RequestBody.create.
			ApiClient.getClient(this).create(ApiService.class)
					.loginWithFacebook(RequestBody.create(
							MediaType.parse("application/json"),
							params.toString()))
					.enqueue(new Callback<LoginResponse>() {
						@Override
						public void onResponse(Call<LoginResponse> call,
									   Response<LoginResponse> response) {
							// Dismissed before the status is inspected, so no branch below leaves
							// the dialog on screen.
							loadingDialog.dismiss();

							int statusCode = response.code();
							if (statusCode == 200) {
								LoginResponse responseData = response.body();

								loadingDialog.dismiss();
								// For 200, nothing is saved unless the body's status field is 1;
								// any other value shows the account-suspended message instead.
								if (responseData.getStatus() == 1) {
									// Uses the application context, so the stored values do not
									// hold a reference to this activity.
									SessionPrefs sessionPrefs = new SessionPrefs(LoginActivity.this.getApplicationContext());
									sessionPrefs.saveAccessToken(responseData.getToken());
									sessionPrefs.saveUserId(responseData.getUser_id());
									sessionPrefs.saveUid(responseData.getUid());

									Toast.makeText(LoginActivity.this, responseData.getMessage(), Toast.LENGTH_SHORT).show();

									fetchReward(LoginActivity.this);

								} else {
									DialogHelper.showMessage(LoginActivity.this, getString(R.string.account_suspended));
								}
							} else if (statusCode == 201) {
								LoginResponse responseData = response.body();

								loadingDialog.dismiss();


								SessionPrefs sessionPrefs = new SessionPrefs(LoginActivity.this.getApplicationContext());
								sessionPrefs.saveAccessToken(responseData.getToken());
								sessionPrefs.saveUserId(responseData.getUser_id());
								sessionPrefs.saveUid(responseData.getUid());


								Toast.makeText(LoginActivity.this, responseData.getMessage(), Toast.LENGTH_SHORT).show();
								fetchReward(LoginActivity.this);
							} else {
								// Any other HTTP code, such as 401 or 500, lands here. The OK
								// listener is empty, so pressing it only closes the dialog.
								DialogHelper.showNetworkAwareError(LoginActivity.this,
										getString(R.string.ok),
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,
																 int id) {
											}
										});
							}
						}

						@Override
						public void onFailure(Call<LoginResponse> call,
									   Throwable t) {
							// Retrofit calls onFailure when no HTTP response arrives, for example
							// on a timeout or a lost connection.
							loadingDialog.dismiss();
							DialogHelper.showNetworkAwareError(LoginActivity.this,
									getString(R.string.ok),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															 int id) {
										}
									});
						}
					});
		} catch (
				JSONException e) {
			// JSONObject.put declares JSONException. If it is thrown, the request is never
			// enqueued.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode,
									 int resultCode,
									 Intent data) {
		// Lets the base class see every result before the request code is dispatched below.
		super.onActivityResult(requestCode, resultCode, data);
		// 52 is the Google sign-in request code
		if (requestCode == 52) {
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			// A cancelled or failed Google sign-in falls through silently, and the loading dialog
			// is not shown.
			if (result != null && result.isSuccess()) {
				GoogleSignInAccount acct = result.getSignInAccount();
				// An ID token is available because requestIdToken was set in the sign-in options
				// built in onCreate.
				String idToken = acct.getIdToken();
				// An account may have no display name set; the names then stay null.
				String fname = acct.getDisplayName() == null ? null : acct.getDisplayName().split(" ")[0];
				String lname =  null;
				// For example, "Ana Maria Lopez" gives fname "Ana" and lname "Maria"; a one-word
				// name leaves lname null.
				if (acct.getDisplayName() != null && (acct.getDisplayName().split(" ")).length >= 2) {
					lname = acct.getDisplayName().split(" ")[1];
				}
				try {
					loadingDialog.show();

					JSONObject params = new JSONObject();
					params.put("token", idToken);
					if (sessionManager.getShareUserIdToAddCoin().length() > 0) {
						params.put("referred_user", sessionManager.getShareUserIdToAddCoin());
					} else {
						params.put("referred_user", null);
					}
					ApiService apiService = ApiClient.getClient(this).create(ApiService.class);

					RequestBody body = RequestBody.create(MediaType.parse("application/json"), params.toString());
					// The Google token goes to the login endpoint, and LoginResponseCallback
					// handles the reply instead of an inline handler.
					apiService.login(body).enqueue(new LoginResponseCallback(LoginActivity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Any other request code is handed to the Facebook CallbackManager, which routes login
			// results to loginCallback.
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// The three checks are independent ifs, but a click matches at most one because the views
		// are distinct.
		if (v == guestSignInView) {
			// The guest request is sent without the network check the other two buttons make.
			loadingDialog.show();
			ApiClient.getClient(this).create(ApiService.class)
					.guestLogin()
					.enqueue(new GuestLoginCallback(LoginActivity.this));
		}
		if (v == facebookButton) {
			// The login type is saved before the network check, so an offline tap still records
			// "fb".
			sessionManager.saveLoginType("fb");
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Facebook read-permission login, started directly through FacebookActivity
				LoginManager loginManager = LoginManager.getInstance();
				List<String> permissions = Arrays.asList("public_profile", "email");
				// The outcome returns through onActivityResult and then callbackManager to
				// LoginCallback.
				loginManager.logInWithReadPermissions(this, permissions);
			} else {
				DialogHelper.showToast(this, getString(R.string.msg_toast_no_internet));
			}
		}
		if (v == googleButton) {
			sessionManager.saveLoginType("google");
			if (NetworkUtils.isNetworkAvailable(this)) {
				try {
					if (googleApiClient.isConnected()) {
						// sign out of the previous Google session first
						Auth.GoogleSignInApi.signOut(googleApiClient);
					}
				} catch (Exception ignored) {
				}

				// The result arrives in onActivityResult under request code 52.
				startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), 52);
			} else {
				DialogHelper.showToast(this, getString(R.string.msg_toast_no_internet));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);
		this.app = App.getInstance();
		this.sessionManager = this.app.getSessionPrefs();

		googleButton = ((ImageView) this.findViewById(R.id.ivGoogle));
		facebookButton = ((ImageView) this.findViewById(R.id.ivFacebook));
		guestSignInView = ((TextView) this.findViewById(R.id.tvSignAsGuest));
		ivLogo = ((ImageView) this.findViewById(R.id.ivLogo));
		privacyTocView = (TextView) this.findViewById(R.id.tvPrivacyToc);

		SessionPrefs sessionPrefs = App.getInstance().getSessionPrefs();
		// A random UUID is stored only when no DeviceId exists. commit writes synchronously, so
		// the same id persists across launches.
		if (sessionPrefs.getPrefs().getString("DeviceId", "").length() == 0) {
			sessionPrefs.getPrefs().edit().putString("DeviceId", UUID.randomUUID().toString()).commit();
		}
		loadingDialog = new LoadingDialog(this);

		// Must exist before onActivityResult can forward Facebook results to it.
		callbackManager = CallbackManager.Factory.create();

		// register the Facebook login callback for the login request code
		LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

		// Google sign-in options based on the defaults, with an ID token for the server client id
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.google_sign_in_id)).requestEmail().build();
		// enableAutoManage ties the client's connection to this activity's lifecycle and reports
		// failures to onConnectionFailed.
		this.googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, 0, this)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

		SpannableString ss = new SpannableString(getString(R.string.privacy_toc_text));
		// The spans cover fixed character ranges with exclusive ends, terms over 36–48 and privacy
		// from 53 to the end, so they only fit the exact wording of privacy_toc_text.
		ss.setSpan(new TermsSpan(this), 36, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyTocView.setText(ss);

		ss.setSpan(new PrivacySpan(this), 53, getString(R.string.privacy_toc_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Set again after the second span is added, so the view shows the text with both spans.
		privacyTocView.setText(ss);
		// LinkMovementMethod makes spans in the text respond to taps.
		privacyTocView.setMovementMethod(LinkMovementMethod.getInstance());


		// SlideUpRunnable runs on the main thread about 200 ms after onCreate.
		new Handler().postDelayed(new SlideUpRunnable(this), 200);
	}


	/**
	 * Required by the listener passed to enableAutoManage; connection failures are ignored here.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {

	}

}
