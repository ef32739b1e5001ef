package live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ExitLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Success, any response code and failure are treated alike: the "already finished" message is
 * shown.
 */
public class ExitLiveCallback implements d_2<ExitLiveResponse> {
    public final LiveActivity activity;

    public ExitLiveCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<ExitLiveResponse> call, n_2<ExitLiveResponse> response) {
        // OK returns RESULT_OK to the caller and finishes, whatever the server answered.
        DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        });
    }

    @Override
    public void a(b_2<ExitLiveResponse> call, Throwable t) {
        // A failed call also reports RESULT_OK, so the caller cannot tell it apart from success.
        DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        });
    }
}
