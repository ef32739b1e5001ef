/*
 * Shows the "already finished" message once an exit-live request completes, whatever its status
 * code, and also when the call fails. Pressing OK sets RESULT_OK with an empty intent and finishes
 * the activity. As a result, the admin screen always closes through the same dialog.
 */
package live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ExitLiveResponse;
import com.zallerix.liveme.ui.live.LiveAdminActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminExitLiveCallback implements Callback<ExitLiveResponse> {
    public final LiveAdminActivity activity;

    public AdminExitLiveCallback(LiveAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ExitLiveResponse> call, Response<ExitLiveResponse> response) {
        // NOTE: Ignoring both status code and response message
        DialogHelper.showMessageWithOkListener(
                activity,
                activity.getString(R.string.already_finished_live),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK is delivered to the caller only if this activity was started
                        // for a result. It lets that caller know the live has ended.
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                    }
                });
    }

    @Override
    public void onFailure(Call<ExitLiveResponse> call, Throwable t) {
        // A failed request still closes the screen, so the admin is never stuck on a live the
        // request could not end.
        DialogHelper.showMessageWithOkListener(
                activity,
                activity.getString(R.string.already_finished_live),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.setResult(Activity.RESULT_OK, new Intent());
                        activity.finish();
                    }
                });
    }
}
