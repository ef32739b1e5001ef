package app.login.callbacks;

import com.zallerix.liveme.model.RewardResponse;
import com.zallerix.liveme.ui.login.LoginActivity;

import n.b_2;
import n.d_2;
import n.n_2;

public class RewardCallback implements d_2<RewardResponse> {

    public final LoginActivity activity;

    public RewardCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<RewardResponse> call, n_2<RewardResponse> response) {
        // A non-200 reply leaves the stored reward untouched, while a failed call clears it.
        int code = response.a.e;
        if (code == 200) {
            String rewardType = response.b.getRewardType();
            // Only "daily-reward" and "login-reward" are kept; null or any other type stores an
            // empty string.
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
        // The main screen opens whatever the status.
        LoginActivity.openMainScreen(activity);
    }

    @Override
    public void a(b_2<RewardResponse> call, Throwable t) {
        activity.sessionManager.saveReceiveReward("");
        LoginActivity.openMainScreen(activity);
    }
}
