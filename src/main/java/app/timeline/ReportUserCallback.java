/*
 * Handles the reply to a post report sent from ReportDialog. A 200 shows a confirmation toast and
 * closes the report sheet. Any other status, or a failure, shows a generic error toast and leaves
 * the sheet open so the user can try again. The loading dialog is closed on every path.
 */
package app.timeline;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportUserCallback implements Callback<ResponseBody> {

    public final ReportDialog fragment ;
    public ReportUserCallback(ReportDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {

        if (r.code()==200) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.reported_user), Toast.LENGTH_SHORT).show();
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
