/*
 * Handles the reply to the block-user request sent from PostOptionDialog. On a 200 it shows a
 * confirmation dialog whose OK button notifies the shared static listener and then closes the
 * option sheet. Any other status, or a failure, shows a short toast and leaves the sheet open.
 */
package app.timeline;

import android.content.DialogInterface;
import android.widget.Toast;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUserCallback implements Callback<ResponseBody> {


    public final PostOptionDialog fragment ;
    public BlockUserCallback(PostOptionDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> r) {

        if (r.code()==200) {


            DialogHelper.showMessageWithOkListener(fragment.getActivity(), fragment.getString(R.string.blocked_user), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The static listener on PostOptionDialog is read when OK is tapped, not when
                    // this callback was created.
                    PostOptionDialog.listener.onBlocked();
                    fragment.getDialog().dismiss();
                }
            });

        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        // Runs after either branch, so the spinner closes while the confirmation dialog is still
        // showing.
        fragment.progressDialog.dismiss();

    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        fragment.progressDialog.dismiss();
    }
}
