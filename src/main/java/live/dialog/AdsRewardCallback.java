/*
 * Handles the server's reply to an ad-reward request made from the live screen. On HTTP 200 with a
 * true "success" flag, it opens the coin dialog and plays a one-shot verification animation on the
 * activity's animation view, which is hidden again when the animation ends. A false flag shows the
 * daily-limit message, and any other status shows the network-aware error. Both callbacks finish
 * by dismissing the activity's progress dialog, whatever the outcome.
 */
package live.dialog;

import android.animation.Animator;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;
import app.dialogs.AdsCoinDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsRewardCallback implements Callback<JsonObject> {
    /**
     * Kept to reach the activity's fragment manager, animation view, progress dialog and strings
     * from the callback.
     */
    public final LiveActivity activity;

    public AdsRewardCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            JsonObject jsonResponse = response.body();
            // The 200 body is expected to hold a boolean "success" member; false means the reward
            // was refused, reported as the daily limit.
            if (jsonResponse.get("success").getAsBoolean()) {
                Log.e("responseBody ", "responseBody :" + jsonResponse);
                new AdsCoinDialog(activity.getApplicationContext(), activity).show(activity.fragmentManager, "AdsCoinCompleteDialogFragment");
                activity.adsAnimationView.setVisibility(RelativeLayout.VISIBLE);
                // The asset is set before playAnimation, so each reward plays the verification
                // animation from its first frame.
                activity.adsAnimationView.setAnimation("verfication_done.json");
                activity.adsAnimationView.playAnimation();
                // listener is added straight to the animation view's animator listener list
                activity.adsAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Ending hides the view again, so the finished animation does not stay
                        // over the live screen.
                        animation.cancel();
                        activity.adsAnimationView.setVisibility(RelativeLayout.GONE);

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
            } else DialogHelper.showOkMessage(activity, activity.getString(R.string.tv_daily_limit));
        } else
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        // This sits after both status branches, so the progress dialog closes on reward, daily
        // limit and error alike.
        activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // A transport failure gets the same error dialog as a bad status, and also closes the
        // progress dialog.
        activity.progressDialog.dismiss();
    }
}
