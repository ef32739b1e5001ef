/*
 * Receives the reply to ReportDialogFragment's report request. Both paths close the fragment's
 * progressDialog first, then stop if the fragment is no longer added, since getActivity() and
 * getString() need an attached fragment. While still attached, a 200 shows a reported toast and
 * closes the dialog. A failure or any other status calls DialogHelper.showNetworkAwareError.
 */
package app.profile.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.DialogHelper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportCallback implements Callback<ResponseBody> {

    public final ReportDialogFragment fragment;

    public ReportCallback(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Dismissed before the isAdded check, so the spinner closes even when the dialog has
        // already gone.
        fragment.progressDialog.dismiss();
        // A dialog the user has already left shows nothing more.
        if (!fragment.isAdded()) {
            return;
        }
        DialogHelper.showNetworkAwareError(fragment.getActivity(), fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        fragment.progressDialog.dismiss();
        if (!fragment.isAdded()) {
            return;
        }
        int status = response.code();
        // Only 200 shows the reported toast and calls dismiss(); otherwise that call is
        // skipped and the typed reason is kept.
        if (status == 200) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.reported), Toast.LENGTH_LONG).show();
            fragment.dismiss();
        } else {
            DialogHelper.showNetworkAwareError(fragment.getActivity(), fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }


    }
}
