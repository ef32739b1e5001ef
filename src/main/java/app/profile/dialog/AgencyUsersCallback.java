/*
 * The second step after AgencyDetailsCallback. It receives the agency's users, stores the full
 * list on the activity, and shows at most the first four in usersRecycler. It dismisses the
 * progressDialog at the start of both the success and failure paths, closing the spinner that the
 * details request left open. The bouncer count label uses the full list size, not the number
 * shown.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgencyUsers;
import com.zallerix.liveme.model.AgencyUsersDetailsResponse;
import com.zallerix.liveme.ui.profile.AgencyProfileActivity;

import app.ui.common.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgencyUsersCallback implements Callback<AgencyUsersDetailsResponse> {

    public final AgencyProfileActivity activity;

    public AgencyUsersCallback(AgencyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<AgencyUsersDetailsResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<AgencyUsersDetailsResponse> call, Response<AgencyUsersDetailsResponse> response) {
        activity.progressDialog.dismiss();
        int status = response.code();
        if (status == 200) {

            AgencyUsersDetailsResponse agencyDetailsResponse = response.body();
            // Replaces the empty list that AgencyDetailsCallback set. getData() must be non-null,
            // since size() is called on it next.
            activity.agencyUsers = agencyDetailsResponse.getData();
            // Only the first four users are shown in the list
            List<AgencyUsers> dataToSet;
            // For example, 10 users give a new list of the first 4 and a label ending "(10)". With
            // 3 users the same list object is reused, so the rows and the count both show 3.
            if(activity.agencyUsers.size() >= 4) {
                dataToSet = new ArrayList<>();
                for (int i = 0; i < 4; i++)
                    dataToSet.add(activity.agencyUsers.get(i));
            } else {
                dataToSet = activity.agencyUsers;
            }

            activity.usersRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The activity serves as both selection listener and context; the last argument is an
            // empty string.
            activity.usersAdapter = new AgencyUsersAdapter(activity, dataToSet, activity, "");
            activity.usersRecycler.setAdapter(activity.usersAdapter);
            activity.bouncersCountText.setText(activity.getString(R.string.tv_your_bouncers) + " (" + activity.agencyUsers.size() + ")");


        } else {
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

}
