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

import d.d.f_2;
import d.d.h_2;
import d.d.j_2;
import d.d.l0.o;
import d.d.l0.q;
import d.d.l0.r;
import d.d.l0.t;
import d.d.l0.w;
import d.g.a.c.b.a.d.c.i_2;
import remote.ApiClient;

import j.c0;
import j.u;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import n.d_2;
import n.n_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen offering guest, Facebook and Google sign-in. Google results come back on request
 * code 52, and every other request code is passed to callbackManager.
 */
public class LoginActivity extends BaseActivity2
		implements View.OnClickListener, GoogleApiClient.c_2 {

	public LoadingDialog progressDialog3;
	public GoogleApiClient googleApiClient;
	public ImageView ivLogo;
	public TextView privacyTocView;
	public ImageView googleButton, facebookButton;
	public TextView guestSignInView;
	public f_2 callbackManager;
	public h_2<w> loginCallback
			= new LoginCallback(this);
	public SessionPrefs sessionManager;
	public App app;

	/**
	 * Reads the token from SessionPrefs, so the login handlers save the token before calling this.
	 */
	public static void fetchUserProfile(final LoginActivity activity) {
		ApiClient.getClient(activity).a(ApiService.class)
				.getUserProfile(new SessionPrefs(activity).getToken())
				.a(new RewardCallback(activity));
	}

	/**
	 * Clearing the referral means it is sent only with logins made before this point. The task
	 * flags and finish() leave no login screen to go back to.
	 */
	public static void openMainScreen(final LoginActivity baseActivity) {
		baseActivity.sessionManager.setReferredUser("");
		Intent i = new Intent(baseActivity, MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		baseActivity.startActivity(i);
		baseActivity.finish();
	}

	/**
	 * Statuses 200 and 201 both store token, user id and uid and then fetch the profile. Any other
	 * status shows an error dialog.
	 */
	public void loginWithToken(String token) {
		try {
			progressDialog3.show();
			JSONObject params = new JSONObject();

			params.put("token", token);
			// getReferredUser() must not return null. An empty referral is put as null, and
			// org.json then leaves the key out of the body.
			if (sessionManager.getReferredUser().length() > 0) {
				params.put("referred_user", sessionManager.getReferredUser());
			} else {
				params.put("referred_user", null);
			}


			ApiClient.getClient(this).a(ApiService.class)
					.facebookLogin(c0.a(
							u.b("application/json"),
							params.toString()))
					.a(new d_2<LoginResponse>() {
						@Override
						public void a(n.b_2<LoginResponse> call,
									   n_2<LoginResponse> response) {
							progressDialog3.dismiss();

							int statusCode = response.a.e;
							if (statusCode == 200) {
								LoginResponse responseData = response.b;

								progressDialog3.dismiss();
								// A 200 whose body status is not 1 is shown as a suspended
								// account, and nothing is saved.
								if (responseData.getStatus() == 1) {
									SessionPrefs sessionPrefs = new SessionPrefs(LoginActivity.this.getApplicationContext());
									sessionPrefs.setToken(responseData.getToken());
									sessionPrefs.setUserId(responseData.getUser_id());
									sessionPrefs.setUid(responseData.getUid());

									Toast.makeText(LoginActivity.this, responseData.getMessage(), Toast.LENGTH_SHORT).show();

									fetchUserProfile(LoginActivity.this);

								} else {
									DialogHelper.showAlertDialog(LoginActivity.this, getString(R.string.account_suspended));
								}
							} else if (statusCode == 201) {
								// Unlike 200, a 201 is accepted without checking the body status.
								LoginResponse responseData = response.b;

								progressDialog3.dismiss();


								SessionPrefs sessionPrefs = new SessionPrefs(LoginActivity.this.getApplicationContext());
								sessionPrefs.setToken(responseData.getToken());
								sessionPrefs.setUserId(responseData.getUser_id());
								sessionPrefs.setUid(responseData.getUid());


								Toast.makeText(LoginActivity.this, responseData.getMessage(), Toast.LENGTH_SHORT).show();
								fetchUserProfile(LoginActivity.this);
							} else {
								// The listener is empty, so the user stays on this screen to try
								// again.
								DialogHelper.showErrorDialog(LoginActivity.this,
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
						public void a(n.b_2<LoginResponse> call,
									   Throwable t) {
							// On network failure the loading dialog is closed before the error is
							// shown.
							progressDialog3.dismiss();
							DialogHelper.showErrorDialog(LoginActivity.this,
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
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode,
									 int resultCode,
									 Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 52 is the Google sign-in request code
		if (requestCode == 52) {
			d.g.a.c.b.a.d.b_2 result = i_2
					.a(data);
			// A null or unsuccessful result ends here without any message.
			if (result != null && result.c.i()) {
				GoogleSignInAccount acct = result.d;
				String idToken = acct.e;
				String fname = acct.g.split(" ")[0];
				String lname =  null;
				if ((acct.g.split(" ")).length >= 2) {
					lname = acct.g.split(" ")[1];
				}
				try {
					progressDialog3.show();

					JSONObject params = new JSONObject();
					// Same referral rule as loginWithToken: an empty referral leaves the key out.
					params.put("token", idToken);
					if (sessionManager.getReferredUser().length() > 0) {
						params.put("referred_user", sessionManager.getReferredUser());
					} else {
						params.put("referred_user", null);
					}
					ApiService apiService = ApiClient.getClient(this).a(ApiService.class);

					c0 body = c0.a(u.b("application/json"), params.toString());
					apiService.googleLogin(body).a(new LoginResponseCallback(LoginActivity.this));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Non-Google codes are looked up first among callbacks registered on this instance,
			// then in the static registry. A code found in neither is dropped.
			Object factory = callbackManager;
			Integer requestCodex = requestCode;

			d.d.k0.d_2 impl = (d.d.k0.d_2) factory;
			d.d.k0.d_2.a_2 c = impl.a.get(requestCodex);
			if (c != null) {
				c.a(resultCode, data);
			} else {
				c = d.d.k0.d_2.a(requestCodex);
				if ( c != null ) {
					c.a(resultCode, data);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == guestSignInView) {
			// Guest login skips the network check that the other two buttons make.
			progressDialog3.show();
			ApiClient.getClient(this).a(ApiService.class)
					.guestLogin()
					.a(new GuestLoginCallback(LoginActivity.this));
		}
		if (v == facebookButton) {
			// The login type is stored even when the network check below fails.
			sessionManager.setLoginType("fb");
			if (NetworkUtils.isNetworkAvailable(this)) {
				// Facebook read-permission login, started directly through FacebookActivity
				d.d.l0.u loginManager = d.d.l0.u.a();
				List<String> permissions = Arrays.asList("public_profile", "email");
				boolean started = true;

				// Any permission that fails the read-only check aborts the click with j_2 before a
				// request is built.
				if (permissions != null) {
					int size = permissions.size();

					for (int index = 0; index < size; ++index) {
						String string = permissions.get(index);
						if (d.d.l0.u.a(string)) {
							throw new j_2(String.format("Cannot pass a publish or manage permission (%s) to a request for read authorization", string));
						}
					}
				}

				// Each click gets a new random id. The permission set drops duplicates and cannot
				// be modified.
				o.d_2 request = new o.d_2(loginManager.a, Collections.unmodifiableSet(permissions != null ? new HashSet<>(permissions) : new HashSet<>()), loginManager.b_4, loginManager.d_5, d.d.n_2.b(), UUID.randomUUID().toString());
				request.h = d.d.a_2.d();
				d.d.k0.c0.a((Object) this, "activity");

				q logger = b.i.l.f_2.a(this);
				if (logger != null) {
					Bundle bundle = q.a(request.g);
					// Logging is best effort. A JSONException only drops the extras, and the login
					// still starts.
					try {
						JSONObject extras = new JSONObject();
						extras.put("login_behavior", request.c.toString());
						extras.put("request_code", o.h());
						extras.put("permissions", TextUtils.join(",", request.d_5));
						extras.put("default_audience", request.e.toString());
						extras.put("isReauthorize", request.h);
						if (logger.c != null) {
							extras.put("facebookVersion", logger.c);
						}
						bundle.putString("6_extras", extras.toString());
					} catch (JSONException e) {
					}
					d.d.h0.w eventsLogger = logger.a;
					if (d.d.n_2.d()) {
						eventsLogger.a.a("fb_mobile_login_start", null, bundle);
					}
				}

				// Registered statically before launch so that onActivityResult can find it through
				// the static lookup.
				d.d.k0.d_2.a(d.d.k0.d_2.b_2.Login.f(), new t(loginManager));

				Intent intent = new Intent();
				intent.setClass(d.d.n_2.a(), FacebookActivity.class);
				intent.setAction(request.c.toString());
				Bundle requestBundle = new Bundle();
				requestBundle.putParcelable("request", request);
				intent.putExtra("com.facebook.LoginFragment:Request", requestBundle);
				if (d.d.n_2.a().getPackageManager().resolveActivity(intent, 0) != null) {
					try {
						startActivityForResult(intent, o.h());
					} catch (ActivityNotFoundException e) {
						started = false;
					}
				} else {
					started = false;
				}
				// The failure is reported to the login manager first and then thrown out of
				// onClick.
				if (!started) {
					j_2 exception = new j_2("Log in attempt failed: FacebookActivity could not be started. Please make sure you added FacebookActivity to the AndroidManifest.");
					loginManager.a(this, o.e_2.b_2.ERROR, null, exception, false, request);
					throw exception;
				}
			} else {
				DialogHelper.showToast(this, getString(R.string.msg_toast_no_internet));
			}
		}
		if (v == googleButton) {
			sessionManager.setLoginType("google");
			if (NetworkUtils.isNetworkAvailable(this)) {
				try {
					// Signing out first is optional. Any exception is ignored so that sign-in
					// still starts.
					if (googleApiClient.e()) {
						// sign out of the previous Google session first
						GoogleApiClient client = googleApiClient;
						Context context = client.c();
						i_2.a.a("Signing out");
						i_2.a(context);
						client.a(new d.g.a.c.b.a.d.c.j_2(client));
					}
				} catch (Exception ignored) {
				}

				GoogleApiClient client = googleApiClient;
				// 52 must match the request code checked in onActivityResult.
				startActivityForResult(i_2.a(client.c(), client.a(d.g.a.c.b.a.a_2.b_4).E), 52);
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
		// A device id is generated once, when missing or empty. commit() writes it before onCreate
		// continues.
		if (sessionPrefs.getPreferences().getString("DeviceId", "").length() == 0) {
			sessionPrefs.getPreferences().edit().putString("DeviceId", UUID.randomUUID().toString()).commit();
			String deviceTokenID = sessionPrefs.getPreferences().getString("DeviceId", "");
		}
		progressDialog3 = new LoadingDialog(this);

		// onActivityResult casts this field to d.d.k0.d_2, so it must stay that type.
		callbackManager = new d.d.k0.d_2();

		// register the Facebook login callback for the login request code
		d.d.l0.u loginManager = d.d.l0.u.a();
		f_2 manager = callbackManager;
		h_2<w> callback = loginCallback;
		// Cannot fire as long as callbackManager is created as d.d.k0.d_2 just above.
		if (!(manager instanceof d.d.k0.d_2)) {
			throw new j_2("Unexpected CallbackManager, please use the provided Factory.");
		}
		d.d.k0.d_2 managerImpl = (d.d.k0.d_2) manager;
		int loginRequestCode = d.d.k0.d_2.b_2.Login.f();
		r loginResultCallback = new r(loginManager, callback);
		d.d.k0.c0.a(loginResultCallback, "callback");
		// onActivityResult finds this callback by the same login request code.
		managerImpl.a.put(loginRequestCode, loginResultCallback);

		// Google sign-in options based on the defaults, with an ID token for the server client id
		GoogleSignInOptions defaults = GoogleSignInOptions.q;
		new HashSet<>();
		new HashMap<>();
		b.i.l.f_2.b(defaults);
		// Copies the default scopes so the shared defaults are not changed.
		HashSet scopes = new HashSet<>(defaults.d);
		boolean serverFlag = defaults.g;
		boolean forceFlag = defaults.h;
		String existingClientId = defaults.i;
		Account account = defaults.e;
		String extraValue = defaults.j;
		Map<Integer, d.g.a.c.b.a.d.c.a_2> extras = GoogleSignInOptions.a(defaults.k);
		String clientId = getString(R.string.google_sign_in_id);
		b.i.l.f_2.b(clientId);
		// A server client id already present in the defaults must equal the one from resources.
		b.i.l.f_2.a(existingClientId == null || existingClientId.equals(clientId), "two different server client ids provided");
		scopes.add(GoogleSignInOptions.m);
		scopes.add(GoogleSignInOptions.l);
		if (scopes.contains(GoogleSignInOptions.p) && scopes.contains(GoogleSignInOptions.o)) {
			scopes.remove(GoogleSignInOptions.o);
		}
		if (account == null || !scopes.isEmpty()) {
			scopes.add(GoogleSignInOptions.n);
		}
		GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, true, serverFlag, forceFlag,
				clientId, extraValue, extras);

		GoogleApiClient.a_2 builde = new GoogleApiClient.a_2(this);
		d.g.a.c.d.n.k.g_2 callbacks = new d.g.a.c.d.n.k.g_2(this);
		b.i.l.f_2.a(true, "clientId must be non-negative");
		builde.i = 0;
		builde.j = this;
		builde.h = callbacks;
		builde.a(d.g.a.c.b.a.a_2.e, gso);
		this.googleApiClient = builde.a();

		SpannableString ss = new SpannableString(getString(R.string.privacy_toc_text));
		// The spans use fixed character offsets into privacy_toc_text: 36 to 49 covers 13
		// characters for the terms link. If the string or a translation changes length, the
		// offsets must move. Text shorter than 53 characters makes the second setSpan throw
		// IndexOutOfBoundsException.
		ss.setSpan(new TermsSpan(this), 36, 49, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyTocView.setText(ss);

		ss.setSpan(new PrivacySpan(this), 53, getString(R.string.privacy_toc_text).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		privacyTocView.setText(ss);
		// Without LinkMovementMethod, taps never reach TermsSpan or PrivacySpan.
		privacyTocView.setMovementMethod(LinkMovementMethod.getInstance());


		// SlideUpRunnable runs 200 ms after creation.
		new Handler().postDelayed(new SlideUpRunnable(this), 200);
	}


	/**
	 * Connection failures are ignored, because this body is empty.
	 */
	@Override
	public void a(d.g.a.c.d.b_2 connectionResult) {

	}

}
