/*
 * Records which reward the server reports, then always opens the main screen. A 200 reply saves
 * "daily-reward" or "login-reward" when the body names one of them, and an empty string otherwise.
 * A non-200 reply saves nothing, and a transport failure saves an empty string.
 */
package app.login.callbacks;

import com.zallerix.liveme.model.RewardResponse;
import com.zallerix.liveme.ui.login.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardCallback implements Callback<RewardResponse> {

    public final LoginActivity activity;

    public RewardCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
        int code = response.code();
        if (code == 200) {
            String rewardType = response.body().getRewardType();
            if (rewardType != null) {
                if (rewardType.equals("daily-reward")) {
                    activity.sessionManager.saveReceiveReward("daily-reward");
                } else if (rewardType.equals("login-reward")) {
                    activity.sessionManager.saveReceiveReward("login-reward");
                } else {
                    activity.sessionManager.saveReceiveReward("");
                }
            } else {
                activity.sessionManager.saveReceiveReward("");
            }
        }
        // This is reached for every status, so a non-200 reply leaves whatever reward value was
        // saved before.
        LoginActivity.openMainScreen(activity);
    }

    @Override
    public void onFailure(Call<RewardResponse> call, Throwable t) {
        activity.sessionManager.saveReceiveReward("");
        LoginActivity.openMainScreen(activity);
    }
}
