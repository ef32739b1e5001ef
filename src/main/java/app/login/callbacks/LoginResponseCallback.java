package app.login.callbacks;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.ui.login.LoginActivity;

import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Handles the login reply: status 200 with body status 1, or status 201, stores the token, user id
 * and uid, then fetches the profile.
 */
public class LoginResponseCallback implements d_2<LoginResponse> {

    public final LoginActivity activity;

    public LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<LoginResponse> call, n_2<LoginResponse> response) {
        // Dismissed first so every branch, including errors, hides the progress dialog.
        activity.progressDialog3.dismiss();
        int status = response.a.e;
        if (status == 200) {
            LoginResponse result = response.b;
            activity.progressDialog3.dismiss();
            // With status 200 the body must also report status 1; otherwise nothing is saved and
            // the account-suspended message is shown.
            if (result.getStatus() == 1) {
                SessionPrefs sessionManager = new SessionPrefs(activity.getApplicationContext());
                sessionManager.saveAccessToken(result.getToken());
                sessionManager.saveUserId(result.getUser_id());
                sessionManager.saveUid(result.getUid());
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                LoginActivity.fetchUserProfile(activity);
            } else {
                DialogHelper.showMessage(activity, activity.getString(R.string.account_suspended));
            }
        } else if (status == 201) {
            LoginResponse result = response.b;
            activity.progressDialog3.dismiss();
            SessionPrefs sessionManager = new SessionPrefs(activity.getApplicationContext());
            sessionManager.saveAccessToken(result.getToken());
            sessionManager.saveUserId(result.getUser_id());
            sessionManager.saveUid(result.getUid());
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            LoginActivity.fetchUserProfile(activity);
        } else {
            // Any other status shows the network-aware error with an OK button that does nothing.
            DialogHelper.showNetworkAwareError(activity,
                    activity.getString(R.string.ok),
                    (dialog, which) -> {});
        }
    }

    @Override
    public void a(b_2<LoginResponse> call, Throwable t) {
        activity.progressDialog3.dismiss();
        DialogHelper.showNetworkAwareError(activity,
                activity.getString(R.string.ok),
                (dialog, which) -> {});
    }
}
