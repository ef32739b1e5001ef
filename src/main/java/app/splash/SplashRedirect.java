/*
 * Chooses where the app goes when it runs, based on the access token and the deep-link userId and
 * notificationType fields on the activity. With a token, a "live" link starts an eligibility check
 * through EligibleCallback, and anything else opens MainActivity. Without a token, an "invite"
 * link saves the sharing user's id. The login-language screen or the login screen then opens,
 * depending on whether saved accounts exist.
 */
package app.splash;

import android.content.Intent;

import com.zallerix.liveme.ui.languages.LoginLanguageActivity;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;

import app.network.ApiClient;
import app.network.ApiService;

public class SplashRedirect implements Runnable {
    public final SplashActivity activity;

    public SplashRedirect(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.sessionHelper.getAccessToken().length() > 0) {
            if (activity.userId != null && activity.userId.length() > 0) {
                // The match ignores case, so "LIVE" and "Live" also take this path.
                if (activity.notificationType.equalsIgnoreCase("live")) {
                    String userId = activity.userId;
                    try {
                        // A non-numeric id such as "abc" makes parseInt throw, and the catch opens
                        // MainActivity without checking eligibility.
                        ApiClient.getClient(activity).create(ApiService.class).checkEligible(activity.getCallClientHelper().getUserId(), Integer.parseInt(userId)).enqueue(new EligibleCallback(activity));
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.startActivity(new Intent(activity, MainActivity.class));
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else {
            if (activity.userId != null && activity.userId.length() > 0) {
                if (activity.notificationType.equalsIgnoreCase("invite")) {
                    // The id is stored before either login screen opens, and the activity finishes
                    // on both of those paths.
                    activity.sessionHelper.saveShareUserIdToAddCoin(activity.userId);
                }
            }

            if (ApiClient.getSavedAccounts().isEmpty()) {
                activity.startActivity(new Intent(activity, LoginLanguageActivity.class));
            } else {
                activity.startActivity(new Intent(activity, LoginActivity.class));
            }

            activity.finish();
        }
    }
}
