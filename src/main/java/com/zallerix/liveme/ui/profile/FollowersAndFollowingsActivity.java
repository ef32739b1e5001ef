/*
 * Lists either the followers or the followings of the session user, chosen by the "type" intent
 * extra, and lets the user open a listed profile or unfollow it. onCreate reads the extra and
 * calls loadFollowFollowersList, which picks the matching API call, sets the title and hands the
 * reply to FollowersListCallback. Tapping follow asks for confirmation first; unfollow then posts
 * users_id and fav_user_id to followUser, passing the row position to UnfollowCallback.
 */
package com.zallerix.liveme.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.FollowersAndFollowings;
import com.zallerix.liveme.model.FollowersAndFollowingsListResponse;
import com.zallerix.liveme.widgets.Toolbar;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.profile.dialog.FollowersListCallback;
import app.profile.dialog.UnfollowCallback;
import app.profile.dialog.FollowersAdapter;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowersAndFollowingsActivity extends BaseActivity2 implements FollowersAdapter.FollowActionListener {

    public View toolbarView;
    public TextView titleText;
    public Intent intent;
    public LoadingDialog loadingDialog;
    public List<FollowersAndFollowings> followingsList;
    public RecyclerView recyclerView;
    public FollowersAdapter adapter;
    /**
     * Defaults to an empty string so the equals checks below never run on null when the extra is
     * missing.
     */
    public String listType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followers_and_followings);
        loadingDialog = new LoadingDialog(this);

        intent = getIntent();

        toolbarView = findViewById(R.id.toolBar);

        // titleText is looked up only when the toolBar view is this app's Toolbar widget;
        // otherwise it stays null.
        if (null != toolbarView && toolbarView instanceof Toolbar) {
            titleText = (TextView) findViewById(R.id.tvTitle);
        }


        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewFollowersAndFollowings);

        if (null != intent) {
            if (intent.getStringExtra("type") != null)
                listType = intent.getStringExtra("type");

            // The list loads only when an intent is present; it uses the "type" extra, or the
            // empty default when that extra is missing.
            loadFollowFollowersList(listType, new SessionPrefs(this).getUserId());
        }
    }

    @Override
    public void onFollowClick(int position, FollowersAndFollowings item) {
        // The unfollow runs only after the user confirms, and the dialog is dismissed after the
        // request is enqueued.
        DialogHelper.showQuestion(FollowersAndFollowingsActivity.this, getString(R.string.unfollow), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                unfollow(position, item.getFavUserId());
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(int position, FollowersAndFollowings item) {
        // The profile id depends on the list: a follower row uses getUsersId, and a following row
        // uses getFavUserId, the other side of the relation.
        if (listType.equals("Followers")) {
            Intent intent = new Intent(this, OtherUserProfileActivity.class);
            ChatParseData chatParseData = new ChatParseData();
            chatParseData.setUsersId(item.getUsersId());
            chatParseData.setName(item.getFname() + " " + item.getLname());
            chatParseData.setImage(item.getProfileImage());
            intent.putExtra("data", chatParseData);
            startActivity(intent);
        } else if (listType.equals("Followings")) {
            Intent intent = new Intent(this, OtherUserProfileActivity.class);
            ChatParseData chatParseData = new ChatParseData();
            chatParseData.setUsersId(item.getFavUserId());
            chatParseData.setName(item.getFname() + " " + item.getLname());
            chatParseData.setImage(item.getProfileImage());
            intent.putExtra("data", chatParseData);
            startActivity(intent);
        }

    }


    private void loadFollowFollowersList(String type, int usersId) {
        loadingDialog.show();
        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
        // Stays null unless type is exactly "Followings" or "Followers".
        Call<FollowersAndFollowingsListResponse> call = null;

        if (type.equals("Followings")) {
            call = apiService.getFollowings(usersId);
            titleText.setText(getString(R.string.followings));
        } else if (type.equals("Followers")) {
            call = apiService.getFollowers(usersId);
            titleText.setText(getString(R.string.followers));
        }
        // FollowersListCallback receives the reply for whichever list was requested.
        call.enqueue(new FollowersListCallback(this));
    }


    private void unfollow(final int position, int unFollowerID) {
        try {
            loadingDialog.show();
            JSONObject object = new JSONObject();
            // The user id here comes from getCallClientHelper(), while the list load takes it from
            // SessionPrefs.
            object.put("users_id", getCallClientHelper().getUserId());
            object.put("fav_user_id", unFollowerID);
            ApiService service = ApiClient.getClient(this).create(ApiService.class);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), object.toString());
            // Unfollowing goes through the followUser endpoint, and the row position is passed so
            // the callback can act on that row.
            service.followUser(body).enqueue(new UnfollowCallback(this, position));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
