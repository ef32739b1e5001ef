/*
 * Handles the reply to an exit-live request without looking at its outcome. Success and failure
 * alike show the "already finished live" message. Its OK button sets RESULT_OK with an empty
 * intent and finishes the activity. Neither the status code nor the body is read.
 */
package live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ExitLiveResponse;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExitLiveCallback implements Callback<ExitLiveResponse> {
    public final LiveActivity activity;

    public ExitLiveCallback(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ExitLiveResponse> call, Response<ExitLiveResponse> response) {
        DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result is set before finish, so the activity that started this screen
                // receives RESULT_OK with an empty intent.
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure(Call<ExitLiveResponse> call, Throwable t) {
        // Failure takes the same path as a reply, so the user can leave the screen even when the
        // request never reached the server.
        DialogHelper.showMessageWithOkListener(activity, activity.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            }
        });
    }
}
