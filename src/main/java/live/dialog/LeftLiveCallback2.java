package live.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LeftLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Only problems are handled: a 200 does nothing here.
 */
public class LeftLiveCallback2 implements d_2<LeftLiveResponse> {
    public final LiveActivity activity;

    public LeftLiveCallback2(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<LeftLiveResponse> call, n_2<LeftLiveResponse> response) {
        int responseCode = response.a.e;
        // Any other code shows the network-aware error, and pressing OK finishes the activity.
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
    public void a(b_2<LeftLiveResponse> call, Throwable t) {
        // A failed call behaves like a non-200 and also finishes the activity on OK.
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
    }
}
