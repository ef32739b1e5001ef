/*
 * Runs one live video session, either as the broadcaster or as a viewer, depending on the role
 * carried in the launching intent. onCreate shapes the screen for that role, creates the
 * RtcEngine, asks the server for a channel token and, for viewers, connects the chat socket,
 * checks the follow state and opens the gift picker. The Socket.IO listeners and the RtcEngine
 * event handler then drive the chat list, the top gifters, private-mode switches, removals and the
 * end of the show. Most methods share the same fields: liveParseData for role and live type,
 * liveId, rtcToken, joinedChannel, socket and chatAdapter. Teardown in onPause (broadcaster) and
 * onDestroy tells the server the session is over.
 */
package com.zallerix.liveme.ui.live;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.EligibleResponse;
import com.zallerix.liveme.model.FollowUserResponse;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.model.GoLiveDataResponse;
import com.zallerix.liveme.model.JoinLiveResponse;
import com.zallerix.liveme.model.LiveChat;
import com.zallerix.liveme.model.LiveGifter;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.services.LiveEndService;

import app.network.ApiClient;
import app.network.ApiService;
import app.dialogs.AdsCoinDialog;
import app.ui.base.BaseActivity2;
import app.ui.coinbundle.CoinBundleDialog;
import live.dialog.AdsRewardCallback;
import live.dialog.AgoraTokenCallback;
import live.dialog.ChatAdapter;
import live.dialog.EmptyClickListener;
import live.dialog.ExitLiveCallback;
import live.dialog.FollowStatusCallback;
import live.dialog.GiftDialogFragment;
import live.dialog.GiftersDialog;
import live.dialog.GoPrivateDialog;
import live.dialog.LeftLiveCallback2;
import live.dialog.PrivateLivePaymentCallback;
import live.dialog.SendGiftCallback2;
import live.dialog.ShareLinkCallback;
import live.dialog.StartPrivateLiveDialog;
import live.dialog.UserPopupDialog;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static java.util.concurrent.TimeUnit.MINUTES;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides handling clicks, the activity is the listener for the gift, private-live, coin-bundle,
 * user-popup, chat and ad-coin dialogs, so their results come back through the override methods
 * below.
 */
public class LiveActivity extends BaseActivity2 implements GiftDialogFragment.OnGiftPickedListener, StartPrivateLiveDialog.GiftSelectListener, View.OnClickListener, CoinBundleDialog.CoinBundleListener, GoPrivateDialog.GoPrivateListener, UserPopupDialog.UserPopupListener, ChatAdapter.ChatClickListener, AdsCoinDialog.AdsCoinDialogListener {


    /**
     * Main-thread handler used to delay socket reconnect attempts. Socket callbacks arrive off the
     * UI thread, so the retries are posted here.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public RtcEngine rtcEngine;
    /**
     * Starts empty and is read when joining the channel from the private-live path. It must hold a
     * token from the token request before that join can use it.
     */
    public String rtcToken = "";
    /**
     * Comes from the "data" intent extra in onCreate. Nearly every method dereferences it, so the
     * activity needs that extra to be present.
     */
    public LiveParseData liveParseData;
    public FrameLayout localVideoContainer, remoteVideoContainer;
    public ImageView closeButton, videoMuteButton, audioMuteButton, cameraSwitchButton, giftButton, followButton, showChatButton, msgSendButton, privateButton, giftImage, shareButton;
    public LinearLayout controlBarLayout;
    public ProgressBar errorProgressBar;
    /**
     * Id of the live session returned by joinLive for viewers. It is sent as live_users_id or
     * channels_id when ending or leaving, and it becomes the chat room id for a broadcaster.
     */
    public int liveId;
    /**
     * Counts consecutive stats reports in which neither video nor audio bytes were received.
     * onRtcStats resets it to 0 on any received data.
     */
    public int noDataCount = 0;
    /**
     * Video byte count from the previous stats report. It is compared with the next report to spot
     * a stream that has stopped advancing.
     */
    public long lastRxVideoBytes = 0;
    public RelativeLayout chatLayout, noticeLayout, privateLayout, freeAdRewardLayout, giftersLayout, aiLayout;
    public EditText etMessage;
    public Socket socket;
    /**
     * Static, so these values outlive the activity and are shared with any other instance.
     * connectSocket fills them, onConnectListener sends them with joinRoom, and onDestroy clears
     * userName when finishing.
     */
    public static String userName, userId, roomId;
    public TextView coinText, viewersText, infoText, nameText, idText, agentIdText;
    public ArrayList<LiveGifter> gifters;
    public CircleImageView profileImage, gifterOneImage, gifterTwoImage, gifterThreeImage;
    public LottieAnimationView animationView, adsAnimationView;
    public MediaPlayer mediaPlayer;
    public ChatAdapter chatAdapter;
    public RecyclerView messageList;
    public CountDownTimer countDownTimer;
    public TextView tvTimeOut;
    /**
     * Private-mode countdown length in milliseconds: (1000 * 60) * 1 = 60000, one minute. It is
     * counted down in 1000 ms ticks by startCountdown.
     */
    public int timeLimitMillis = (1000 * 60) * 1;
    /**
     * Sent as uid in the token request. It is 0, the same uid passed to joinChannel later.
     */
    public int localUid = 0;
    /**
     * "0" means no gift has been chosen. onAmountSelected rejects that value with a message.
     */
    public String selectedGiftId = "0";
    /**
     * chatVisible tracks the slide state of the chat panel. joinedChannel stops the private path
     * from joining the channel a second time. socketConnected makes sure joinRoom is emitted once
     * per connection.
     */
    public boolean chatVisible = true, joinedChannel = false, socketConnected = false;
    public UnityAdsCallback adsCallback;
    public String unityGameId = "YOUR_UNITY_GAME_ID";
    public String adPlacementId = "coin_reward";
    public ImageView coinImage;

    /**
     * Assigned in onCreate from getSupportFragmentManager. The dialogs in this class call
     * getSupportFragmentManager directly instead.
     */
    public FragmentManager fragmentManager = null;


    @Override
    public void onBackPressed() {
        // Both roles only get a confirmation before finish. The actual end-of-live and leave-live
        // requests are sent from onDestroy.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER) {
            //exit live
            DialogHelper.showQuestion(LiveActivity.this, getString(R.string.want_to_end_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else {
            DialogHelper.showQuestion(LiveActivity.this, getString(R.string.want_to_exit_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    finish();
                }
            });
        }
    }

    @Override
    public void onClick(final View view) {
        // All views registered in onCreate share this one click handler, and the branch is chosen
        // by comparing view identity.
        if (view == followButton) {
            toggleFollow();
        } else if (view == showChatButton) {
            // Hides the keyboard before toggling the chat. getCurrentFocus can return null when
            // nothing has focus, and the empty catch swallows the exception that would cause.
            try {
                InputMethodManager imm = (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            // When the panel is hidden it is set INVISIBLE rather than GONE, so the layout keeps
            // its space while it slides out.
            if (chatVisible == true) {

                Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.left_slide_out);
                chatLayout.startAnimation(slideOut);
                chatVisible = false;
                showChatButton.setImageResource(R.drawable.hide);
                chatLayout.setVisibility(View.INVISIBLE);
            } else {
                chatLayout.setVisibility(View.VISIBLE);
                Animation slideIn = AnimationUtils.loadAnimation(this, R.anim.left_slide_in);
                chatLayout.startAnimation(slideIn);
                chatVisible = true;
                showChatButton.setImageResource(R.drawable.show);
            }
        } else if (view == giftButton) {
            final GiftDialogFragment giftDialogFragment = new GiftDialogFragment(this, LiveActivity.this);
            giftDialogFragment.show(getSupportFragmentManager(), "GiftListDialogFragment");
        } else if (view == privateButton) {
            DialogHelper.showQuestion(LiveActivity.this, getString(R.string.want_to_start_private_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The static listener is set before the dialog is shown, so the gift chosen
                    // there comes back through onAmountSelected.
                    StartPrivateLiveDialog.giftSelectListener = LiveActivity.this;
                    new StartPrivateLiveDialog().show(getSupportFragmentManager(), "StartPrivateLiveDialogFragment");
                }
            });
        } else if (view == msgSendButton) {

            try {
                InputMethodManager imm = (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            // Blank or whitespace-only input is not sent. Sent messages are not added to the list
            // here; they show up when the server echoes them through messageListener.
            String msg = etMessage.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                etMessage.setText("");
                socket.emit("chatMessage", msg);
                Log.i("LiveActivity", "sendMessage: " + msg);
            }
        } else if (view == closeButton) {//exit Live
            DialogHelper.showQuestion(LiveActivity.this, getString(R.string.want_to_exit_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        } else if (view == videoMuteButton) {
            // The selected state means muted. Clicking flips it, and the engine mute call below
            // reads the new state.
            if (videoMuteButton.isSelected()) {
                videoMuteButton.setSelected(false);
                videoMuteButton.setImageDrawable(getDrawable(R.drawable.btn_no_video));
                Toast.makeText(LiveActivity.this, getString(R.string.video_continues), Toast.LENGTH_LONG).show();
            } else {
                videoMuteButton.setSelected(true);
                videoMuteButton.setImageDrawable(getDrawable(R.drawable.btn_video));
                Toast.makeText(LiveActivity.this, getString(R.string.video_pause), Toast.LENGTH_LONG).show();
            }
            rtcEngine.muteLocalVideoStream(videoMuteButton.isSelected());
            // Assumes child 0 of the local container is the renderer view added in onCreate. While
            // muted, that view is hidden and its media-overlay Z order is dropped.
            SurfaceView surfaceView = (SurfaceView) localVideoContainer.getChildAt(0);
            surfaceView.setZOrderMediaOverlay(!videoMuteButton.isSelected());
            surfaceView.setVisibility(videoMuteButton.isSelected() ? View.GONE : View.VISIBLE);
        } else if (view == audioMuteButton) {
            if (audioMuteButton.isSelected()) {
                audioMuteButton.setSelected(false);
                audioMuteButton.setImageDrawable(getDrawable(R.drawable.btn_mute));
                Toast.makeText(LiveActivity.this, getString(R.string.unmuted), Toast.LENGTH_LONG).show();
            } else {
                audioMuteButton.setSelected(true);
                audioMuteButton.setImageDrawable(getDrawable(R.drawable.btn_unmute));
                Toast.makeText(LiveActivity.this, getString(R.string.muted), Toast.LENGTH_LONG).show();
            }
            rtcEngine.muteLocalAudioStream(audioMuteButton.isSelected());
        } else if (view == cameraSwitchButton) {
            rtcEngine.switchCamera();
        } else if (view == giftersLayout) {
            // The gifter list is wrapped in a LiveGifter so it can go into the bundle as one
            // Serializable. If no live data has arrived yet, gifters may still be null here.
            GiftersDialog dialog = new GiftersDialog();
            LiveGifter liveGifter = new LiveGifter();
            liveGifter.setLiveGifters(gifters);
            Bundle bundle = new Bundle();
            bundle.putSerializable("LiveGifters", liveGifter);
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "GiftersListDialogFragment");
        } else if (view == profileImage) {
            // Only viewers can open the host's profile popup, and no popup opens when the viewer
            // is the host.
            if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                String Uid = String.valueOf(liveParseData.getUsersId());
                if (!Uid.equals(String.valueOf(getCallClientHelper().getUserId()))) {
                    int role = liveParseData.getRole();
                    UserPopupDialog userPopupDialog = new UserPopupDialog(Uid, role);
                    UserPopupDialog.listener = this;
                    userPopupDialog.show(getSupportFragmentManager(), "UserPopUpDialogFragment");
                }
            }
        } else if (view == shareButton) {
            // The loading dialog stays up until ShareLinkCallback handles the response. It is
            // dismissed here only when building or sending the request throws.
            try {

                progressDialog.show();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("users_id", liveParseData.getLiveUserId());
                jsonObject.put("type", "live");
                ApiClient.getClient(this).create(ApiService.class).createLiveShareLink(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new ShareLinkCallback(this));//onResponse

            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(LiveActivity.this, getString(R.string.no_share_link), Toast.LENGTH_SHORT).show();
            }
        } else if (view == freeAdRewardLayout) {

            // The ad shows only if the placement finished loading. The reward is then handled in
            // UnityAdsCallback.onUnityAdsFinish.
            if (UnityAds.isReady(adPlacementId)) {
                UnityAds.show(this, adPlacementId);
            } else {
                Toast.makeText(this, "Currently Ads are not available", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the live window, and
        // FLAG_KEEP_SCREEN_ON keeps the display on while watching or streaming.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_live);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new LoadingDialog(this);
        fragmentManager = getSupportFragmentManager();
        liveParseData = (LiveParseData) getIntent().getSerializableExtra("data");
        errorProgressBar = (ProgressBar) findViewById(R.id.progressBarError);
        infoText = (TextView) findViewById(R.id.tvInfo);
        coinText = (TextView) findViewById(R.id.tvCoin);
        nameText = (TextView) findViewById(R.id.tvName);
        idText = (TextView) findViewById(R.id.tvId);
        agentIdText = (TextView) findViewById(R.id.tvAgentId);
        aiLayout = (RelativeLayout) findViewById(R.id.rlAI);

        viewersText = (TextView) findViewById(R.id.tvViewers);
        profileImage = (CircleImageView) findViewById(R.id.ivProfilePic);
        giftImage = (ImageView) findViewById(R.id.ivGiftPic);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        adsAnimationView = (LottieAnimationView) findViewById(R.id.animation_view_ads);
        noticeLayout = (RelativeLayout) findViewById(R.id.rlNotice);
        privateLayout = (RelativeLayout) findViewById(R.id.rlPrivate);
        cameraSwitchButton = (ImageView) findViewById(R.id.ivCameraSwitch);
        audioMuteButton = (ImageView) findViewById(R.id.ivAudioMute);
        closeButton = (ImageView) findViewById(R.id.ivClose);
        videoMuteButton = (ImageView) findViewById(R.id.ivVideoMute);
        msgSendButton = (ImageView) findViewById(R.id.ivMsgSend);
        showChatButton = (ImageView) findViewById(R.id.ivShowChat);
        followButton = (ImageView) findViewById(R.id.ivFollow);
        privateButton = (ImageView) findViewById(R.id.ivPrivate);
        giftButton = (ImageView) findViewById(R.id.ivGift);
        chatLayout = (RelativeLayout) findViewById(R.id.rlChat);
        remoteVideoContainer = (FrameLayout) findViewById(R.id.remoteVideoContainer);
        localVideoContainer = (FrameLayout) findViewById(R.id.localVideoContainer);
        controlBarLayout = (LinearLayout) findViewById(R.id.llControlBar);
        giftersLayout = (RelativeLayout) findViewById(R.id.rlGifters);
        gifterOneImage = (CircleImageView) findViewById(R.id.ivGifterOne);
        gifterTwoImage = (CircleImageView) findViewById(R.id.ivGifterTwo);
        gifterThreeImage = (CircleImageView) findViewById(R.id.ivGifterThree);
        tvTimeOut = (TextView) findViewById(R.id.tvTimeOut);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        freeAdRewardLayout = (RelativeLayout) findViewById(R.id.relFreeAdReward);

        coinImage = (ImageView) findViewById(R.id.imgCoin);

        showChatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        msgSendButton.setOnClickListener(this);
        videoMuteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        audioMuteButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        giftersLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        freeAdRewardLayout.setOnClickListener(this);

        progressDialog.show();

        // Viewers get the remote video, gift, share and ad-reward controls. Broadcasters get the
        // local preview and the control bar. Live type 2 is the private type, and for it the
        // private banner shows for both roles.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {

            freeAdRewardLayout.setVisibility(View.VISIBLE);
            controlBarLayout.setVisibility(View.GONE);
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            privateButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
            if (liveParseData.getLiveType() == 2) {
                privateLayout.setVisibility(View.VISIBLE);
            } else {
                privateLayout.setVisibility(View.GONE);
            }

        } else {

            freeAdRewardLayout.setVisibility(View.GONE);
            controlBarLayout.setVisibility(View.VISIBLE);
            localVideoContainer.setVisibility(View.VISIBLE);
            remoteVideoContainer.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            if (liveParseData.getLiveType() == 2) { //private
                privateButton.setVisibility(View.GONE);
                privateLayout.setVisibility(View.VISIBLE);
            } else {
                privateButton.setVisibility(View.VISIBLE);
                privateLayout.setVisibility(View.GONE);
            }

            // Stores 1 under "LiveCount" in the helper's preferences each time a broadcaster opens
            // this screen.
            getCallClientHelper().getPrefs().edit().putInt("LiveCount", 1).commit();

        }

        try {
            // The engine reports its events to rtcEventHandler, which is a field, so it is already
            // set when this line runs.
            rtcEngine = RtcEngine.create(getBaseContext(), getCallClientHelper().getAgoraId(), rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Channel profile and role must be set before joining. The role here decides whether this
        // client publishes or only receives.
        rtcEngine.setChannelProfile(io.agora.rtc.Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(liveParseData.getRole());
        rtcEngine.enableVideo();
        // The encoder uses 640x360 at 24 fps, standard bitrate and fixed portrait orientation.
        // Only the broadcaster publishes, so in practice only its stream uses this.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        // A local preview view is created for both roles. For viewers its container was hidden
        // above.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        surfaceView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surfaceView);
        rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, 4, 0));


        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", localUid);
            jsonObject.put("channel", liveParseData.getChannel());
            jsonObject.put("role", liveParseData.getRole());
            // Requests a channel token for uid 0, the channel and the role. AgoraTokenCallback
            // receives this activity to act on the reply, and the loading dialog shown above is
            // dismissed here only if building the request throws.
            ApiClient.getClient(this).create(ApiService.class).getAgoraToken(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new AgoraTokenCallback(this));//onResponse

        } catch (Exception e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }

        // Registers the ad listener before initializing. A load is requested here only if the SDK
        // already reports itself initialized, and onUnityAdsFinish loads again after each
        // completed view.
        try {
            //Init. ads callback listener
            adsCallback = new UnityAdsCallback();
            //register listener
            UnityAds.addListener(adsCallback);
            //Initiating Ads
            UnityAds.initialize(LiveActivity.this, unityGameId, false);
            //Fetch Ads
            if (UnityAds.isInitialized()) {
                UnityAds.load(adPlacementId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the viewer branch connects the chat socket here, asks whether this viewer already
        // follows the host, and opens the gift picker right away.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {

            connectSocket();

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("users_id", getCallClientHelper().getUserId());
                jsonObject.put("fav_user_id", liveParseData.getUsersId());
                ApiClient.getClient(this).create(ApiService.class).checkFollow(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new FollowStatusCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final GiftDialogFragment giftDialogFragment = new GiftDialogFragment(this, LiveActivity.this);
            giftDialogFragment.show(getSupportFragmentManager(), "GiftListDialogFragment");

        }

        ImageLoader.getInstance().displayImage("https://img.liveapp.example/uploads/coins/coins_2515.png", coinImage, ImageOptions.profileImageOptions);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the channel before the role-specific end or leave request, and before the engine
        // is destroyed further down.
        rtcEngine.leaveChannel();

        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER) {
            // A broadcaster ends the live through the closeLive socket event. A viewer instead
            // posts a leave record carrying liveId and the current time.
            endLiveSession(false, "");
        } else {

            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", getCallClientHelper().getUserId());
                jsonObject.put("channels_id", liveId);
                jsonObject.put("left_time", System.currentTimeMillis());
                ApiClient.getClient(this).create(ApiService.class).leaveLive(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new LeftLiveCallback2(this));//onResponse
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Destroys the shared engine instance and clears the field. Any engine callback or click
        // that runs after this point can no longer use rtcEngine.
        RtcEngine.destroy();
        rtcEngine = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        //UnReg Listener
        UnityAds.removeListener(adsCallback);
        // isFinishing separates a real exit from a destroy caused by a configuration change. Only
        // a real exit tells the socket server, removes the listeners, clears the static userName
        // and empties the chat list.
        if (isFinishing()) {
            Log.i("LiveActivity", "onDestroy: ");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", userName);
                socket.emit("disconnect", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
            disconnectSocket();
            userName = "";
            if (chatAdapter != null) {
                chatAdapter.chats.clear();
            }
        } else {
            Log.i("LiveActivity", "onDestroy: is rotating.....");
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // A broadcaster who leaves the foreground ends the show at once. The channel is left,
        // LiveEndService is started (as a foreground service on Android O and later) with the live
        // and user ids, closeLive is emitted and the activity finishes. Pausing as a viewer does
        // nothing.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER) {

            rtcEngine.leaveChannel();
            Intent endLiveIntent = new Intent(LiveActivity.this, LiveEndService.class);
            endLiveIntent.putExtra("live_users_id", liveId);
            endLiveIntent.putExtra("users_id", getCallClientHelper().getUserId());
            endLiveIntent.putExtra("go_private", false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.startForegroundService(LiveActivity.this, endLiveIntent);
                Log.e("live", "startForegroundService");
            } else {
                startService(endLiveIntent);
                Log.e("live", "startService");
            }
            endLiveSession(false, "");
            Toast.makeText(LiveActivity.this, R.string.leaving_from_live, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Asks the server whether this viewer may watch the host's private show. The reply either
     * admits the viewer, offers payment through GoPrivateDialog, or ends the screen because the
     * live is over.
     */
    public void checkPrivateEligibility() {

        try {
            progressDialog.show();
            ApiClient.getClient(this).create(ApiService.class).checkEligible(getCallClientHelper().getUserId(), liveParseData.getLiveUserId()).enqueue(new Callback<EligibleResponse>() {
                @Override
                public void onResponse(Call<EligibleResponse> call, final Response<EligibleResponse> response) {
                    progressDialog.dismiss();
                    final EligibleResponse body = response.body();
                    // A reply without a body is handed to onFailure, so HTTP errors and network
                    // errors end in the same error dialog.
                    if (body == null) { // an error status has no body
                        onFailure(call, null);
                        return;
                    }
                    if (body.getSuccess()) {
                        if (body.getData().getEligible()) {

                            // If the live is already private, the viewer confirms twice before the
                            // private view opens. For a public live, an eligible viewer goes
                            // straight to joinLive with the stored token.
                            if (liveParseData.getLiveType() == 2) {

                                DialogHelper.showQuestionWithButtons(LiveActivity.this, getString(R.string.eligible), getString(R.string.yes), getString(R.string.no_exit), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.you_are_private_live), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                privateLayout.setVisibility(View.VISIBLE);
                                                if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                                                    remoteVideoContainer.setVisibility(View.VISIBLE);
                                                    // Chat from the public part is cleared when the
                                                    // viewer enters private mode.
                                                    if (chatAdapter != null) {
                                                        chatAdapter.chats.clear();
                                                        chatAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                                // The joinedChannel guard keeps a viewer who was
                                                // already in the channel from joining again when a
                                                // private show starts.
                                                if (!joinedChannel) {
                                                    rtcEngine.joinChannel(rtcToken, liveParseData.getChannel(), "Optional Data", 0);
                                                    joinedChannel = true;
                                                }
                                            }
                                        });
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });


                            } else {
                                joinLive(rtcToken);
                            }

                        } else {
                            // Not eligible: the dialog gets the host name and the required amount,
                            // and the remote video is hidden until the viewer pays or leaves.
                            String name = nameText.getText().toString();
                            int req_amount = body.getData().getReqAmount();
                            GoPrivateDialog goPrivateDialog = new GoPrivateDialog(name, req_amount);
                            GoPrivateDialog.listener = LiveActivity.this;
                            goPrivateDialog.show(getSupportFragmentManager(), "GoPrivateDialogFragment");
                            remoteVideoContainer.setVisibility(View.GONE);
                        }
                    } else {

                        DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.already_finished_live), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });

                    }
                }

                @Override
                public void onFailure(Call<EligibleResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    DialogHelper.showNetworkAwareError(LiveActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the follow request for the host. On HTTP 200 the reply's check flag decides whether
     * the follow button is hidden (true) or shown again. Any other status shows a generic error
     * toast, and network failures are ignored.
     */
    public void toggleFollow() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("fav_user_id", liveParseData.getUsersId());
            jsonObject.put("live_users_id", liveParseData.getLiveUserId());
            ApiClient.getClient(this).create(ApiService.class).followLiveUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<FollowUserResponse>() {
                @Override
                public void onResponse(Call<FollowUserResponse> call, final Response<FollowUserResponse> response) {

                    final FollowUserResponse body = response.body();
                    if (response.code() == 200) {
                        if (body.getCheck()) {
                            followButton.setVisibility(View.GONE);
                            followButton.setImageResource(R.drawable.followed);
                        } else {
                            followButton.setVisibility(View.VISIBLE);
                            followButton.setImageResource(R.drawable.follow);
                        }
                    } else {
                        Toast.makeText(LiveActivity.this, getString(R.string.msg_toast_generic_exception), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<FollowUserResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final void connectSocket() {
        userId = String.valueOf(getCallClientHelper().getUserId());
        userName = getCallClientHelper().getName();
        // Viewers join the room keyed by the host's live user id, while a broadcaster uses its own
        // liveId.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
            roomId = String.valueOf(liveParseData.getLiveUserId());
        } else {
            roomId = String.valueOf(liveId);
        }

        // A new socket is built only when none exists or the current one is not connected.
        // disconnectSocket first removes the listeners from any old socket.
        if (socket == null || !socket.connected()) {
            disconnectSocket();
            try {
                IO.Options options = new IO.Options();
                // Automatic reconnection is off. The disconnect and connect-error listeners
                // reconnect on their own timers instead, after 500 ms and 2000 ms.
                options.reconnection = false;
                options.transports = new String[]{
                        "websocket", // WebSocket transport only
                };
                socket = IO.socket(getString(R.string.socket_url), options);
                socket.on("connect", onConnectListener);        // when socket is connected.
                socket.on("disconnect", onDisconnectListener);  // when socket is disconnected.
                socket.on("connect_error", onConnectErrorListener); // when socket couldn't connect successfully.
                socket.on("connect_timeout", onConnectErrorListener); // when socket couldn't connect successfully.
                socket.on("message", messageListener);
                socket.on("liveData", liveDataListener);
                socket.on("closeLiveData", closeLiveListener);
                socket.on("followUser", followUserListener);
                socket.on("removeBroadcaster", removeBroadcasterListener);
                socket.on("removeLiveUserData ", removeLiveUserListener);
                socket.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The chat list is rebuilt on every call with a fresh empty adapter, so messages shown
        // before a reconnect through this method are dropped. The static ChatAdapter.clickListener
        // routes taps to onChatClick.
        etMessage = (EditText) findViewById(R.id.etMsg);
        // setup messages view
        messageList = (RecyclerView) findViewById(R.id.messageListView);
        messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        ArrayList<LiveChat> chats = new ArrayList<>();
        chatAdapter = new ChatAdapter(LiveActivity.this, chats);
        ChatAdapter.clickListener = LiveActivity.this;
        messageList.setAdapter(chatAdapter);

    }

    public final void disconnectSocket() {
        // Clearing the flag first means the next connect event will emit joinRoom again.
        socketConnected = false;
        try {
            if (socket != null) {
                try {
                    socket.disconnect();
                } catch (Exception e) {
                }
                // Each off call mirrors an on call in connectSocket with the same event name and
                // listener, so no handler stays attached to a socket that is no longer in use.
                socket.off("connect", onConnectListener);
                socket.off("disconnect", onDisconnectListener);
                socket.off("connect_error", onConnectErrorListener);
                socket.off("connect_timeout", onConnectErrorListener);
                socket.off("message", messageListener);
                socket.off("liveData", liveDataListener);
                socket.off("closeLiveData", closeLiveListener);
                socket.off("followUser", followUserListener);
                socket.off("removeBroadcaster", removeBroadcasterListener);
                socket.off("removeLiveUserData ", removeLiveUserListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startCountdown() {

        // Accounts whose type is "1" get no countdown.
        if (getCallClientHelper().getAccountType().equalsIgnoreCase("1")) {
            return;
        }

        // Any running timer is cancelled first, so only one countdown is active at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(timeLimitMillis, 1000) {
            @SuppressLint("DefaultLocale")
            public void onTick(long millisUntilFinished) {
                tvTimeOut.setVisibility(View.VISIBLE);
                // Shows minutes and the leftover seconds. For example, 45000 ms left gives 0
                // minutes and 45 − 0 = 45 seconds, shown as "00 : 45".
                tvTimeOut.setText(getString(R.string.your_live_end) + " " + String.format("%02d : %02d", MILLISECONDS.toMinutes(millisUntilFinished), MILLISECONDS.toSeconds(millisUntilFinished) - MINUTES.toSeconds(MILLISECONDS.toMinutes(millisUntilFinished))));
            }

            // When time runs out the activity finishes 2000 ms later whether or not the dialog's
            // OK is tapped.
            public void onFinish() {

                tvTimeOut.setVisibility(View.GONE);
                DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.timer, String.valueOf(1)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }

        }.start();

    }

    @Override
    public void onFollow(int user_id) {

        // A viewer following the host goes through toggleFollow so the follow button updates.
        // Following anyone else, or any follow by the broadcaster, uses followUser, which does not
        // change the UI.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
            if (user_id == liveParseData.getUsersId()) {
                toggleFollow();
            } else {
                followUser(user_id);
            }
        } else {
            followUser(user_id);
        }
    }

    @Override
    public void onAmountSelected(final String giftsId) {
        selectedGiftId = giftsId;

        // The picked value is stored and then passed to endLiveSession as req_amount, which turns
        // the public live into a private one.
        if (giftsId.equals("0")) {
            DialogHelper.showMessage(LiveActivity.this, getString(R.string.select_valid_gift));
        } else {
            endLiveSession(true, giftsId);
        }
    }

    /**
     * The surface is tagged with the remote uid so updateRemoteVideoVisibility can check which
     * stream it shows. The loading dialog is dismissed once the first frame is ready to render.
     */
    private void renderRemoteVideo(final int remoteUid) {
        final SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        // tagged with the uid so mute updates can find this view
        surfaceView.setTag(remoteUid);
        remoteVideoContainer.addView(surfaceView);
        rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 4, remoteUid));
        progressDialog.dismiss();
    }

    private void updateRemoteVideoVisibility(final int remoteUid, boolean muted) {
        try {
            // Only child 0 of the remote container is checked. A mute event for any other uid, or
            // an empty container, changes nothing, and the catch absorbs the failed cast or null
            // child.
            SurfaceView singleVideoSurface = (SurfaceView) remoteVideoContainer.getChildAt(0);
            Object tag = singleVideoSurface.getTag();
            if (tag != null && ((int) tag) == remoteUid) {
                singleVideoSurface.setVisibility(muted ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the viewer's join with the server. On HTTP 200 with success and eligibility, it
     * fills the header from the returned live data, keeps liveId and joins the channel with the
     * given token. Otherwise it offers coins or ends the screen.
     */
    public void joinLive(final String rtcToken) {
        try {
            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("live_users_id", liveParseData.getLiveUserId());
            jsonObject.put("join_time", System.currentTimeMillis());
            jsonObject.put("live_type", liveParseData.getLiveType());
            ApiClient.getClient(this).create(ApiService.class).joinLive(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<JoinLiveResponse>() {
                @Override
                public void onResponse(Call<JoinLiveResponse> call, final Response<JoinLiveResponse> response) {
                    progressDialog.dismiss();
                    final JoinLiveResponse body = response.body();
                    if (response.code() == 200) {
                        if (body.isSuccess()) {

                            if (body.getData().isEligible()) {

                                liveId = response.body().getId();
                                GoLiveDataResponse data = response.body().getLiveData();
                                coinText.setText(String.valueOf(data.getUserEmeralds()));
                                viewersText.setText(String.valueOf(data.getChannelUsers()));
                                nameText.setText(data.getName());
                                // The shown id is the fixed prefix followed by the data id. For
                                // example, id 57 is shown as "MBLIVE_1057".
                                idText.setText("MBLIVE_10" + data.getId());
                                String profile_image = data.getProfileImage();
                                if (profile_image.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profile_image, profileImage, ImageOptions.profileImageOptions);
                                }
                                gifters = data.getGifters();
                                // The top-gifter strip is drawn only when the join reply lists at
                                // least one gifter.
                                if (gifters != null && gifters.size() > 0) {
                                    showGifters(gifters);
                                }
                                rtcEngine.joinChannel(rtcToken, liveParseData.getChannel(), "Optional Data", 0);
                                joinedChannel = true;

                            } else {

                                // Not eligible: the prompt quotes the required amount. "Yes" opens
                                // the coin bundle dialog and the other button finishes.
                                DialogHelper.showQuestionWithButtons(LiveActivity.this, getString(R.string.need_coin, String.valueOf(body.getData().getReq_amount())), getString(R.string.yes), getString(R.string.no_exit), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        final CoinBundleDialog coinListDialog = new CoinBundleDialog(LiveActivity.this, LiveActivity.this);
                                        coinListDialog.show(getSupportFragmentManager(), "ProductListDialogFragment");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });


                            }

                        } else {
                            DialogHelper.showMessageWithOkListener(LiveActivity.this, body.getMessage(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            });
                        }
                    } else {
                        DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.msg_toast_generic_exception), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<JoinLiveResponse> call, Throwable t) {
                    progressDialog.dismiss();

                    DialogHelper.showNetworkAwareError(LiveActivity.this, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a follow request for any user id. The reply is read but not used, and failures are
     * ignored.
     */
    public void followUser(final int favUserId) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("fav_user_id", favUserId);

            ApiClient.getClient(this).create(ApiService.class).followUser(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<FollowUserResponse>() {
                @Override
                public void onResponse(Call<FollowUserResponse> call, final Response<FollowUserResponse> response) {

                    final FollowUserResponse body = response.body();

                }

                @Override
                public void onFailure(Call<FollowUserResponse> call, Throwable t) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onCancel() {
        finish();
    }

    @Override
    public void onClose() {
        // Only viewers re-run the eligibility check here, which may open the payment dialog again.
        if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
            checkPrivateEligibility();
        }


    }

    /**
     * Sends the chosen gift's id and amount for this host. SendGiftCallback2 handles the reply and
     * the loading dialog shown here.
     */
    @Override
    public void onGiftPicked(int selectedPosition, Gift gift) {
        try {

            progressDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("gifts_id", gift.getGiftsId());
            jsonObject.put("amount", gift.getAmount());
            jsonObject.put("live_users_id", liveParseData.getLiveUserId());
            ApiClient.getClient(this).create(ApiService.class).sendGifts(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new SendGiftCallback2(this));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Emits closeLive with the session details. goPrivate true keeps the broadcaster on screen in
     * private mode, shows the private banner, starts the countdown and clears the chat. The emit
     * comes first, so if it throws, those private-mode steps are skipped.
     */
    public void endLiveSession(boolean goPrivate, String req_amount) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("live_users_id", liveId);
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("end_time", System.currentTimeMillis());
            jsonObject.put("go_private", goPrivate);
            jsonObject.put("live_image", liveParseData.getImage());
            jsonObject.put("live_caption", liveParseData.getCaption());
            jsonObject.put("req_amount", req_amount);
            socket.emit("closeLive", jsonObject);

            if (goPrivate) {
                privateButton.setVisibility(View.GONE);
                privateLayout.setVisibility(View.VISIBLE);
                DialogHelper.showMessage(LiveActivity.this, getString(R.string.private_live_now));
                startCountdown();

                if (chatAdapter != null) {
                    chatAdapter.chats.clear();
                    chatAdapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfirm(int amount) {
        // For a private live, the payment is sent as a gift with gifts_id -1, the same id
        // liveDataListener treats as an entry gift. For any other live type, the viewer is only
        // offered a coin bundle.
        if (liveParseData.getLiveType() == 2) {  //private Live
            try {

                progressDialog.show();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("users_id", getCallClientHelper().getUserId());
                jsonObject.put("gifts_id", -1);
                jsonObject.put("amount", amount);
                jsonObject.put("live_users_id", liveParseData.getLiveUserId());
                ApiClient.getClient(this).create(ApiService.class).sendGifts(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new PrivateLivePaymentCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DialogHelper.showQuestionWithButtons(LiveActivity.this, getString(R.string.need_coin, String.valueOf(amount)), getString(R.string.yes), getString(R.string.no_exit), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    final CoinBundleDialog coinListDialog = new CoinBundleDialog(LiveActivity.this, LiveActivity.this);
                    coinListDialog.show(getSupportFragmentManager(), "ProductListDialogFragment");
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });


        }
    }

    @Override
    public void onConfirm() {

    }

    /**
     * Emits removeLiveUser with the target user's id. Removal shows up on other clients through
     * the removeLiveUserData listener.
     */
    @Override
    public void onBlock(int user_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", user_id);
            socket.emit("removeLiveUser", jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onChatClick(LiveChat chat, View view) {

        // Chat rows with uid "-1" and the viewer's own rows do not open a profile popup.
        if (!chat.getUsersId().equals("-1")) {
            if (!chat.getUsersId().equals(String.valueOf(getCallClientHelper().getUserId()))) {
                String Uid = chat.getUsersId();
                int role = liveParseData.getRole();
                UserPopupDialog userPopupDialog = new UserPopupDialog(Uid, role);
                UserPopupDialog.listener = LiveActivity.this;
                userPopupDialog.show(getSupportFragmentManager(), "UserPopUpDialogFragment");
            }
        }
    }

    /**
     * Socket.IO calls this off the UI thread, so the view change is posted with runOnUiThread. The
     * socketConnected guard makes sure joinRoom is sent once per connection, using the static
     * userId, userName and roomId set in connectSocket.
     */
    public Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorProgressBar.setVisibility(View.GONE);
                }
            });
            if (socketConnected == false) {
                socketConnected = true;
                // join a room
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", userId);
                    jsonObject.put("username", userName);
                    jsonObject.put("room", roomId);
                    socket.emit("joinRoom", jsonObject);
                    Log.e("LIVE", "onCreate: " + userId + " " + userName + " " + roomId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.i("LiveActivity", "onCreate: " + userName + " Connected");
            }
        }
    };

    /**
     * Marks the socket as down, shows the error spinner and retries the connection 500 ms later
     * unless the activity has been destroyed.
     */
    public Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            socketConnected = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorProgressBar.setVisibility(View.VISIBLE);
                }
            });
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    socket.connect();
                }
            }, 500);
        }
    };


    /**
     * Connect errors and timeouts share this handler. It uses a longer 2000 ms retry delay than a
     * plain disconnect.
     */
    public Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            socketConnected = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    errorProgressBar.setVisibility(View.VISIBLE);
                }
            });
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed()) {
                        return;
                    }
                    socket.connect();
                }
            }, 2000);
        }
    };

    /**
     * Each follow event adds a type 3 chat row with the follower's uid and first name, then
     * scrolls to the newest row. A malformed payload is silently dropped.
     */
    public Emitter.Listener followUserListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        LiveChat chat = new LiveChat(data.getString("uid"), data.getString("fname"), getString(R.string.new_followers), 3, "");
                        Log.e("LIVE", data.getString("fname") + " ");
                        chatAdapter.chats.add(chat);
                        chatAdapter.notifyDataSetChanged();
                        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);

                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * Messages whose text contains "has joined the chat" become type 4 rows and all other messages
     * type 1, so the adapter can style join notices apart from ordinary chat.
     */
    public Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        String username = data.getString("username");
                        String text = data.getString("text");
                        String usersid = data.getString("uid");
                        LiveChat chat;
                        if (text.contains("has joined the chat")) { // userJoinedChannel
                            chat = new LiveChat(usersid, username, text, 4, "");
                        } else {  // globalmessage
                            chat = new LiveChat(usersid, username, text, 1, "");
                        }
                        Log.e("LIVE", username + " " + text);
                        chatAdapter.chats.add(chat);
                        chatAdapter.notifyDataSetChanged();
                        messageList.scrollToPosition(chatAdapter.getItemCount() - 1);
                    } catch (Exception ignored) {
                    }
                }
            });
        }
    };

    /**
     * Each liveData event replaces the gifter list and refreshes the coin, viewer and name fields.
     * It then reads gift, gifters and gifted_user. A missing key throws, and the empty catch drops
     * the rest of that update, including its chat row.
     */
    @SuppressLint("SetTextI18n")
    public Emitter.Listener liveDataListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        gifters = new ArrayList<LiveGifter>();
                        coinText.setText(String.valueOf(data.getInt("user_emeralds")));
                        viewersText.setText(String.valueOf(data.getInt("channel_users")));
                        nameText.setText((data.getString("name")));
                        String profile_image = data.getString("profile_image");
                        if (profile_image.length() > 0) {
                            ImageLoader.getInstance().displayImage(profile_image, profileImage, ImageOptions.profileImageOptions);
                        }
                        JSONObject gift = data.getJSONObject("gift");

                        JSONArray resultsArray = data.getJSONArray("gifters");
                        JSONObject gifteduser = data.getJSONObject("gifted_user");
                        // An empty gifters array leaves the previously shown strip as it is, even
                        // though the field now holds a new empty list.
                        if (resultsArray.length() > 0) {
                            for (int i = 0; i < resultsArray.length(); i++) {
                                JSONObject jsonObject = resultsArray.getJSONObject(i);
                                LiveGifter liveGifter = new LiveGifter();
                                liveGifter.setId(jsonObject.getInt("id"));
                                liveGifter.setAmount(jsonObject.getLong("total_amount"));
                                liveGifter.setEmail(jsonObject.getString("email"));
                                liveGifter.setName(jsonObject.getString("name"));
                                liveGifter.setProfile_image(jsonObject.getString("profile_image"));
                                liveGifter.setUid(jsonObject.getString("uid"));
                                liveGifter.setUsers_id(jsonObject.getInt("users_id"));
                                liveGifter.setLive_user_id(jsonObject.getInt("live_users_id"));
                                gifters.add(liveGifter);
                            }
                            showGifters(gifters);
                        }

                        if (gift != null) {
                            String image_url = gift.getString("image_url");
                            LiveChat chat;
                            // Gift id -1 is an entry gift: it only adds a chat row without an
                            // image. Any other gift also plays the sound and the pop animation.
                            if (gift.getInt("id") == -1) { //Entry
                                chat = new LiveChat(gifteduser.getString("uid"), gifteduser.getString("fname"), getString(R.string.sent_entry_gift), 2, "");
                            } else {
                                chat = new LiveChat(gifteduser.getString("uid"), gifteduser.getString("fname"), getString(R.string.sent_gift), 2, image_url);
                            }
                            Log.e("LIVE", gifteduser.getString("fname") + " ");
                            chatAdapter.chats.add(chat);
                            chatAdapter.notifyDataSetChanged();
                            messageList.scrollToPosition(chatAdapter.getItemCount() - 1);

                            if (gift.getInt("id") != -1) {
                                if (image_url.length() > 0) {
                                    ImageLoader.getInstance().displayImage(image_url, giftImage, ImageOptions.profileImageOptions);
                                }
                                giftImage.setVisibility(View.VISIBLE);
                                animationView.setVisibility(View.VISIBLE);
                                animationView.playAnimation();
                                // The gift image grows from scale 0 to 1 over 800 ms, holds for
                                // 500 ms, shrinks back over 800 ms and is then hidden with the
                                // Lottie animation, about 2.1 s in total.
                                giftImage.setScaleX(0);
                                giftImage.setScaleY(0);
                                playGiftSound();
                                giftImage.animate().scaleY(1).scaleX(1).alpha(1).setDuration(800).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        new android.os.Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                giftImage.animate().scaleY(0).scaleX(0).alpha(0).setDuration(800).withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        giftImage.setVisibility(View.GONE);
                                                        animationView.setVisibility(View.GONE);
                                                        animationView.cancelAnimation();
                                                    }
                                                });
                                            }
                                        }, 500);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }
    };

    public Emitter.Listener closeLiveListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        // go_private true switches a viewer's live type to 2 and re-checks
                        // eligibility. False tells a viewer the show has finished. The broadcaster
                        // ignores this event.
                        boolean go_private = data.getBoolean("go_private");
                        if (go_private) {
                            if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                                liveParseData.setLiveType(2);
                                checkPrivateEligibility();
                            }
                        } else {
                            if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                                DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.finished_live_show), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        remoteVideoContainer.removeAllViews();
                                        finish();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * Acts only when the removed user is this client and it is broadcasting. The activity closes
     * on OK or, at the latest, 3000 ms later.
     */
    public Emitter.Listener removeBroadcasterListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        int users_id = data.getInt("users_id");
                        if (users_id == getCallClientHelper().getUserId()) {
                            if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_BROADCASTER) {
                                DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.suspended_live), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 3000);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * The event name ends with a space, matching the registration in connectSocket. A viewer who
     * is the removed user is closed on OK or after 2000 ms.
     */
    public Emitter.Listener removeLiveUserListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        int users_id = data.getInt("users_id");
                        if (users_id == getCallClientHelper().getUserId()) {
                            if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {
                                DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.blocked), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 2000);

                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * The engine calls these methods on its own thread, so each one posts its UI work with
     * runOnUiThread.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    remoteVideoContainer.removeAllViews();
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateRemoteVideoVisibility(uid, muted);
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, final int reason, int elapsed) {

            // branches on the reason code of the state change
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the listed reason codes change the UI: one shows the paused-live
                    // notice, one clears it, two show the loading dialog and one dismisses it.
                    // Other codes are ignored.
                    if (reason == 5) {
                        infoText.setVisibility(View.VISIBLE);
                        infoText.setText(getString(R.string.broadcaster_paused_live));
                    } else if (reason == 6) {
                        infoText.setText("");
                        infoText.setVisibility(View.GONE);

                    } else if (reason == 3) {
                        progressDialog.show();
                    } else if (reason == 4) {
                        progressDialog.show();
                    } else if (reason == 2) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(final int type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 0 shows the no-internet message, and its OK button does nothing more.
                    // Types 3 and 4 show and dismiss the loading dialog.
                    if (type == 0) {
                        DialogHelper.showMessageWithOkListener(LiveActivity.this, getString(R.string.msg_toast_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    } else if (type == 3) {

                        progressDialog.show();

                    } else if (type == 4) {
                        progressDialog.dismiss();
                    }

                }
            });
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only viewers react to stats. The spinner shows when no video bytes have
                    // arrived or the count has not grown since the last report. For example, 1000
                    // then 1000 shows it, and 1000 then 1500 hides it.
                    if (liveParseData.getRole() == io.agora.rtc.Constants.CLIENT_ROLE_AUDIENCE) {


                        long currentRxVideoBytes = stats.rxVideoBytes;

                        if (currentRxVideoBytes <= 0) {
                            errorProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            errorProgressBar.setVisibility(View.GONE);
                            try {
                                if (lastRxVideoBytes == currentRxVideoBytes) {
                                    errorProgressBar.setVisibility(View.VISIBLE);
                                } else {
                                    errorProgressBar.setVisibility(View.GONE);
                                }
                                lastRxVideoBytes = currentRxVideoBytes;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (stats.rxVideoBytes <= 0 && stats.rxAudioBytes <= 0) {
                            noDataCount++;
                        } else {
                            noDataCount = 0;
                        }
                        // The check is equality, so endLive is sent once, when the third report in
                        // a row carries no audio and no video. Reports four and later do not send
                        // it again until data resets the counter. The request is asynchronous, so
                        // the dialog is dismissed right after enqueueing and ExitLiveCallback
                        // handles the reply.
                        if (noDataCount == 3) { //exit Live
                            try {
                                progressDialog.show();
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("live_users_id", liveParseData.getLiveUserId());
                                jsonObject.put("users_id", getCallClientHelper().getUserId());
                                jsonObject.put("go_private", false);
                                ApiClient.getClient(LiveActivity.this).create(ApiService.class).endLive(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new ExitLiveCallback(LiveActivity.this));//onResponse

                                progressDialog.dismiss();
                            } catch (Exception e) {
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            super.onRtcStats(stats);
        }
    };

    /**
     * Each gift releases the previous player and plays the sound from a new one. onDestroy
     * releases the last player.
     */
    private void playGiftSound() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.gift_sound);
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(this, R.raw.gift_sound);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * At most three avatars are shown, taken from the first three entries in list order. With 2 or
     * 1 entries the unused slots are hidden, and an empty list hides the whole strip.
     */
    public void showGifters(ArrayList<LiveGifter> gifters) {

        if (gifters.size() > 0) {
            if (gifters.size() >= 3) {
                ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), gifterOneImage, ImageOptions.profileImageOptions);
                ImageLoader.getInstance().displayImage(gifters.get(1).getProfile_image(), gifterTwoImage, ImageOptions.profileImageOptions);
                ImageLoader.getInstance().displayImage(gifters.get(2).getProfile_image(), gifterThreeImage, ImageOptions.profileImageOptions);
                gifterOneImage.setVisibility(View.VISIBLE);
                gifterTwoImage.setVisibility(View.VISIBLE);
                gifterThreeImage.setVisibility(View.VISIBLE);
            } else {
                if (gifters.size() == 2) {
                    ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), gifterOneImage, ImageOptions.profileImageOptions);
                    ImageLoader.getInstance().displayImage(gifters.get(1).getProfile_image(), gifterTwoImage, ImageOptions.profileImageOptions);
                    gifterThreeImage.setVisibility(View.GONE);
                    gifterOneImage.setVisibility(View.VISIBLE);
                    gifterTwoImage.setVisibility(View.VISIBLE);
                } else if (gifters.size() == 1) {
                    ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), gifterOneImage, ImageOptions.profileImageOptions);
                    gifterThreeImage.setVisibility(View.GONE);
                    gifterTwoImage.setVisibility(View.GONE);
                    gifterOneImage.setVisibility(View.VISIBLE);
                }
            }
            giftersLayout.setVisibility(View.VISIBLE);


        } else {
            giftersLayout.setVisibility(View.GONE);
        }

    }


    /* Unity Ads Section Start */

    public class UnityAdsCallback implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {

        }

        @Override
        public void onUnityAdsStart(String placementId) {
        }

        /**
         * Only a completed view earns a reward. The stored "AdsCount" is incremented, for example
         * from 2 to 3, saved, and the new total is sent to the server before the placement is
         * loaded again.
         */
        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            if (result.equals(UnityAds.FinishState.COMPLETED)) {

                int AdsCount = getCallClientHelper().getPrefs().getInt("AdsCount", 0) + 1;
                getCallClientHelper().getPrefs().edit().putInt("AdsCount", AdsCount).commit();

                Log.e("onUnityAdsFinish ", "onUnityAdsFinish :" + AdsCount);

                sendAdRewardCount(AdsCount);
                //Load again
                if (UnityAds.isInitialized()) {
                    UnityAds.load(adPlacementId);
                }

            } else if (result == UnityAds.FinishState.SKIPPED) {

            } else if (result == UnityAds.FinishState.ERROR) {
                // ad error
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
        }
    }

    /**
     * The loading dialog is shown before building the request. If building the JSON fails, it is
     * dismissed and an error dialog is shown. Otherwise AdsRewardCallback handles the reply.
     */
    private void sendAdRewardCount(int AdsCount) {
        progressDialog.show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", getCallClientHelper().getUserId());
            jsonObject.put("count", AdsCount);

            ApiClient.getClient(this).create(ApiService.class).addRewards(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new AdsRewardCallback(this));//onResponse

        } catch (JSONException e) {
            DialogHelper.showNetworkAwareError(LiveActivity.this, getString(R.string.ok), new EmptyClickListener(this));
            progressDialog.dismiss();
            e.printStackTrace();
        }
    }


    /* Unity Ads Section End */


}
