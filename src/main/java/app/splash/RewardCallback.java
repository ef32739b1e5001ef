/*
 * Stores the reward type the server reports for the user during splash start-up. It then continues
 * to SplashActivity.checkDeviceSecurity after every reply and every failure.
 */
package app.splash;

import com.zallerix.liveme.model.RewardResponse;
import com.zallerix.liveme.ui.splash.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RewardCallback implements Callback<RewardResponse> {
    public final SplashActivity activity;

    public RewardCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
        if (response.raw().code() == 200) {
            String rewardType = response.body().getRewardType();
            if (rewardType != null) {
                // Only "daily-reward" and "login-reward" are stored as given. Any other non-null
                // type is saved as "no-reward", and a null type is saved as an empty string.
                if (rewardType.equals("daily-reward")) {
                    activity.sessionHelper.saveReceiveReward("daily-reward");
                } else if (rewardType.equals("login-reward")) {
                    activity.sessionHelper.saveReceiveReward("login-reward");
                } else {
                    activity.sessionHelper.saveReceiveReward("no-reward");
                }
            } else {
                activity.sessionHelper.saveReceiveReward("");
            }
        }
        // Also runs after non-200 replies, which leave the stored value unchanged.
        SplashActivity.checkDeviceSecurity(activity);
    }

    @Override
    public void onFailure(Call<RewardResponse> call, Throwable throwable) {
        // A failed request clears the stored reward state before the chain continues.
        activity.sessionHelper.saveReceiveReward("");
        SplashActivity.checkDeviceSecurity(activity);
    }
}
