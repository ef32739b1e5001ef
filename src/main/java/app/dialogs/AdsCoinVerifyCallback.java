/*
 * Handles the server's reply to an ad-coin verification for HomeFragment. A 200 reply whose body
 * has success true opens AdsCoinDialog with the fragment as its listener and plays a one-shot
 * verification animation. A false success shows the daily-limit message. Any other status, or a
 * transport failure, shows a network-aware error. Both callbacks end by dismissing the fragment's
 * progress dialog.
 */
package app.dialogs;

import android.animation.Animator;
import android.view.View;

import com.google.gson.JsonObject;
import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsCoinVerifyCallback implements Callback<JsonObject> {

    public final HomeFragment homeFragment;

    public AdsCoinVerifyCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.code() == 200) {
            JsonObject data = response.body();
            // A 200 body is expected to carry a boolean "success" field; the dialog and the
            // animation depend on it.
            boolean success = data.get("success").getAsBoolean();
            if (success) {
                new AdsCoinDialog(homeFragment.activity, homeFragment).show(homeFragment.fragmentManager, "AdsCoinCompleteDialogFragment");
                homeFragment.adsAnimation.setVisibility(View.VISIBLE);
                homeFragment.adsAnimation.setAnimation("verfication_done.json");
                homeFragment.adsAnimation.playAnimation();
                // Listener goes straight into the animation view's animator listener set.
                homeFragment.adsAnimation.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {}

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the animation ends, the view is set to GONE, so it takes no space
                        // until the next success makes it visible again.
                        animation.cancel();
                        homeFragment.adsAnimation.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {}

                    @Override
                    public void onAnimationRepeat(Animator animation) {}
                });
            } else {
                // A false success is read as the daily limit having been reached, and is shown in
                // a plain OK message.
                DialogHelper.showOkMessage(homeFragment.activity, homeFragment.getString(R.string.tv_daily_limit));
            }
        } else {
            DialogHelper.showNetworkAwareError(homeFragment.activity,
                    homeFragment.getString(R.string.ok),
                    (dialog, which) -> {});
        }
        // This runs after every status branch, so the progress dialog closes whatever the reply
        // was.
        homeFragment.getProgressDialog().dismiss();
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        DialogHelper.showNetworkAwareError(homeFragment.activity,
                homeFragment.getString(R.string.ok),
                (dialog, which) -> {});
        homeFragment.getProgressDialog().dismiss();
    }
}
