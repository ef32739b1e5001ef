/*
 * Fills the live screen from the go-live reply. On 200, it stores the live id, writes the coin
 * count, viewer count, name and id label, loads the profile image, and shows the gifters when
 * there are any. For role 1, it then connects the socket, shows a private or public "live now"
 * message chosen by live type, and starts the countdown. A non-200 status or a failure shows the
 * network-aware error, whose OK button finishes the activity. Both callbacks dismiss the progress
 * dialog first.
 */
package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.GoLiveDataResponse;
import com.zallerix.liveme.model.GoLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoLiveCallback2 implements Callback<GoLiveResponse> {
    public final LiveActivity activity;

    public GoLiveCallback2(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<GoLiveResponse> call, Response<GoLiveResponse> response) {
        activity.progressDialog.dismiss();
        int responseCode = response.code();
        if (responseCode == 200) {
            GoLiveResponse goLiveResponse = response.body();
            // The id is kept on the activity rather than in this callback.
            activity.liveId = goLiveResponse.getId();
            GoLiveDataResponse goLiveDataResponse = goLiveResponse.getLiveData();
            // Both counts go through String.valueOf because setText with a bare int would be read
            // as a resource id.
            activity.coinText.setText(String.valueOf(goLiveDataResponse.getUserEmeralds()));
            activity.viewersText.setText(String.valueOf(goLiveDataResponse.getChannelUsers()));
            activity.nameText.setText(goLiveDataResponse.getName());
            // The id label is "ID:MBLIVE_10" with the own user id appended.
            activity.idText.setText("ID:MBLIVE_10" + activity.getCallClientHelper().getUserId());
            String profileImage = goLiveDataResponse.getProfileImage();
            // An empty image string skips loading and leaves the view's current image in place.
            if (profileImage.length() > 0)
                ImageLoader.getInstance().displayImage(profileImage, activity.profileImage, ImageOptions.profileImageOptions);
            // The list is stored on the activity even when null or empty; showGifters runs only
            // for a list with at least one entry.
            activity.gifters = goLiveDataResponse.getGifters();
            if (activity.gifters != null && activity.gifters.size() > 0) {
                activity.showGifters(activity.gifters);
            }
            int role = activity.liveParseData.getRole();
            // Only role 1 connects the socket, gets the "live now" message and starts the
            // countdown; other roles get just the screen fields.
            if (role == 1) {
                activity.connectSocket();
                int type = activity.liveParseData.getLiveType();
                // Live type 2 picks the private message; any other value, such as 1, picks the
                // public one.
                if (type == 2) {
                    DialogHelper.showMessageDefault(activity, activity.getString(R.string.private_live_now));
                } else {
                    DialogHelper.showMessageDefault(activity, activity.getString(R.string.public_live_now));
                }
                activity.startCountdown();
            }
        } else {
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<GoLiveResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
