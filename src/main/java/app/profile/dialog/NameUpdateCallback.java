/*
 * Receives the reply to UserNameEditDialog's name update request. On 200 it shows a name-updated
 * toast, passes both names to the static sNameListener and closes the dialog. On failure or any
 * other status it calls DialogHelper.showNetworkAwareError and keeps the dialog open with the
 * typed names.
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
 * Ends a name update; loadingDialog is dismissed first on every path.
 */
public class NameUpdateCallback implements Callback<ResponseBody> {

    public final UserNameEditDialog fragment;

    public NameUpdateCallback(UserNameEditDialog fragment) {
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
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.name_update), Toast.LENGTH_LONG).show();
            // Both names are read from the inputs when the reply arrives, first name then last.
            // sNameListener must be set before any update completes, since it is called directly.
            UserNameEditDialog.sNameListener.onNamesUpdated(fragment.firstNameInput.getText().toString(), fragment.lastNameInput.getText().toString());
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
