package live.dialog;

import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.live.PrivateLiveActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for sending a gift. Both the response and the failure path only dismiss a
 * dialog obtained from the activity.
 */
public class SendGiftCallback implements Callback<SendGiftResponse> {

    public final PrivateLiveActivity activity;

    public SendGiftCallback(PrivateLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
        PrivateLiveActivity.getSessionDialog(this.activity).dismiss();
        SendGiftResponse res = response.body();
        int code = response.raw().code();
    }

    @Override
    public void onFailure(Call<SendGiftResponse> call, Throwable t) {
        PrivateLiveActivity.getPendingDialog(this.activity).dismiss();
    }
}
