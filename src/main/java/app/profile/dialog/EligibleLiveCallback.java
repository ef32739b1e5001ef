/*
 * Handles the server's answer on whether the viewer may join another user's live session and
 * dismisses the activity's progress dialog first. For a successful reply, a private session shows
 * a message whose OK button runs checkLiveEligibility again with the same session data. A public
 * session with a channel name opens LiveActivity with a LiveParseData built from that data;
 * without one, a retry-labelled message is shown. An unsuccessful reply and a failed call both
 * report the session as finished and hide the live entry on OK.
 */
package app.profile.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CheckUserLiveData;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EligibleLiveCallback implements Callback<EligibleResponse> {

    public final OtherUserProfileActivity activity;

    /**
     * The session data from the earlier live check, used both to run the eligibility check again
     * and to fill the LiveParseData.
     */
    public final CheckUserLiveData liveData;

    public EligibleLiveCallback(OtherUserProfileActivity activity, CheckUserLiveData checkUserLiveData) {
        this.activity = activity;
        this.liveData = checkUserLiveData;
    }

    @Override
    public void onResponse(Call<EligibleResponse> call, Response<EligibleResponse> response) {
        // Dismissed at the start of onResponse and of onFailure, so the progress dialog closes on
        // both paths.
        activity.progressDialog.dismiss();
        EligibleResponse eligibleResponse = response.body();
        if (eligibleResponse != null && eligibleResponse.getSuccess()) {
            if (eligibleResponse.getData().getPrivate()) {
                DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_started_private), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface view, int which) {
                        // Pressing OK starts the eligibility check again with the same session
                        // data.
                        activity.checkLiveEligibility(liveData);
                    }
                });

            } else {

                // The channel name is read from the activity, not from this reply, and an empty
                // one stops the join.
                if (activity.channelName.isEmpty()) {
                    DialogHelper.showMessageWithButton(activity, activity.getString(R.string.something_went_wrong), activity.getString(R.string.retry), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });


                } else {
                    Intent intent = new Intent(activity, LiveActivity.class);

                    LiveParseData data = new LiveParseData();
                    data.setLiveUserId(liveData.getId());
                    data.setCaption("");
                    data.setUsersId(liveData.getUsersId());
                    // Live type 1 and role 2 are fixed for every join started from here.
                    data.setLiveType(1);
                    data.setChannel(activity.channelName);
                    data.setRole(2);
                    data.setImage("");
                    data.setAmount("");

                    // Passed under the key "data", with caption, image and amount set to empty
                    // strings.
                    intent.putExtra("data", data);

                    activity.startActivity(intent);
                }
            }
        } else {
            // An unsuccessful reply, or an error status with no body, is treated as a finished
            // session, and pressing OK hides the live entry.
            DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface view, int which) {
                    activity.liveContainer.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onFailure(Call<EligibleResponse> call, Throwable throwable) {
        activity.progressDialog.dismiss();
        // A network failure is reported the same way as an unsuccessful reply.
        DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface view, int which) {
                activity.liveContainer.setVisibility(View.GONE);
            }
        });

    }
}
