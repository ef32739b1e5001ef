/*
 * Receives the reply to BioEditDialog's bio update request. On 200 it shows a bio-updated toast,
 * sends the new text to the static sBioListener and closes the dialog. On failure or any other
 * status it calls DialogHelper.showNetworkAwareError and leaves the dialog open for another try.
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

/**
 * Ends a bio update; loadingDialog is dismissed first on every path.
 */
public class BioUpdateCallback implements Callback<ResponseBody> {

    public final BioEditDialog fragment;

    public BioUpdateCallback(BioEditDialog fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        fragment.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.getActivity(), fragment.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        fragment.loadingDialog.dismiss();
        int status = response.code();
        if (status == 200) {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.bio_update), Toast.LENGTH_LONG).show();
            // The text is read from bioInput when the reply arrives, not when the request was
            // sent, so any edits made meanwhile are what the listener receives. sBioListener must
            // be set before this point.
            BioEditDialog.sBioListener.onBioUpdated(fragment.bioInput.getText().toString());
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
