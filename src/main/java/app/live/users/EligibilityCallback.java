/*
 * Handles the eligibility answer for a tapped stream whose live type is not 2, after the adapter's
 * row click has shown the fragment's progress dialog. It dismisses that dialog, then either opens
 * LiveActivity for the tapped stream or shows a message. A message is shown when the stream
 * reports private, when the check is unsuccessful or the body is missing, and on a transport
 * failure. Each message's OK reloads the fragment's grid from its first page.
 */
package app.live.users;

import android.content.DialogInterface;
import android.content.Intent;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.model.PrivateUserDetails;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.ui.common.DialogHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EligibilityCallback implements Callback<EligibleResponse> {

    public final LiveUsersFragment fragment;
    public final PrivateUserDetails details;

    public EligibilityCallback(LiveUsersFragment fragment, PrivateUserDetails details) {

        this.fragment = fragment;
        this.details = details;
    }

    @Override
    public void onResponse(
            Call<EligibleResponse> call,
            Response<EligibleResponse> response
    ) {
        // Dismissed before any branch so the spinner never stays over the message or the next
        // screen.
        fragment.getProgressDialog().dismiss();

        EligibleResponse eligResp = response.body();

        // A missing body, as on an error status, is treated like an unsuccessful check and gets
        // the finished-live message.
        if (eligResp != null && eligResp.getSuccess()) {
            // A private stream is not joined here; the user sees the already_started_private
            // message and the grid is refreshed.
            if (eligResp.getData().getPrivate()) {
                DialogHelper.showMessageWithOkListener(fragment.activity,
                        this.fragment.getString(R.string.already_started_private),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Offset must be reset before loadUsers, because loadUsers treats
                                // offset 0 as a full reload: it shows the spinner and builds a new
                                // adapter from the first page.
                                fragment.offset = 0;
                                fragment.adapter.clearUsers();
                                fragment.users = new ArrayList<>();
                                fragment.loadUsers();
                            }
                        }
                );
            } else {
                Intent intent = new Intent(fragment.activity, LiveActivity.class);
                LiveParseData data = new LiveParseData();
                data.setLiveUserId(details.getId());
                data.setCaption("");
                data.setUsersId(details.getUsersId());
                // Live type 1 is sent here, while the fragment's checkEligibility sends 2; both
                // send role 2.
                data.setLiveType(1);
                data.setChannel(details.getUid());
                data.setRole(2);
                data.setImage("");
                data.setAmount("");
                intent.putExtra("data", data);
                // Started for result with the fragment's requestCode, so a RESULT_OK return makes
                // onActivityResult reload the grid.
                this.fragment.startActivityForResult(intent, this.fragment.requestCode);
            }
        } else {
            DialogHelper.showMessageWithOkListener(
                    fragment.activity,
                    this.fragment.getString(R.string.already_finished_live),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            fragment.offset = 0;
                            fragment.adapter.clearUsers();
                            fragment.users = new ArrayList<>();
                            fragment.loadUsers();
                        }
                    }
            );
        }
    }

    @Override
    public void onFailure(Call<EligibleResponse> call, Throwable t) {
        // A failed request gets the same finished-live message and the same reload on OK as an
        // unsuccessful answer.
        fragment.getProgressDialog().dismiss();

        DialogHelper.showMessageWithOkListener(
                fragment.activity,
                this.fragment.getString(R.string.already_finished_live),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fragment.offset = 0;
                        fragment.adapter.clearUsers();
                        fragment.users = new ArrayList<>();
                        fragment.loadUsers();
                    }
                }
        );
    }
}
