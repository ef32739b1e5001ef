/*
 * Handles the server's eligibility answer when a shared live link is opened from splash. A true
 * success flag leads to a live-data request handled by ShareLinkCallback. A false flag shows an
 * already-finished message and then opens MainActivity. A missing body or a network failure goes
 * straight to MainActivity, and every path finishes the splash activity.
 */
package app.splash;

import android.content.DialogInterface;
import android.content.Intent;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EligibleCallback implements Callback<EligibleResponse> {
    public final SplashActivity activity;

    public EligibleCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<EligibleResponse> call, Response<EligibleResponse> response) {
        // The progress dialog is closed first, so it is gone on every path of this reply,
        // including the call to onFailure below.
        activity.progressDialog.dismiss();
        // The result comes from the body's success flag, not from the HTTP status. An error status
        // has no body, so it goes on to MainActivity as a failure does.
        if (response.body() == null) {
            // Passing null as the Throwable works because onFailure never reads it.
            onFailure(call, null);
        } else if (response.body().getSuccess()) {
            String userId = activity.userId;
            try {
                // parseInt throws for a null or non-numeric id such as "abc", and the catch then
                // opens MainActivity instead.
                ApiClient.getClient(activity).create(ApiService.class).getLiveData(Integer.parseInt(userId)).enqueue(new ShareLinkCallback(activity));
            } catch (Exception e) {
                e.printStackTrace();
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        } else {
            DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<EligibleResponse> call, Throwable throwable) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
