/*
 * Handles the reply to the join-live request by dismissing the progress dialog and then either
 * recording the channel id or showing a message and leaving the screen. Eligible users get
 * channelId set, and ineligible ones are sent to CoinBundleActivity. Refusals, error statuses and
 * failures end PrivateLiveActivity once the dialog is acknowledged.
 */
package live.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.JoinLiveResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinLiveCallback implements Callback<JoinLiveResponse> {

    public final PrivateLiveActivity activity;

    public JoinLiveCallback(PrivateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<JoinLiveResponse> call, Response<JoinLiveResponse> response) {
        this.activity.progressDialog.dismiss();
        // The body is read before the status check; Retrofit gives a null body for a non-2xx
        // reply, which the error branch handles.
        final JoinLiveResponse res = response.body();
        int code = response.raw().code();
        if(code == 200){
            if(res.isSuccess()){
                if(res.getData().isEligible()){
                    this.activity.channelId = response.body().getId();
                }else{
                    // For example, a message "Not enough coins" with a required amount of 50 shows
                    // "Not enough coins", then a line " you need 50 coins to join live."; OK then
                    // opens the coin bundles and finishes this activity.
                    DialogHelper.showMessageWithOkListener(this.activity, res.getMessage() + "\n you need " + res.getData().getReq_amount() + " coins to join live.", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent it = new Intent(JoinLiveCallback.this.activity, CoinBundleActivity.class);
                            activity.startActivity(it);
                            activity.finish();
                        }
                    });
                }
            }else{
                DialogHelper.showMessageWithOkListener(this.activity, res.getMessage(), new FinishActivityListener(activity));
            }
        }else {
            // Falls back to the generic exception string when the error reply has no parsed body.
            DialogHelper.showMessageWithOkListener(this.activity, res != null ? res.getMessage() : activity.getString(R.string.msg_toast_generic_exception), new FinishActivityListener(activity));
        }
    }

    @Override
    public void onFailure(Call<JoinLiveResponse> call, Throwable t) {
        this.activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(this.activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JoinLiveCallback.this.activity.finish();
            }
        });
    }
}
