/*
 * Handles the agency details reply for AgencyProfileActivity and starts the second request in a
 * chain. On 200 it fills the name, ID and payment email fields, loads a fixed remote picture into
 * agencyImage, clears agencyUsers, and requests the agency's streamers with AgencyUsersCallback.
 * The progressDialog stays open across that chain and is dismissed by AgencyUsersCallback. This
 * class dismisses it only on failure or on a non-200 status.
 */
package app.profile.dialog;

import android.content.DialogInterface;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgencyDetailsResponse;
import com.zallerix.liveme.ui.profile.AgencyProfileActivity;

import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiService;

import app.network.ApiClient;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AgencyDetailsCallback implements Callback<AgencyDetailsResponse> {

    public final AgencyProfileActivity activity;

    public AgencyDetailsCallback(AgencyProfileActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<AgencyDetailsResponse> call, Throwable t) {
        activity.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void onResponse(Call<AgencyDetailsResponse> call, Response<AgencyDetailsResponse> response) {
        // Read before the status check. On 200 it must be non-null with getData() set, as every
        // field update below dereferences it.
        AgencyDetailsResponse agencyDetailsResponse = response.body();
        int status = response.code();
        if (status == 200) {

            activity.agencyNameText.setText(agencyDetailsResponse.getData().getName());
            // The prefix is literal text, not padding: agency ID 42 becomes "ID : 0042" and 1234
            // becomes "ID : 001234".
            activity.agencyIdText.setText(new StringBuilder("ID : 00").append(agencyDetailsResponse.getData().getAgencyId()).toString());
            activity.paymentEmailText.setText(agencyDetailsResponse.getData().getPaymentEmail());

            try {
                // The address is a constant, so the picture is the same for every agency. Any
                // exception from the loader is printed and the later steps still run.
                ImageLoader.getInstance().displayImage("https://images.squarespace-cdn.com/content/v1/54b5404ce4b05d045de87038/1547534510030-CWG9TDRZHF99GSXQ7SW3/ke17ZwdGBToddI8pDm48kJK4Mm1kch8SFO9ZNkN1NT97gQa3H78H3Y0txjaiv_0fDoOvxcdMmMKkDsyUqMSsMWxHk725yiiHCCLfrh8O1z5QHyNOqBUUEtDDsRWrJLTmN9YSRtfoTLg6dUq-6F17A0FFZK5fArcnK1IqGweyunyWChwIwkIJ_P7MaZif-uMs/Account+Management+Agency+Department", activity.agencyImage, ImageOptions.profileImageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Load the users that belong to this agency
            int agencyId = agencyDetailsResponse.getData().getAgencyId();
            // Emptied before the request, so code that reads agencyUsers before the reply sees an
            // empty list rather than earlier data. AgencyUsersCallback replaces it when the reply
            // comes.
            activity.agencyUsers = new ArrayList<>();
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("agency_id", agencyId);
                // Sends a JSON body such as {"agency_id":42}.
                ApiClient.getClient(activity).create(ApiService.class).getAllStreamers(RequestBody.create(MediaType.parse("application/json"), jsonData.toString())).enqueue(new AgencyUsersCallback(activity));
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            activity.progressDialog.dismiss();
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }
    }

}
