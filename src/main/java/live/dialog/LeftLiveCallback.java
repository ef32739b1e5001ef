/*
 * Handles the reply to the leave-live request by closing PrivateLiveActivity. A 200 reply finishes
 * it at once. Any other status, or a transport failure, first shows a network-aware error and
 * finishes the activity when OK is pressed.
 */
package live.dialog;

import android.content.DialogInterface;

import com.zallerix.liveme.model.LeftLiveResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeftLiveCallback implements Callback<LeftLiveResponse> {

    public final PrivateLiveActivity activity;

    public LeftLiveCallback(PrivateLiveActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<LeftLiveResponse> call, Response<LeftLiveResponse> response) {
        int code = response.raw().code();
        // Only a 200 reply skips the error dialog; on the other paths OK still finishes the
        // activity, so leaving does not depend on the server accepting the request.
        if(code == 200){
            this.activity.finish();
        }else {
            DialogHelper.showNetworkAwareError(this.activity, "ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LeftLiveCallback.this.activity.finish();
                }
            });        }
    }

    @Override
    public void onFailure(Call<LeftLiveResponse> call, Throwable t) {
        DialogHelper.showNetworkAwareError(this.activity, "ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LeftLiveCallback.this.activity.finish();
            }
        });
    }
}
