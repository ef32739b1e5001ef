/*
 * Handles the reply to a leave-live request. A 200 reply does nothing and leaves the screen as it
 * is. Any other status, or a transport failure, shows the network-aware error whose OK button
 * finishes the activity. The body is never read.
 */
package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LeftLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeftLiveCallback2 implements Callback<LeftLiveResponse> {
    public final LiveActivity activity;

    public LeftLiveCallback2(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LeftLiveResponse> call, Response<LeftLiveResponse> response) {
        int responseCode = response.code();
        // Only a bad status needs the user's attention; success needs no change on screen.
        if (responseCode != 200) {
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<LeftLiveResponse> call, Throwable t) {
        // A failure is treated like a bad status: OK in the error dialog closes the activity.
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
