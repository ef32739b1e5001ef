package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgoraTokenResponse;
import com.zallerix.liveme.model.GoLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import api.ApiClient;

import app.network.ApiService;

import app.ui.common.DialogHelper;

import n.b_2;
import n.d_2;
import n.n_2;

import org.json.JSONObject;

/**
 * Handles the RTC token. Role 1 starts a live and joins the channel itself, and any other role
 * goes through joinLive.
 */
public class AgoraTokenCallback implements d_2<AgoraTokenResponse> {
    public final LiveActivity activity;

    public AgoraTokenCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<AgoraTokenResponse> call, n_2<AgoraTokenResponse> response) {
        LiveActivity.getProgressDialog16(activity).dismiss();
        if (response.a.e == 200) {
            AgoraTokenResponse agoraTokenResponse = response.b;
            // The token is kept on the activity and also passed straight to the join call.
            activity.rtcToken = agoraTokenResponse.getAgoraToken();
            String rtcToken = agoraTokenResponse.getAgoraToken();
            int role = activity.liveParseData.getRole();
            if (role == 1) {
                try {
                    // Shown again for the go-live request. If building the request throws, it is
                    // dismissed in the catch.
                    activity.progressDialog.show();
                    JSONObject jsonObject =new JSONObject();
                    jsonObject.put("users_id", activity.getCallClientHelper().getUserId());
                    jsonObject.put("live_type", activity.liveParseData.getLiveType());
                    jsonObject.put("live_image", activity.liveParseData.getImage());
                    jsonObject.put("live_caption",activity.liveParseData.getCaption());
                    // The start time is device time in milliseconds since the epoch.
                    jsonObject.put("start_time", System.currentTimeMillis());
                    jsonObject.put("req_amount", activity.liveParseData.getAmount());
                    ApiService apiService =
                            ApiClient.getInstance(activity)
                                    .a(ApiService.class);
                    j.c0 rBody = j.c0.a(j.u.b("application/json"), jsonObject.toString());
                    b_2<GoLiveResponse> responseBodyCall = apiService.goLive(rBody);
                    responseBodyCall.a(new GoLiveCallback2(activity));
                } catch (Exception e) {
                    activity.progressDialog.dismiss();
                    e.printStackTrace();
                }

                // This runs right after the go-live call is queued, without waiting for its reply,
                // and even when the request could not be built. A uid of 0 lets the Agora SDK
                // assign one.
                activity.rtcEngine.joinChannel(rtcToken, activity.liveParseData.getChannel(), "Optional Data", 0);
            } else {
                activity.joinLive(rtcToken);
            }
        } else {
            // Non-200 and failure both show an error whose OK finishes the activity.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void a(b_2<AgoraTokenResponse> call, Throwable t) {
        LiveActivity.getProgressDialog17(activity).dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
