/*
 * Handles the reply to the delete-post request from PostOptionDialog. A 200 tells the shared
 * static listener the post was deleted and closes the option sheet. Any other status, or a
 * failure, shows a toast instead. The loading dialog is closed on every path.
 */
package app.timeline;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteFeedCallback implements Callback<ResponseBody> {

    public final PostOptionDialog fragment ;
    public DeleteFeedCallback(PostOptionDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {

        if (r.code()==200) {
            // The listener is notified before the sheet is dismissed.
            PostOptionDialog.listener.onDeleted();
           fragment.getDialog().dismiss();
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        fragment.progressDialog.dismiss();

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        fragment.progressDialog.dismiss();
    }
}
