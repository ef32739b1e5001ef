/*
 * Handles the server's reply to a post submission made from AddPostActivity. Both outcomes first
 * close the activity's progress dialog. A 200 shows a confirmation dialog whose button sets
 * RESULT_OK and finishes the activity. Any other status, or a transport failure, shows a
 * network-aware error whose button does nothing, which leaves the user on the form.
 */
package app.timeline;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.timeline.AddPostActivity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPostCallback implements Callback<ResponseBody> {


    /**
     * Its progressDialog and string resources are read on every callback.
     */
    public final AddPostActivity activity ;

    public AddPostCallback(AddPostActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {
        activity.progressDialog.dismiss();
        // Only exactly 200 counts as success, so other 2xx codes such as 201 take the error
        // branch.
        if (r.code() == 200) {


            DialogHelper.showMessageWithButtonAction(activity, activity.getResources().getString(R.string.feed_approve), activity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The result is set before finish so the launching screen receives
                            // RESULT_OK.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    });
        } else {

            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        activity.progressDialog.dismiss();

        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
    }
}
