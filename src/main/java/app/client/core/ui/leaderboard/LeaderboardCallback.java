/*
 * Fills LeaderboardActivity from a leaderboard response. On HTTP 200 it hides the progress dialog,
 * shows the content, stores the list, attaches a vertical LeaderboardAdapter and starts one
 * slide-up animation on five views. LeaderboardAnimationListener then rotates roundBgText when
 * that animation ends. Last, it fills the top three podium slots from the first three entries. Any
 * other code, or a transport failure, only dismisses the dialog and shows a network-aware error.
 */
package app.client.core.ui.leaderboard;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LeaderboardResponse;
import com.zallerix.liveme.ui.leaderboard.LeaderboardActivity;

import app.dialogs.LeaderboardAdapter;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeaderboardCallback implements Callback<LeaderboardResponse> {

    public final LeaderboardActivity activity;

    public LeaderboardCallback(LeaderboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(@NonNull Call<LeaderboardResponse> call,
                  @NonNull Response<LeaderboardResponse> apiResponse) {

        LeaderboardResponse response = apiResponse.body();

        // Only exactly 200 fills the screen; the body is read before the check but used only in
        // that case.
        switch (apiResponse.code()) {
            case 200:

                activity.progressDialog.dismiss();
                activity.contentLayout.setVisibility(View.VISIBLE);
                // Stored on the activity so that the adapter and the podium code below read the
                // same list.
                activity.leaderboards = response.getData();

                activity.leaderboardList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
                // The activity is passed both as the context and as the third argument.
                LeaderboardAdapter adapter = new LeaderboardAdapter(activity, activity.leaderboards, activity);
                activity.adapter = adapter;
                activity.leaderboardList.setAdapter(adapter);

                // Both animations are loaded before any start, so rotateAnimation is already set
                // when LeaderboardAnimationListener starts it on roundBgText.
                activity.rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
                // Both animations are new instances made on each successful response.
                activity.slideUpAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);

                // A single Animation instance, slideUpAnimation, is started on five views.
                activity.contentBgText.startAnimation(activity.slideUpAnimation);

                activity.textLayout.startAnimation(activity.slideUpAnimation);
                activity.imagesLayout.startAnimation(activity.slideUpAnimation);
                activity.listLayout.startAnimation(activity.slideUpAnimation);

                activity.roundBgText.startAnimation(activity.slideUpAnimation);

                // startAnimation only schedules the animation, so a listener set now still gets
                // the end callback; there it replaces slide-up on roundBgText with rotate.
                activity.slideUpAnimation.setAnimationListener(
                        new LeaderboardAnimationListener(activity));


                ImageLoader imageLoader = ImageLoader.getInstance();

                // A shorter list (a new or empty board) fills only the places it has; the others
                // stay empty.
                if (activity.leaderboards.size() < 1) {
                    break;
                }
                activity.oneNameText.setText(activity.leaderboards.get(0).getFname());
                activity.oneScoreText.setText(String.valueOf(activity.leaderboards.get(0).getCount()));
                imageLoader.displayImage(activity.leaderboards.get(0).getProfileImage(),
                        activity.photo1Image, ImageOptions.profileImageOptions);
                // Only a value of exactly 1 shows the verified badge; any other value hides it.
                if (activity.leaderboards.get(0).getVerified() == 1) {
                    activity.verifyOneText.setVisibility(View.VISIBLE);
                } else {
                    activity.verifyOneText.setVisibility(View.GONE);
                }

                // Each check uses break to leave the switch. For example, a two-entry list fills
                // slots one and two and then stops at the next check.
                if (activity.leaderboards.size() < 2) {
                    break;
                }
                activity.twoNameText.setText(activity.leaderboards.get(1).getFname());
                activity.twoScoreText.setText(String.valueOf(activity.leaderboards.get(1).getCount()));
                imageLoader.displayImage(activity.leaderboards.get(1).getProfileImage(),
                        activity.photo2Image, ImageOptions.profileImageOptions);
                // Set every time to visible or gone, so a badge from an earlier response does not
                // carry over.
                if (activity.leaderboards.get(1).getVerified() == 1) {
                    activity.verifyTwoText.setVisibility(View.VISIBLE);
                } else {
                    activity.verifyTwoText.setVisibility(View.GONE);
                }

                if (activity.leaderboards.size() < 3) {
                    break;
                }
                // Entries past index 2 appear only in the list, not on the podium.
                activity.threeNameText.setText(activity.leaderboards.get(2).getFname());
                activity.threeScoreText.setText(String.valueOf(activity.leaderboards.get(2).getCount()));
                imageLoader.displayImage(activity.leaderboards.get(2).getProfileImage(),
                        activity.photo3Image, ImageOptions.profileImageOptions);
                if (activity.leaderboards.get(2).getVerified() == 1) {
                    activity.verifyThreeText.setVisibility(View.VISIBLE);
                } else {
                    activity.verifyThreeText.setVisibility(View.GONE);
                }
                break;

            default:

                // On a non-200 reply the content layout stays hidden and no adapter is attached.
                activity.progressDialog.dismiss();

                DialogHelper.showNetworkAwareError(activity, "ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                break;
        }
    }

    @Override
    public void onFailure(@NonNull Call<LeaderboardResponse> call, @NonNull Throwable t) {

        // Only the dialog and error handling run here; the views keep whatever state they had.
        activity.progressDialog.dismiss();

        DialogHelper.showNetworkAwareError(activity, "ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }
}
