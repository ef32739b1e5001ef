/*
 * Handles the server reply to a location update sent from MainActivity. The activity's progress
 * dialog is dismissed first on every outcome. A 200 reply records false through
 * SessionPrefs.saveLocationState and shows a long toast. Any other status, or a call failure,
 * shows the network-aware error dialog with an OK button.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.main.MainActivity;

import java.net.HttpURLConnection;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;

public class LocationUpdateCallback implements Callback<ResponseBody> {
    public final MainActivity activity;

    public LocationUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // The activity's progress dialog must exist before the call is made, since it is dismissed
        // here without a null check.
        activity.progressDialog.dismiss();
        if (response.code() == HttpURLConnection.HTTP_OK) {
            // The session flag is written only on success, so after an error the stored location
            // state stays as it was.
            new SessionPrefs(activity).saveLocationState(false);
            Toast.makeText(activity, activity.getString(R.string.location_updated), Toast.LENGTH_LONG).show();

        }else {
            // The button handler is empty, so choosing OK runs no extra action.
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable throwable) {
        // A transport failure hides the progress dialog just as the response path does, so the
        // spinner does not stay on screen.
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

    }
}
