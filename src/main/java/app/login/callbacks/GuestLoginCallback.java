/*
 * Completes a guest sign-in for LoginActivity. A 200 reply stores login type "guest", the access
 * token, the user id and the uid in the activity's session manager, then opens the main screen.
 * Any other status dismisses the loading dialog and shows either the body's message or a generic
 * error. A transport failure dismisses the loading dialog and shows a network-aware error.
 */
package app.login.callbacks;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LoginResponse;
import com.zallerix.liveme.ui.login.LoginActivity;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestLoginCallback implements Callback<LoginResponse> {

    public final LoginActivity activity;

    public GuestLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
        // The body is read before the status check; on 200 it must be non-null, because its
        // getters supply the stored values.
        LoginResponse loginResponse = response.body();
        int code = response.code();
        if (code == 200) {
            activity.sessionManager.saveLoginType("guest");
            activity.sessionManager.saveAccessToken(loginResponse.getToken());
            activity.sessionManager.saveUserId(loginResponse.getUser_id());
            activity.sessionManager.saveUid(loginResponse.getUid());
            LoginActivity.openMainScreen(activity);
        } else {
            // Any other status shows the message from the reply body; an error status has no
            // parsed body, so the generic error is shown instead.
            activity.loadingDialog.dismiss();
            DialogHelper.showMessage(activity, loginResponse != null ? loginResponse.getMessage() : activity.getString(R.string.msg_toast_generic_exception));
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
