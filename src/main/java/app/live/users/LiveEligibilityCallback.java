/*
 * Handles the server's reply to the live-eligibility check that PublicLiveUsersFragment.joinLive
 * starts for a tapped live user. Every outcome first dismisses the fragment's progress dialog. An
 * eligible live that is not private opens LiveActivity. A private live, an empty or unsuccessful
 * reply, or a network failure instead shows a message whose OK button reloads the list from the
 * first page. The callback writes straight into the fragment's public fields offset, adapter and
 * users, so it shares that state with the fragment's own reload in onRefresh.
 */
package app.live.users;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.model.UserDetails;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class LiveEligibilityCallback implements Callback<EligibleResponse> {

    public final PublicLiveUsersFragment fragment;
    public final UserDetails user;

    public LiveEligibilityCallback(PublicLiveUsersFragment fragment, UserDetails user) {
        this.fragment = fragment;
        this.user = user;
    }

    @Override
    public void onResponse(Call<EligibleResponse> apiCall, Response<EligibleResponse> apiResponse) {
        // Dismissed before any branch, so the dialog shown in joinLive closes whatever the reply
        // is.
        fragment.getProgressDialog().dismiss();
        EligibleResponse response = apiResponse.body();
        // A null body, which Retrofit gives for non-2xx codes, falls to the same already-finished
        // message as a false success flag.
        if (response != null && response.getSuccess()) {
            if (response.getData().getPrivate()) {
                DialogHelper.showMessageWithOkListener(fragment.activity, fragment.getString(R.string.already_started_private), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Resetting offset to 0 before loadUsers makes it take the first-page
                        // path: the full-screen indicator and a freshly built adapter.
                        fragment.offset = 0;
                        fragment.adapter.clear();
                        fragment.users = new ArrayList<>();
                        fragment.loadUsers();
                    }
                });
            } else {
                Intent intent = new Intent(fragment.activity, LiveActivity.class);
                LiveParseData data = new LiveParseData();
                data.setLiveUserId(user.getId());
                data.setUsersId(user.getUsersId());
                // Caption, image and amount are sent as empty strings, and the channel is the live
                // user's uid.
                data.setCaption("");
                data.setLiveType(1);
                data.setChannel(user.getUid());
                data.setRole(2);
                data.setImage("");
                data.setAmount("");
                intent.putExtra("data", data);
                // Started for a result with the fragment's requestCode (1120), so the fragment's
                // onActivityResult reloads the list when LiveActivity returns RESULT_OK.
                fragment.startActivityForResult(intent, fragment.requestCode);
            }
        } else {
            DialogHelper.showMessageWithOkListener(fragment.activity, fragment.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int i) {
                    fragment.offset = 0;
                    fragment.adapter.clear();
                    fragment.users = new ArrayList<>();
                    fragment.loadUsers();
                }
            });
        }
    }

    @Override
    public void onFailure(Call<EligibleResponse> apiCall, Throwable th) {
        fragment.getProgressDialog().dismiss();
        // A failed call gets the same message and the same reload on OK as an unsuccessful reply.
        DialogHelper.showMessageWithOkListener(fragment.activity, fragment.getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                fragment.offset = 0;
                fragment.adapter.clear();
                fragment.users = new ArrayList<>();
                fragment.loadUsers();
            }
        });
    }
}
