/*
 * Shows a leaderboard screen. onCreate binds the views, shows the base class's progress dialog,
 * hides the content layout and sends the leaderboard request with a LeaderboardCallback built
 * around this activity; adapter, leaderboards and the two animations are not assigned in this
 * class. Tapping an entry, reported through LeaderboardAdapter.OnUserClickListener, opens that
 * user's profile. Guests get the login prompt instead, and tapping the current user's own entry
 * does nothing.
 */
package com.zallerix.liveme.ui.leaderboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.Leaderboard;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.ui.common.LoadingDialog;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.dialogs.LeaderboardAdapter;
import app.client.core.ui.leaderboard.LeaderboardCallback;
import app.network.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LeaderboardActivity extends BaseActivity2 implements LeaderboardAdapter.OnUserClickListener, View.OnClickListener {

    public RelativeLayout backLayout;
    public RelativeLayout contentLayout;

    public TextView roundBgText;
    public TextView contentBgText;

    public TextView threeNameText;
    public TextView threeScoreText;

    public TextView twoNameText;
    public TextView twoScoreText;

    public TextView oneNameText;
    public TextView oneScoreText;

    public CircleImageView photo1Image;
    public CircleImageView photo2Image;
    public CircleImageView photo3Image;

    public Animation rotateAnimation;
    public Animation slideUpAnimation;

    public LinearLayout textLayout;
    public LinearLayout imagesLayout;
    public LinearLayout listLayout;

    public TextView verifyOneText;
    public TextView verifyTwoText;
    public TextView verifyThreeText;

    public RecyclerView leaderboardList;
    public LeaderboardAdapter adapter;
    public LoadingDialog loadingDialog;

    public List<Leaderboard> leaderboards;

    /**
     * A login type of "guest", in any letter case, gets showLoginRequired(). The else-if tests the
     * exact opposite condition, so every other login type reaches the profile branch.
     */
    @Override
    public void onUserClick(int position, Leaderboard leaderboard) {
        if(getCallClientHelper().getLoginType().equalsIgnoreCase("guest")){
            showLoginRequired();
        } else if(!getCallClientHelper().getLoginType().equalsIgnoreCase("guest")){
            // The current user's own entry is skipped, so tapping it opens nothing.
            if(getCallClientHelper().getUserId() != leaderboard.getUsersId()){
                Intent intent = new Intent( LeaderboardActivity.this, OtherUserProfileActivity.class);
                ChatParseData data = new ChatParseData();
                data.setUsersId(leaderboard.getUsersId());
                // The display name is the first and last name joined by one space, e.g. first "X"
                // and last "Y" give "X Y".
                data.setName(leaderboard.getFname()+" "+leaderboard.getLname());
                data.setImage(leaderboard.getProfileImage());
                // The profile screen receives the user as the "data" extra, with only the id, name
                // and image set.
                intent.putExtra("data",data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);

        loadingDialog = new LoadingDialog(LeaderboardActivity.this);

        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);
        roundBgText = (TextView) findViewById(R.id.tvRoundBg);
        contentBgText = (TextView) findViewById(R.id.tvContentBg);
        threeNameText = (TextView) findViewById(R.id.tvThreeName);
        threeScoreText = (TextView) findViewById(R.id.tvThreeScore);
        twoNameText = (TextView) findViewById(R.id.tvTwoName);
        twoScoreText = (TextView) findViewById(R.id.tvTwoScore);
        oneNameText = (TextView) findViewById(R.id.tvOneName);
        oneScoreText = (TextView) findViewById(R.id.tvOneScore);
        photo1Image = (CircleImageView) findViewById(R.id.civPhoto1);
        photo2Image = (CircleImageView) findViewById(R.id.civPhoto2);
        photo3Image = (CircleImageView) findViewById(R.id.civPhoto3);
        textLayout = (LinearLayout) findViewById(R.id.layoutText);
        imagesLayout = (LinearLayout) findViewById(R.id.layoutImages);
        listLayout = (LinearLayout) findViewById(R.id.layoutList);

        verifyOneText = (TextView) findViewById(R.id.tvVerifyOne);
        verifyTwoText = (TextView) findViewById(R.id.tvVerifyTwo);
        verifyThreeText = (TextView) findViewById(R.id.tvVerifyThree);

        leaderboardList = findViewById(R.id.recyclerViewLeaderboard);

        backLayout.setOnClickListener(this);

        // The content stays hidden behind the progress dialog while the request runs.
        progressDialog.show();
        contentLayout.setVisibility(View.GONE);
        ApiService service = ApiClient.getClient(LeaderboardActivity.this).create(ApiService.class);
        // enqueue returns at once and runs the request in the background. Retrofit hands the
        // outcome to LeaderboardCallback, which was given this activity, on Android's main thread.
        service.getLeaderboard().enqueue(new LeaderboardCallback(LeaderboardActivity.this));
    }

    @Override
    public void onClick(View view) {
        // Only the back layout is registered with this listener, and a click on it closes the
        // screen.
        if(view == backLayout){
            finish();
        }
    }
}
