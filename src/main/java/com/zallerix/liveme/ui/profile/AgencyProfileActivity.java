/*
 * Shows the signed-in agent's agency in a header and its users in a list. onCreate binds every
 * view and then starts the request chain. The callbacks given this activity fill the public
 * fields, and onUserClick turns a tapped row into a profile screen. agencyUsers and usersAdapter
 * are never assigned in this class, so they stay null until code outside it sets them.
 */
package com.zallerix.liveme.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.AgencyUsers;
import com.zallerix.liveme.model.ChatParseData;

import app.network.ApiClient;
import app.network.ApiService;
import app.profile.dialog.AgencyDetailsCallback;
import app.profile.dialog.AgencyUsersAdapter;
import app.ui.base.BaseActivity2;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The agency of the signed-in agent (agency-details), then the agency's users (all-streamers):
 * AgencyDetailsCallback fills the header and asks for the users, AgencyUsersCallback fills the
 * list and closes progressDialog. A tapped user opens their profile.
 */
public class AgencyProfileActivity extends BaseActivity2 implements AgencyUsersAdapter.AgencyUserSelectionListener, View.OnClickListener {

    public TextView agencyNameText;
    public TextView agencyIdText;
    public TextView paymentEmailText;
    public TextView bouncersCountText;
    public ImageView agencyImage;
    public List<AgencyUsers> agencyUsers;
    public RecyclerView usersRecycler;
    public AgencyUsersAdapter usersAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agency_profile);
        agencyNameText = findViewById(R.id.tvAgencyName);
        agencyIdText = findViewById(R.id.tvAgencyId);
        paymentEmailText = findViewById(R.id.tvPaymentEmail);
        bouncersCountText = findViewById(R.id.tvBouncersCount);
        agencyImage = findViewById(R.id.ivAgencyImage);
        usersRecycler = findViewById(R.id.recyclerViewAgencyUsers);
        findViewById(R.id.rlBack).setOnClickListener(this);
        // The request starts only after every view is found and the back button is wired, so any
        // reply that arrives can write into bound views.
        loadAgencyDetails();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlBack) {
            finish();
        }
    }

    private void loadAgencyDetails() {
        try {
            // The dialog stays up across both requests of the chain. This method dismisses it only
            // when building the body fails.
            progressDialog.show();
            JSONObject json = new JSONObject();
            // The body is a single-key JSON object, for example {"users_id":12} when the stored
            // user id is 12.
            json.put("users_id", getCallClientHelper().getUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            // enqueue returns at once and the reply arrives later on AgencyDetailsCallback, which
            // holds this activity to reach its views and progressDialog.
            ApiClient.getClient(this).create(ApiService.class).getAgencyDetails(body).enqueue(new AgencyDetailsCallback(this));
        } catch (JSONException e) {
            // No request was sent, so nothing else would close the dialog shown above.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    @Override
    public void onUserClick(int position, AgencyUsers data) {
        // The row's user is repackaged as a ChatParseData carrying only id, full name and image,
        // and is passed under the "data" key. The name is first and last name joined by one space,
        // so "Ann" and "Lee" give "Ann Lee".
        Intent intent = new Intent(this, OtherUserProfileActivity.class);
        ChatParseData chatParseData = new ChatParseData();
        chatParseData.setUsersId(data.getId());
        chatParseData.setName(data.getFname() + " " + data.getLname());
        chatParseData.setImage(data.getProfileImage());
        intent.putExtra("data", chatParseData);
        startActivity(intent);
    }
}
