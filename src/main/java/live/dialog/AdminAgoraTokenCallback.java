/*
 * Handles the reply to a Retrofit request for an RTC token on the admin live screen. The
 * activity's progress dialog is dismissed first in every path. On HTTP 200 the token is stored on
 * the activity and used to join the live data's channel through the activity's RTC engine. Any
 * other status, or a transport failure, shows a network-aware error whose OK button finishes the
 * activity.
 */
package live.dialog;

import android.content.DialogInterface;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgoraTokenResponse;
import com.zallerix.liveme.ui.live.LiveAdminActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminAgoraTokenCallback implements Callback<AgoraTokenResponse> {
    public final LiveAdminActivity activity;

    public AdminAgoraTokenCallback(LiveAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AgoraTokenResponse> call, Response<AgoraTokenResponse> response) {
        activity.progressDialog.dismiss();

        // Only exactly 200 counts as success, so a 201 or 204 takes the error branch.
        if (response.code() == 200) {
            AgoraTokenResponse body = response.body();
            // The token is kept in rtcToken as well as being passed to joinChannel.
            activity.rtcToken = body.getAgoraToken();
            activity.rtcEngine.joinChannel(
                    body.getAgoraToken(),
                    activity.liveData.getChannel(),
                    "Optional Data",
                    0);
        } else {
            // NOTE: Ignoring response message
            DialogHelper.showNetworkAwareError(
                    activity,
                    activity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Leaving the screen is the only recovery offered here; no retry is
                            // made.
                            activity.finish();
                        }
                    }
            );
        }
    }

    @Override
    public void onFailure(Call<AgoraTokenResponse> call, Throwable t) {
        // Transport failures end the same way as a non-200 response, so the user sees one exit
        // path for both.
        activity.progressDialog.dismiss();

        DialogHelper.showNetworkAwareError(
                activity,
                activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }
        );
    }
}
