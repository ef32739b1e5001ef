/*
 * Handles the reply to the go-live request for PrivateLiveActivity, dismissing the progress dialog
 * first on every path. A 200 reply stores the returned id as channelId. Any other status, or a
 * failure, shows a network-aware error whose OK button finishes the activity.
 */
package live.dialog;

import android.content.DialogInterface;

import com.zallerix.liveme.model.GoLiveResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoLiveCallback implements Callback<GoLiveResponse> {

    public final PrivateLiveActivity activity;

    public GoLiveCallback(PrivateLiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GoLiveResponse> call, Response<GoLiveResponse> response) {
        this.activity.progressDialog.dismiss();
        int code = response.raw().code();
        if(code == 200){
            this.activity.channelId = response.body().getId();
            // The activity joins the chat room only when the live data role is 1, and only after
            // channelId has been set.
            if(activity.liveData.getRole() == 1){
                activity.joinChatRoom();
            }
        }else {
            // Acknowledging the error ends the activity rather than leaving it without a channel.
            DialogHelper.showNetworkAwareError(this.activity, "ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GoLiveCallback.this.activity.finish();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<GoLiveResponse> call, Throwable t) {
        this.activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(this.activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GoLiveCallback.this.activity.finish();
            }
        });
    }
}
