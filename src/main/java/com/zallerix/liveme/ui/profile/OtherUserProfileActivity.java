/*
 * Shows another user's profile, taking the user id from the ChatParseData extra "data" and storing
 * it in hostUserId. onCreate sends requests to check whether that user is live, check whether the
 * viewer follows them and load their profile, and hands each result to a separate callback object
 * that works on this activity's public fields. The gift grid comes from JSON stored in
 * SessionPrefs. The user's feed loads in pages of up to 10 by offset as the scroll view reaches
 * its bottom, with isLoadingMore and isEndReached preventing overlapping or useless requests. The
 * live badge, gifts, follow, chat, report and post sharing each start their own request or screen
 * from here.
 */
package com.zallerix.liveme.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.CheckUserLiveData;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.FeedData;
import com.zallerix.liveme.model.FeedResponse;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.model.SendGiftResponse;
import com.zallerix.liveme.ui.chat.ChatActivity;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.timeline.TimeLineFullPostActivity;
import com.zallerix.liveme.widgets.Toolbar;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import live.dialog.GiftAdapter;
import live.dialog.GiftDialogFragment;
import app.profile.dialog.CheckFollowCallback;
import app.profile.dialog.CheckLiveCallback;
import app.profile.dialog.EligibleLiveCallback;
import app.live.core.ui.profile.FeedReactCallback;
import app.profile.dialog.FollowUserCallback;
import app.live.core.ui.profile.GiftSentCallback;
import app.live.core.ui.profile.GiftTypeToken;
import app.profile.dialog.OtherUserShareCallback;
import app.live.core.ui.profile.ProfileShareCallback;
import app.profile.dialog.ReportDialogFragment;
import app.live.core.ui.profile.UserProfileCallback;
import app.timeline.FeedAdapter;
import app.timeline.PostOptionDialog;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener and as the listener for the gift grid, the gift dialog, feed rows and
 * post options, so all of these callbacks run in this activity against its shared fields.
 */
public class OtherUserProfileActivity extends BaseActivity2 implements View.OnClickListener, GiftAdapter.OnGiftSelectedListener, FeedAdapter.FeedActionListener, GiftDialogFragment.OnGiftPickedListener, PostOptionDialog.PostOptionListener {

    public TextView tvName, tvEmail, tvBio;
    public TextView tvFollowersCount, tvCountry, tvFollowingsCount;
    public TextView tvFollow, tvNoFeedData;
    public TextView tvUserId;
    public ImageView profileImage;
    /**
     * onClick switches on the ids of reportContainer, liveContainer, profileImageContainer and
     * giftTextContainer.
     */
    public RelativeLayout reportContainer, liveContainer, profileImageContainer, verifyContainer, giftTextContainer;
    public RecyclerView giftRecycler, timelineRecycler;
    public GiftAdapter giftAdapter;
    public FeedAdapter feedAdapter;

    /**
     * Stays null until something assigns it, and while it is null a tap on the live badge does
     * nothing.
     */
    public CheckUserLiveData liveUserData;

    public ProgressBar paginationLoader;

    public Calendar calendar;

    /**
     * Set once a page arrives with fewer than 10 posts, including an empty one, after which the
     * scroll listener stops asking for pages.
     */
    public boolean isEndReached = false;
    /**
     * True from the scroll trigger until the page response or failure is handled, so only one
     * next-page request is in flight at a time.
     */
    public boolean isLoadingMore = false;

    public ScrollView contentScroll;

    public LoadingDialog loadingDialog;

    /**
     * Formatted once in onCreate and sent as the reaction "date", so a screen left open keeps
     * sending the time it was created.
     */
    public String currentDate;

    /**
     * Kept from the launching intent so chat() can pass the same object on to ChatActivity.
     */
    public ChatParseData chatData;

    public String datePattern = "MM-dd-yyyy HH:mm";

    /**
     * Offset of the next feed page. It moves forward by 10 only after a full page of 10 arrives.
     */
    public int feedOffset = 0;
    /**
     * Stays -1 when the intent has no "data" extra, and the requests in onCreate are still sent
     * with that value.
     */
    public int hostUserId = -1;
    /**
     * Starts empty and is formatted into the send_gift confirmation text together with the gift
     * name.
     */
    public String coinLabel = "";
    /**
     * Passed as "imgUrl" to the full-screen image screen. If it is never assigned, an empty string
     * is sent.
     */
    public String profileImageUrl = "";
    /**
     * The eligible join path launches LiveActivity only when this is non-empty. None of the
     * methods here assign it.
     */
    public String channelName = "";

    /**
     * Parsed from the gift JSON saved in SessionPrefs and shared with GiftAdapter.
     */
    public List<Gift> giftList;
    /**
     * Holds only the page from the latest response and is replaced each time. The adapter receives
     * the pages themselves.
     */
    public List<FeedData> feedList;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // With these flags the status bar is transparent and, together with the layout flags set
        // after setContentView, content draws beneath it.
        Window window = this.getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_other_user_profile);
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lays the content out behind the status bar without
        // hiding the bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Covers the profile load, the first feed page, gift sending and share requests. The
        // eligibility checks use progressDialog from the base class instead.
        loadingDialog = new LoadingDialog(this);

        giftRecycler = (RecyclerView) findViewById(R.id.recyclerViewGift);
        timelineRecycler = (RecyclerView) findViewById(R.id.recyclerViewTimeLine);

        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvBio = (TextView) findViewById(R.id.tvBio);
        tvFollowersCount = (TextView) findViewById(R.id.tvFollowersCount);
        tvFollowingsCount = (TextView) findViewById(R.id.tvFollowingsCount);
        profileImage = (ImageView) findViewById(R.id.profileImage);
        tvFollow = (TextView) findViewById(R.id.tvFollow);

        reportContainer = (RelativeLayout) findViewById(R.id.reportContainer);
        liveContainer = (RelativeLayout) findViewById(R.id.liveContainer);
        profileImageContainer = (RelativeLayout) findViewById(R.id.profileImageContainer);
        verifyContainer = (RelativeLayout) findViewById(R.id.rlVerify);
        giftTextContainer = (RelativeLayout) findViewById(R.id.giftTextContainer);

        tvCountry = (TextView) findViewById(R.id.tvCountry);
        tvNoFeedData = (TextView) findViewById(R.id.tvNoFeedData);
        tvUserId = (TextView) findViewById(R.id.tvUserId);

        paginationLoader = (ProgressBar) findViewById(R.id.paginationLoader);

        contentScroll = (ScrollView) findViewById(R.id.layoutContent);

        // The pattern gives minutes as the finest unit, so reactions sent within the same minute
        // carry the same date.
        calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
        currentDate = sdf.format(calendar.getTime());

        Intent intent = getIntent();
        // Without the extra, chatData stays null and hostUserId stays -1.
        if (intent != null && intent.getSerializableExtra("data") != null) {
            chatData = (ChatParseData) intent.getSerializableExtra("data");
            hostUserId = chatData.getUsersId();
            tvUserId.setText("HOST_ID : MBLIVE_10" + hostUserId);
        }

        // Asks whether the host is live, with the body {"users_id": hostUserId}. CheckLiveCallback
        // handles the answer.
        try {
            JSONObject json;
            json = new JSONObject();
            json.put("users_id", hostUserId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(OtherUserProfileActivity.this).create(ApiService.class).
                    checkUserLive(body).
                    enqueue(new CheckLiveCallback(OtherUserProfileActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Sends the viewer's id and the host's id so CheckFollowCallback can report the follow
        // state.
        try {
            JSONObject json;
            json = new JSONObject();
            json.put("users_id", getCallClientHelper().getUserId());
            json.put("fav_user_id", hostUserId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(OtherUserProfileActivity.this).create(ApiService.class).
                    checkFollow(body).
                    enqueue(new CheckFollowCallback(OtherUserProfileActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        giftList = new ArrayList<>();
        // Gson returns null for a null or empty stored string, and the check below swaps in an
        // empty list so the adapter never receives null.
        Gson gson = new Gson();
        SessionPrefs prefs = new SessionPrefs(this);
        String giftListAsString = prefs.getGiftList();
        Type type = new GiftTypeToken(this).getType();

        giftList = gson.fromJson(giftListAsString, type);
        if (giftList == null) {
            giftList = new ArrayList<>();
        }

        // Gifts show three to a row.
        giftRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        giftAdapter = new GiftAdapter(this, this, giftList);
        giftRecycler.setAdapter(giftAdapter);

        // The dialog is shown before the profile request and left for the profile callback to
        // handle.
        loadingDialog.show();
        ApiClient.getClient(OtherUserProfileActivity.this).create(ApiService.class).
                getUserProfile(hostUserId).
                enqueue(new UserProfileCallback(OtherUserProfileActivity.this));

        // loads the next feed page once the scroll view reaches its bottom
        contentScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Distance left between the bottom of the scroll view's last child and the bottom
                // of the visible area. For example, a child bottom of 2400, a view height of 800
                // and scrollY of 1600 give 0.
                int differentHeight = contentScroll.getChildAt(contentScroll.getChildCount() - 1).getBottom() - (contentScroll.getHeight() + contentScroll.getScrollY());

                // Only an exact 0 triggers paging. Scroll events keep firing while the view rests
                // at the bottom, which is why the flags below are needed.
                if (differentHeight == 0) {
                    // Waits for feedAdapter, which only a non-empty first page in loadFeed
                    // assigns.
                    if (!isEndReached && !isLoadingMore && feedAdapter != null) {
                        // Set before the request so later scroll events at the bottom do not start
                        // a second request.
                        isLoadingMore = true;
                        feedAdapter.showLoader();
                        paginationLoader.setVisibility(View.VISIBLE);
                        loadFeed(hostUserId);
                    }
                }
            }
        });

        // The share button is wired only when the toolBar view is this app's Toolbar class. An
        // instanceof check already fails on null.
        try {
            View toolbar = findViewById(R.id.toolBar);
            if (toolbar != null && toolbar instanceof Toolbar) {
                Toolbar customToolbar = (Toolbar) toolbar;

                customToolbar.setOnShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareProfile(OtherUserProfileActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and given the activity, so it reaches the dialog and hostUserId through that
     * reference instead of through this.
     */
    public static void shareProfile(OtherUserProfileActivity activity) {

        try {
            activity.loadingDialog.show();
            JSONObject json = new JSONObject();
            json.put("id", activity.hostUserId);
            // "profile" with the host id here, while onShareClick sends "feed" with a post id to
            // the same endpoint.
            json.put("type", "profile");
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(activity).create(ApiService.class).
                    createLiveShareLink(body).
                    enqueue(new ProfileShareCallback(activity));

        } catch (Exception e) {
            // Only errors thrown while building or enqueuing reach this block. It closes the
            // dialog it opened and tells the user no link is available.
            e.printStackTrace();
            activity.loadingDialog.dismiss();
            Toast.makeText(activity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case needs a matching container id. Views with other ids fall through and nothing
        // happens.
        switch (view.getId()) {
            case R.id.reportContainer:
                ReportDialogFragment reportDialog = new ReportDialogFragment();
                // The reported user id is set on the fragment's public field before show, so the
                // dialog has it when it opens.
                reportDialog.reportedUserId = hostUserId;
                reportDialog.show(getSupportFragmentManager(), "ReportDialogFragment");

                break;
            case R.id.liveContainer:

                if (liveUserData != null) {
                    // Guest accounts are stopped before any eligibility request and get the login
                    // prompt instead.
                    if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                        showLoginRequired();
                        return;
                    }

                    // Live type 2 uses this activity's own eligibility flow with coin payment.
                    // Other types go to EligibleLiveCallback, which gets liveUserData.
                    if (liveUserData.getLiveType() == 2) {
                        checkLiveEligibility(liveUserData);
                    } else {
                        doVerify(liveUserData, new EligibleLiveCallback(this, liveUserData));
                    }
                }
                break;
            case R.id.profileImageContainer:
                // Opens the profile picture full screen, using the URL stored in profileImageUrl.
                Intent intent = new Intent(this, ShowImageFullScreenActivity.class);
                intent.putExtra("imgUrl", profileImageUrl);
                startActivity(intent);
                break;
            case R.id.giftTextContainer:

                // Opens the dialog form of the gift picker. The choice comes back through
                // onGiftPicked.
                GiftDialogFragment giftDialog = new GiftDialogFragment(this, this);
                giftDialog.show(getSupportFragmentManager(), "GiftListDialogFragment");

                break;

        }
    }

    /**
     * Sends the same eligibility request as checkLiveEligibility but lets the caller's callback
     * handle the result. The progressDialog it shows is left for that callback.
     */
    private void doVerify(CheckUserLiveData liveUserData, Callback<EligibleResponse> callback) {

        try {
            progressDialog.show();
            ApiClient.getClient(this).create(ApiService.class).
                    checkEligible(getCallClientHelper().getUserId(), liveUserData.getId()).
                    enqueue(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks whether the viewer may join a type-2 live. If not, it offers to pay the required
     * coins through otherSendGift, and if so it asks before opening LiveActivity.
     */
    public void checkLiveEligibility(final CheckUserLiveData liveData) {

        try {
            progressDialog.show();
            ApiClient.getClient(this).create(ApiService.class).
                    checkEligible(getCallClientHelper().getUserId(), liveData.getId()).
                    enqueue(new Callback<EligibleResponse>() {
                        @Override
                        public void onResponse(Call<EligibleResponse> call, Response<EligibleResponse> response) {

                            progressDialog.dismiss();

                            final EligibleResponse result = response.body();

                            // A response with success false, or an error status with no body, is
                            // treated as the live having ended.
                            // Confirming that dialog hides the live badge, and a network failure
                            // is handled the same way.
                            if (result != null && result.getSuccess()) {
                                // An eligible viewer is only asked to confirm. No coins are
                                // requested on this path.
                                if (result.getData().getEligible()) {
                                    DialogHelper.showQuestionWithButtons(OtherUserProfileActivity.this, getString(R.string.eligible),
                                            getString(R.string.yes),
                                            getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                            if (!channelName.isEmpty()) {
                                                Intent intent = new Intent(OtherUserProfileActivity.this, LiveActivity.class);
                                                // The viewer joins with role 2 and live type 2.
                                                // Caption, image and amount are sent as empty
                                                // strings.
                                                LiveParseData data = new LiveParseData();
                                                data.setLiveUserId(liveData.getId());
                                                data.setUsersId(liveData.getUsersId());
                                                data.setCaption("");
                                                data.setLiveType(2);
                                                data.setChannel(channelName);
                                                data.setRole(2);
                                                data.setImage("");
                                                data.setAmount("");
                                                intent.putExtra("data", data);
                                                startActivity(intent);
                                            } else {
                                                // The retry button only closes the message. Nothing
                                                // is resent.
                                                DialogHelper.showMessageWithButton(OtherUserProfileActivity.this, getString(R.string.something_went_wrong),
                                                        getString(R.string.retry),
                                                        new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {

                                                    }
                                                });
                                            }
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                } else {
                                    // The prompt shows the required amount. For example, a
                                    // reqAmount of 50 produces a prompt with 50 and, on OK, a
                                    // payment with amount 50.
                                    DialogHelper.showQuestionWithButtons(OtherUserProfileActivity.this, getString(R.string.deducted_coins, String.valueOf(result.getData().getReqAmount())),
                                            getString(R.string.ok),
                                            getString(R.string.cancel),
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int which) {
                                            // Pays the required amount toward this live instead of
                                            // joining now. GiftSentCallback receives liveData for
                                            // what happens next.
                                            otherSendGift(result.getData().getReqAmount(), liveData);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                                }
                            } else {
                                DialogHelper.showMessageWithOkListener(OtherUserProfileActivity.this, getString(R.string.already_finished_live),
                                        new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        liveContainer.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<EligibleResponse> call, Throwable t) {
                            progressDialog.dismiss();

                            DialogHelper.showMessageWithOkListener(OtherUserProfileActivity.this, getString(R.string.already_finished_live),
                                    new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    liveContainer.setVisibility(View.GONE);
                                }
                            });
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays a coin amount to a live session, with no catalogue gift attached.
     */
    private void otherSendGift(int amount, final CheckUserLiveData liveData) {

        try {
            progressDialog.show();
            JSONObject json = new JSONObject();
            json.put("users_id", getCallClientHelper().getUserId());
            // -1 marks a payment with no gift. sendGift sends a real gifts_id instead.
            json.put("gifts_id", -1);
            json.put("amount", amount);
            // The target here is the live session id, whereas sendGift names the user through
            // gifting_users_id.
            json.put("live_users_id", liveData.getId());

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(this).create(ApiService.class).
                    sendGifts(body).
                    enqueue(new GiftSentCallback(this, liveData));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the viewer's id and the host's id to the follow endpoint. FollowUserCallback handles
     * the result.
     */
    public void follow(View view) {
        try {
            JSONObject json = new JSONObject();
            json.put("users_id", getCallClientHelper().getUserId());
            json.put("fav_user_id", hostUserId);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(OtherUserProfileActivity.this).create(ApiService.class).
                    followUser(body).
                    enqueue(new FollowUserCallback(OtherUserProfileActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the same ChatParseData on under the key "data" and finishes, so Back from the chat
     * does not return to this profile.
     */
    public void chat(View view) {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("data", chatData);
        startActivity(intent);
        finish();
    }

    /**
     * Requests the page at feedOffset. Page 0 creates the list adapter, later pages are appended,
     * and the paging flags are updated on each result.
     */
    public final void loadFeed(int userId) {

        // Only the first page blocks the screen with the dialog. Later pages show paginationLoader
        // and the adapter's loader row instead.
        if (feedOffset == 0) {
            loadingDialog.show();
        }

        ApiClient.getClient(OtherUserProfileActivity.this).create(ApiService.class).
                getPrivateFeed(userId, feedOffset).
                enqueue(new Callback<FeedResponse>() {
                    @Override
                    public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
                        // isLoadingMore is only set by the scroll listener after it has checked
                        // that feedAdapter exists.
                        if (isLoadingMore) {
                            feedAdapter.hideLoader();
                        }

                        // Only status 200 counts as success. Any other status goes to the error
                        // branch below, even if a body is present.
                        if (response.code() == 200) {
                            if (feedOffset == 0) {
                                loadingDialog.dismiss();
                            }

                            FeedResponse mainData = response.body();

                            feedList = mainData.getData();
                            if (feedList.size() > 0) {
                                // For later pages, the spinner and the loading flag are cleared
                                // only on this non-empty path. The empty-page and error branches
                                // clear them separately.
                                if (feedOffset != 0) {
                                    paginationLoader.setVisibility(View.GONE);
                                    isLoadingMore = false;
                                }

                                // The first page sets up the layout manager and a new adapter that
                                // holds this list. Later pages pass through addFeeds.
                                if (feedOffset == 0) {
                                    Log.e("DATA_SIZE", "DATA_SIZE :" + feedList.size());
                                    timelineRecycler.setLayoutManager(new LinearLayoutManager(OtherUserProfileActivity.this, LinearLayoutManager.VERTICAL, false));
                                    feedAdapter = new FeedAdapter(OtherUserProfileActivity.this, OtherUserProfileActivity.this, feedList, true);
                                    timelineRecycler.setAdapter(feedAdapter);
                                } else {
                                    feedAdapter.addFeeds(feedList);
                                }

                                // A full page of 10 means more may follow. For example, pages of
                                // 10, 10 and 4 posts use offsets 0, 10 and 20, and the third page
                                // sets isEndReached.
                                if (feedList.size() == 10) {
                                    feedOffset += 10;
                                    isEndReached = false;
                                } else {
                                    isEndReached = true;
                                }

                            } else {
                                // An empty first page shows the no-feed text; an empty later page
                                // ends paging. The spinner hides and the offset is left unchanged.
                                if (feedOffset == 0) {
                                    tvNoFeedData.setVisibility(View.VISIBLE);
                                }
                                paginationLoader.setVisibility(View.GONE);
                                isLoadingMore = false;
                                isEndReached = true;
                            }
                        } else {
                            // The dialog was only shown for offset 0, so it is only dismissed
                            // then.
                            if (feedOffset == 0) {
                                loadingDialog.dismiss();
                            }
                            // A failed later page can be asked for again from the bottom.
                            paginationLoader.setVisibility(View.GONE);
                            isLoadingMore = false;
                            DialogHelper.showNetworkAwareError(OtherUserProfileActivity.this, getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedResponse> call, Throwable t) {
                        // Cleans up the same way as a non-200 response. isEndReached is left
                        // unchanged, so scrolling can try again.
                        if (isLoadingMore) {
                            feedAdapter.hideLoader();
                        }
                        if (feedOffset == 0) {
                            loadingDialog.dismiss();
                        }
                        paginationLoader.setVisibility(View.GONE);
                        isLoadingMore = false;

                        DialogHelper.showNetworkAwareError(OtherUserProfileActivity.this, getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {

                                    }
                                });
                    }
                });
    }

    @Override
    public void onGiftSelected(int position, final Gift gift) {
        DialogHelper.showQuestion(this, getString(R.string.send_gift, gift.getName(), coinLabel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sendGift(gift);
                    }
                });
    }

    /**
     * Sends a catalogue gift to the host user. A reply saying the viewer is not eligible leads to
     * the coin store, and any other reply is shown as a toast.
     */
    public void sendGift(final Gift g) {

        try {
            loadingDialog.show();
            JSONObject json = new JSONObject();
            json.put("users_id", getCallClientHelper().getUserId());
            json.put("gifts_id", g.getGiftsId());
            json.put("amount", g.getAmount());
            // The gift's id and amount are sent as the gift item reports them. The recipient is
            // hostUserId.
            json.put("gifting_users_id", hostUserId);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(this).create(ApiService.class).
                    sendGifts(body).
                    enqueue(new Callback<SendGiftResponse>() {
                        @Override
                        public void onResponse(Call<SendGiftResponse> call, Response<SendGiftResponse> response) {
                            loadingDialog.dismiss();
                            SendGiftResponse result = response.body();

                            // A 200 reply with eligible false means the balance was too low, and
                            // the viewer is offered the coin store. Otherwise the server's message
                            // is shown.
                            if (response.code() == 200) {
                                if (!result.getData().getEligible()) {
                                    DialogHelper.showQuestion(OtherUserProfileActivity.this, getString(R.string.you_do_not_have_enough_coins),
                                            new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(OtherUserProfileActivity.this, CoinBundleActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                } else {
                                    Toast.makeText(OtherUserProfileActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Falls back to the generic text when the error reply has no
                                // parsed body.
                                Toast.makeText(OtherUserProfileActivity.this, result != null ? result.getMessage() : getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<SendGiftResponse> call, Throwable t) {
                            // A network failure only closes the dialog and gives the user no
                            // message.
                            loadingDialog.dismiss();
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBlocked() {
        finish();
    }

    @Override
    public void onReactionChanged(int position, FeedData feedData, boolean isReacted) {

        try {
            JSONObject json = new JSONObject();
            // The user id here comes from SessionPrefs, unlike the other requests, which use
            // getCallClientHelper(). react_status is 1 when the tap added the reaction and 0 when it
            // removed it.
            json.put("users_id", new SessionPrefs(this).getUserId());
            json.put("feed_id", feedData.getId());
            json.put("react_status", isReacted ? 1 : 0);
            // The screen's creation time, not the time of the tap.
            json.put("date", currentDate);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(this).create(ApiService.class).
                    reactToPost(body).
                    enqueue(new FeedReactCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProfileClick(int position, FeedData feedData) {

    }

    @Override
    public void onPostClick(int position, FeedData feedData) {
        // Passes the post under the key "FeedData" to the full-post screen.
        Intent intent = new Intent(this, TimeLineFullPostActivity.class);
        intent.putExtra("FeedData", feedData);
        startActivity(intent);

    }

    @Override
    public void onShareClick(int position, FeedData feedData) {
        try {
            loadingDialog.show();
            JSONObject json = new JSONObject();
            json.put("id", feedData.getId());
            json.put("type", "feed");
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());

            ApiClient.getClient(this).create(ApiService.class).
                    createLiveShareLink(body).
                    enqueue(new OtherUserShareCallback(this, feedData));

        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
            Toast.makeText(this, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onOptionsClick(int position, FeedData feedData, View v) {
        PostOptionDialog postOptionDialog = new PostOptionDialog(feedData);
        PostOptionDialog.listener = this;
        postOptionDialog.show(getSupportFragmentManager(), "PostOptionDialogFragment");
    }

    @Override
    public void onDeleted() {
        loadFeed(this.hostUserId);
    }

    @Override
    public void onGiftPicked(int position, final Gift g) {
        DialogHelper.showQuestion(OtherUserProfileActivity.this, getString(R.string.send_gift, g.getName(), coinLabel),
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                sendGift(g);
            }
        });
    }
}
