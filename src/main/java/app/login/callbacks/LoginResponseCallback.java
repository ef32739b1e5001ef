/*
 * Finishes a server sign-in for LoginActivity and hands off to LoginActivity.fetchReward. The
 * loading dialog is dismissed on entry, so every branch runs with it closed. Each successful
 * branch builds a fresh SessionPrefs on the application context, stores the credentials in it and
 * shows the server's message as a short toast.
 */
package app.login.callbacks;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.ui.login.LoginActivity;

import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the login reply: status 200 with body status 1, or status 201, stores the token, user id
 * and uid, then fetches the reward.
 */
public class LoginResponseCallback implements Callback<LoginResponse> {

    public final LoginActivity activity;

    public LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        activity.loadingDialog.dismiss();
        int status = response.code();
        if (status == 200) {
            LoginResponse result = response.body();
            activity.loadingDialog.dismiss();
            // Under HTTP 200, any body status other than 1 is shown as a suspended account, and no
            // credentials are stored.
            if (result.getStatus() == 1) {
                SessionPrefs sessionManager = new SessionPrefs(activity.getApplicationContext());
                sessionManager.saveAccessToken(result.getToken());
                sessionManager.saveUserId(result.getUser_id());
                sessionManager.saveUid(result.getUid());
                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                LoginActivity.fetchReward(activity);
            } else {
                DialogHelper.showMessage(activity, activity.getString(R.string.account_suspended));
            }
        } else if (status == 201) {
            LoginResponse result = response.body();
            activity.loadingDialog.dismiss();
            SessionPrefs sessionManager = new SessionPrefs(activity.getApplicationContext());
            sessionManager.saveAccessToken(result.getToken());
            sessionManager.saveUserId(result.getUser_id());
            sessionManager.saveUid(result.getUid());
            Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
            LoginActivity.fetchReward(activity);
        } else {
            // Any other status, 4xx or 5xx for example, gets the network-aware error with a button
            // handler that does nothing.
            DialogHelper.showNetworkAwareError(activity,
                    activity.getString(R.string.ok),
                    (dialog, which) -> {});
        }
    }

    @Override
    public void onFailure(Call<LoginResponse> call, Throwable t) {
        activity.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity,
                activity.getString(R.string.ok),
                (dialog, which) -> {});
    }
}
