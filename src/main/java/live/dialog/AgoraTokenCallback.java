/*
 * Receives the RTC token for a live session and branches on the role in liveParseData. For role 1,
 * it posts a go-live request whose reply GoLiveCallback2 handles, then joins the channel with the
 * token. Any other role hands the token to activity.joinLive. A non-200 status or a transport
 * failure shows the network-aware error, whose OK button finishes the activity. The progress
 * dialog is dismissed first and is shown again only while the go-live request is pending.
 */
package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgoraTokenResponse;
import com.zallerix.liveme.model.GoLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.network.ApiClient;

import app.network.ApiService;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class AgoraTokenCallback implements Callback<AgoraTokenResponse> {
    public final LiveActivity activity;

    public AgoraTokenCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AgoraTokenResponse> call, Response<AgoraTokenResponse> response) {
        activity.progressDialog.dismiss();
        if (response.code() == 200) {
            AgoraTokenResponse agoraTokenResponse = response.body();
            // The token is stored on the activity as well as in the local variable used below.
            activity.rtcToken = agoraTokenResponse.getAgoraToken();
            String rtcToken = agoraTokenResponse.getAgoraToken();
            int role = activity.liveParseData.getRole();
            if (role == 1) {
                try {
                    // The dialog is reopened because GoLiveCallback2 dismisses it when the go-live
                    // reply or failure arrives.
                    activity.progressDialog.show();
                    JSONObject jsonObject =new JSONObject();
                    jsonObject.put("users_id", activity.getCallClientHelper().getUserId());
                    jsonObject.put("live_type", activity.liveParseData.getLiveType());
                    jsonObject.put("live_image", activity.liveParseData.getImage());
                    jsonObject.put("live_caption",activity.liveParseData.getCaption());
                    // start_time is the device's wall-clock time in milliseconds since the epoch,
                    // taken when the token arrived.
                    jsonObject.put("start_time", System.currentTimeMillis());
                    jsonObject.put("req_amount", activity.liveParseData.getAmount());
                    ApiService apiService =
                            ApiClient.getClient(activity)
                                    .create(ApiService.class);
                    // The request body is the JSON object above, serialized to a string and sent
                    // as application/json.
                    okhttp3.RequestBody rBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonObject.toString());
                    Call<GoLiveResponse> responseBodyCall = apiService.goLive(rBody);
                    responseBodyCall.enqueue(new GoLiveCallback2(activity));
                } catch (Exception e) {
                    // If building or enqueueing the request throws, the dialog is closed again;
                    // the channel join below still runs.
                    activity.progressDialog.dismiss();
                    e.printStackTrace();
                }

                // The join does not wait for the go-live reply; it runs right after the request is
                // enqueued, or after the exception is caught.
                activity.rtcEngine.joinChannel(rtcToken, activity.liveParseData.getChannel(), "Optional Data", 0);
            } else {
                // Roles other than 1 send no go-live request here; joining is left to the activity
                // with the same token.
                activity.joinLive(rtcToken);
            }
        } else {
            // Without a token the session cannot go on, so OK finishes the activity.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<AgoraTokenResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
