/*
 * Runs a live video screen on an Agora RTC engine, with a socket.io connection that feeds chat
 * lines, gift events, viewer counts and removal notices into the view. onCreate picks the layout
 * from the role in the "data" intent extra, creates the engine, attaches a local preview and
 * requests a token whose response goes to AdminAgoraTokenCallback. Only in the audience role does
 * it fill the static username, userId and roomId, open the socket and build the chat list. Socket
 * listeners and the RTC event handler are called off the UI thread and use runOnUiThread before
 * touching views. On connect the socket joins a room with the three static values, and on
 * disconnect or connect error it retries after a delay until the activity is destroyed; onDestroy
 * releases the channel, engine, gift sound and socket.
 */
package com.zallerix.liveme.ui.live;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.LiveChat;
import com.zallerix.liveme.model.LiveGifter;
import com.zallerix.liveme.model.LiveParseData;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;
import live.dialog.AdminAgoraTokenCallback;
import live.dialog.ChatAdapter;
import live.dialog.AdminExitLiveCallback;
import live.dialog.GiftersDialog;
import live.dialog.UserPopupDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the screen's own clicks, taps on chat rows (via the static ChatAdapter.clickListener)
 * and the user popup callbacks, so one instance receives all three kinds of event.
 */
public class LiveAdminActivity extends BaseActivity2 implements View.OnClickListener,ChatAdapter.ChatClickListener, UserPopupDialog.UserPopupListener {

    public FrameLayout remoteVideoContainer, localVideoContainer;
    public LinearLayout controlBar;
    public RtcEngine rtcEngine;
    public LiveParseData liveData;
    public RelativeLayout giftersLayout, privateLayout, chatLayout, noticeLayout;
    public ProgressBar loadingBar;

    public TextView  nameText,   coinText, infoText, viewersText;
    public CircleImageView profileImage, gifterOneImage, gifterTwoImage, gifterThreeImage;
    /**
     * Counts consecutive audience stats rounds in which neither video nor audio bytes were
     * received; any round with data resets it to 0, and reaching exactly 3 sends the end-live
     * request.
     */
    public int noDataCount = 0;
    /**
     * rxVideoBytes from the previous stats round; a new round reporting the same value shows the
     * loading bar.
     */
    public long lastVideoBytes = 0;
    public ImageView closeButton, followButton, videoMuteButton, audioMuteButton, cameraSwitchButton, giftButton,
    privateButton, sendButton, shareButton, toggleChatButton;
    public ImageView giftImage;
    public String rtcToken;
    /**
     * Sent as "uid" in the token request; nothing in this class assigns it, so the request carries
     * 0.
     */
    public int localUid = 0;
    public LottieAnimationView giftAnimation;
    /**
     * Player for the most recent gift sound; released before the next gift creates a new one and
     * again in onDestroy, so at most one is held.
     */
    public MediaPlayer giftPlayer;

    /**
     * Created only in the audience path of onCreate, with automatic reconnection off, so the
     * disconnect and connect-error listeners reconnect it by hand.
     */
    public Socket socket;
    public EditText messageInput;
    public RecyclerView messageList;
    public ChatAdapter chatAdapter;
    /**
     * Replaced with a fresh list on each liveData event and handed to GiftersDialog when the
     * gifters strip is tapped; it stays null until the first such event.
     */
    public ArrayList<LiveGifter> gifters;
    /**
     * Tracks whether the chat panel is shown; flipped by the toggle button together with its icon.
     */
    public boolean chatVisible = true;
    /**
     * Static so the socket listeners can build the join payload; set from the client helper in the
     * audience path of onCreate and shared by every instance of this activity.
     */
    public static String username;
    public static String userId;
    /**
     * Id of the room joined on the socket; in the audience path it is the live user's id taken
     * from liveData.
     */
    public static String roomId;
    /**
     * Guards the join emit so a single connection sends joinRoomDev once; set true on the first
     * connect event and cleared on disconnect or connect error.
     */
    public boolean connected = false;
    /**
     * Bound to the main looper so the delayed reconnects run on the UI thread, where isDestroyed
     * is checked before reconnecting.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets up the window, views, listeners and engine in a fixed order: the views must exist
     * before the role decides their visibility, and the engine must be created before it is
     * configured and given the local preview surface.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_admin);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE);
        // The view ids looked up below are resolved against this layout, which replaces the one
        // set above.
        setContentView(R.layout.activity_live);
        // Keeps the display awake while the stream plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Shown while the token request and remote video are pending; addRemoteVideo and several
        // engine callbacks show or dismiss it later.
        progressDialog = new LoadingDialog(this);
        // The "data" extra must hold a LiveParseData; its role and live type are read at once to
        // choose the layout.
        liveData = (LiveParseData) getIntent().getSerializableExtra("data");

        //        Initializing Views
        loadingBar  = findViewById(R.id.progressBarError);
        infoText = findViewById(R.id.tvInfo);
        coinText = findViewById(R.id.tvCoin);
        nameText = findViewById(R.id.tvName);
        viewersText = findViewById(R.id.tvViewers);
        profileImage = findViewById(R.id.ivProfilePic);
        giftImage = findViewById(R.id.ivGiftPic);
        giftAnimation = findViewById(R.id.animation_view);
        noticeLayout = findViewById(R.id.rlNotice);
        privateLayout = findViewById(R.id.rlPrivate);
        cameraSwitchButton = findViewById(R.id.ivCameraSwitch);
        audioMuteButton = findViewById(R.id.ivAudioMute);
        closeButton = findViewById(R.id.ivClose);
        videoMuteButton = findViewById(R.id.ivVideoMute);
        sendButton = findViewById(R.id.ivMsgSend);
        toggleChatButton = findViewById(R.id.ivShowChat);
        followButton = findViewById(R.id.ivFollow);
        privateButton = findViewById(R.id.ivPrivate);
        giftButton = findViewById(R.id.ivGift);
        chatLayout = findViewById(R.id.rlChat);
        remoteVideoContainer = findViewById(R.id.remoteVideoContainer);
        localVideoContainer = findViewById(R.id.localVideoContainer);
        controlBar = findViewById(R.id.llControlBar);
        giftersLayout = findViewById(R.id.rlGifters);
        gifterOneImage = findViewById(R.id.ivGifterOne);
        gifterTwoImage = findViewById(R.id.ivGifterTwo);
        gifterThreeImage = findViewById(R.id.ivGifterThree);
        shareButton = findViewById(R.id.ivShare);
        //        Initializing on click listeners
        toggleChatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        videoMuteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        audioMuteButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        giftersLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // Audience members see the remote stream, gift and share buttons and no controls; the
        // broadcaster sees its own preview, the control bar and the notice. In both roles live
        // type 2 shows the private layout, and only the broadcaster of another live type gets the
        // private button.
        if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
            controlBar.setVisibility(View.GONE);
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            privateButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
            if (liveData.getLiveType() == 2) {
                privateLayout.setVisibility(View.VISIBLE);
            } else {
                privateLayout.setVisibility(View.GONE);
            }

        } else {
            controlBar.setVisibility(View.VISIBLE);
            localVideoContainer.setVisibility(View.VISIBLE);
            remoteVideoContainer.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
            if (liveData.getLiveType() == 2) {
                privateButton.setVisibility(View.GONE);
                privateLayout.setVisibility(View.VISIBLE);
            } else {
                privateButton.setVisibility(View.VISIBLE);
                privateLayout.setVisibility(View.GONE);
            }
        }
        try {
            // The app id comes from the client helper and every engine event goes to
            // rtcEventHandler; a failure here is only printed.
            rtcEngine = RtcEngine.create(getBaseContext(), getCallClientHelper().getAgoraId(), rtcEventHandler);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The channel profile is set before the client role, since a role only applies in live
        // broadcasting; the role from liveData decides whether this client publishes or only
        // receives.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(liveData.getRole());
        rtcEngine.enableVideo();
        // Encodes 640x360 video at 24 fps with the standard bitrate, locked to portrait
        // orientation.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        // The local preview surface is set to draw as a media overlay so it stays above other
        // SurfaceViews in the same window; uid 0 in its canvas marks it as the local view.
        SurfaceView surface = RtcEngine.CreateRendererView(getBaseContext());
        surface.setZOrderMediaOverlay(true);
        localVideoContainer.addView(surface);
        rtcEngine.setupLocalVideo(new VideoCanvas(surface, 4, 0));
        try{
            // The progress dialog is shown before the request and dismissed here only if building
            // or sending the request throws.
            progressDialog.show();
            JSONObject parameters = new JSONObject();
            // uid, channel and role go to the token request; the response is handled by
            // AdminAgoraTokenCallback.
            parameters.put("uid", localUid);
            parameters.put("channel", liveData.getChannel());
            parameters.put("role", liveData.getRole());

            // The JSON parameters are sent as an application/json request body.
            RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), (parameters.toString()));

            ApiClient.getClient(this)
                .create(ApiService.class).getAgoraToken(rBody)
                .enqueue(new AdminAgoraTokenCallback(this));
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }

        // Everything below (socket and chat list) is set up only for the audience role.
        if(liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE){
            username = getCallClientHelper().getName();
            userId = String.valueOf(getCallClientHelper().getUserId());

            if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
                // Using the live user's id as the room puts every viewer of the same broadcaster
                // in one socket room.
                roomId = String.valueOf(liveData.getLiveUserId());
            } else {
                roomId = String.valueOf(0);
            }

            // A socket that is already connected is kept as is, so its listeners and the joined
            // room stay in place.
            if(socket != null && socket.connected()) {
                // already connected do nothing
            }else {
                connected = false;
                try{

                    // Before a new socket is built, the old one is disconnected and each listener
                    // is detached, so the old socket can no longer call into this activity.
                    if(socket != null){
                        try{
                            socket.disconnect();
                        }catch (Exception ignored){

                        }
                        socket.off("connect", onConnectListener);
                        socket.off("disconnect", onDisconnectListener);
                        socket.off("connect_error", onConnectErrorListener);
                        socket.off("connect_timeout", onConnectErrorListener);
                        socket.off("message", onMessageListener);
                        socket.off("liveData", onLiveDataListener);
                        socket.off("closeLiveData", onCloseLiveDataListener);
                        socket.off("followUser", onFollowUserListener);
                        socket.off("removeBroadcaster", onRemoveBroadcasterListener);
                        socket.off("removeLiveUserData ", onRemoveLiveUserListener);

                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Automatic reconnection is off and only the websocket transport is used;
                    // reconnects are scheduled by onDisconnectListener (500 ms) and
                    // onConnectErrorListener (2000 ms).
                    IO.Options options = new IO.Options();
                    options.reconnection = false;
                    options.transports = new String[]{"websocket"};

                    // The server address comes from the socket_url string resource; the same
                    // connect-error listener handles both connect_error and connect_timeout.
                    socket = IO.socket(getString(R.string.socket_url), options);
                    socket.on("connect", onConnectListener);
                    socket.on("disconnect", onDisconnectListener);
                    socket.on("connect_error", onConnectErrorListener);
                    socket.on("connect_timeout", onConnectErrorListener);
                    socket.on("message", onMessageListener);
                    socket.on("liveData", onLiveDataListener);
                    socket.on("closeLiveData", onCloseLiveDataListener);
                    socket.on("followUser", onFollowUserListener);
                    socket.on("removeBroadcaster", onRemoveBroadcasterListener);
                    socket.on("removeLiveUserData ", onRemoveLiveUserListener);

                    // The join is sent from onConnectListener once the connect event arrives, not
                    // here.
                    socket.connect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            messageInput = findViewById(R.id.etMsg);

            messageList = findViewById(R.id.messageListView);
            // Chat starts empty and fills only from socket events (message, liveData gifts,
            // followUser), each appended at the end of chatAdapter.chats.
            messageList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            ArrayList<LiveChat> emptyList = new ArrayList<>();
            chatAdapter = new ChatAdapter(this, emptyList);

            // The adapter's listener is static, so it is reassigned on each creation to route row
            // taps to this instance's onChatClick.
            ChatAdapter.clickListener = this;
            messageList.setAdapter(chatAdapter);
        }

    }

    /**
     * Listeners are removed with off() before disconnect so the disconnect does not start
     * onDisconnectListener's delayed reconnect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaves the channel and releases the engine, the last gift sound and the socket.
        rtcEngine.leaveChannel();
        RtcEngine.destroy();
        rtcEngine = null;
        if (giftPlayer != null) {
            giftPlayer.release();
        }
        if (socket != null) {
            socket.off();
            socket.disconnect();
        }
    }

    /**
     * On each connect the loading bar is hidden; the connected flag keeps joinRoomDev from being
     * emitted twice. For userId "42", username "ann" and roomId "7" the payload is
     * {"uid":"42","username":"ann","room":"7"}.
     */
    public Emitter.Listener onConnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // remove loading bar when connection estabilsed
                    loadingBar.setVisibility(View.GONE);
                }
            });

            if (!connected) {
                connected = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("uid", userId);
                    jsonObject.put("username", username);
                    jsonObject.put("room", roomId);

                    socket.emit("joinRoomDev", jsonObject);
                    Log.e("LIVE", "onCreate: " + userId + " " + username + " " + roomId);
                }catch (Exception e){
                    e.printStackTrace();
                }

                Log.i("LiveAdminActivity", "onCreate: " + username + " " + "Connected");
            }
        }
    };
    /**
     * Marks the socket as not connected, shows the loading bar and tries to connect again after
     * 500 ms; the retry is dropped once the activity is destroyed.
     */
    public Emitter.Listener onDisconnectListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            });

            handler.postDelayed(new Runnable() {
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
     * Same recovery as a disconnect but with a 2000 ms delay; because reconnection is off, each
     * failed attempt fires this listener again and schedules the next try.
     */
    public Emitter.Listener onConnectErrorListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingBar.setVisibility(View.VISIBLE);
                }
            });
            handler.postDelayed(new Runnable() {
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
     * Engine callbacks arrive on the engine's own thread, so every handler posts its view work
     * through runOnUiThread.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRemoteVideo(LiveAdminActivity.this, uid);
                }
            });
        }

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
        public void onRemoteVideoStateChanged(final int uid, int state, final int reason, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // hide the paused notice when remote user unmutes camera
                    if (reason == 6) {
                        infoText.setVisibility(View.GONE);
                        infoText.setText("");

                        // show the paused notice when remote user mutes camera
                    } else  if (reason == 5) {
                        infoText.setVisibility(View.VISIBLE);
                        infoText.setText(getString(R.string.broadcaster_paused_live));
                    } else if (reason == 2) {
                        progressDialog.dismiss();
                    } else if (reason == 3) {
                        progressDialog.show();
                    } else if (reason == 4) {

                        progressDialog.show();
                    }
                }
            });
        }
        @Override
        public void onNetworkTypeChanged(int type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        DialogHelper.showMessageWithOkListener(LiveAdminActivity.this, getString(R.string.msg_toast_no_internet), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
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
        public void onRtcStats(final RtcStats rs) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //for audience
                    if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
                        if (rs.rxVideoBytes <= 0) {
                            loadingBar.setVisibility(View.VISIBLE);
                        } else {

                            loadingBar.setVisibility(View.GONE);
                            try {

                                if (lastVideoBytes == rs.rxVideoBytes) {
                                    loadingBar.setVisibility(View.VISIBLE);
                                } else {
                                    loadingBar.setVisibility(View.GONE);
                                }
                                lastVideoBytes = rs.rxVideoBytes;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Either audio or video bytes count as data, so an audio-only round still
                        // resets the counter.
                        if (rs.rxVideoBytes > 0 || rs.rxAudioBytes > 0) {
                            noDataCount = 0;
                        } else {
                            noDataCount = noDataCount + 1;
                        }
                        // no audio or video received for three stats rounds: end the live
                        if (noDataCount == 3) {
                            // The equality test fires once per run of empty rounds: a fourth empty
                            // round leaves the count at 4 and sends no second request.
                            try {

                                progressDialog.show();
                                JSONObject data = new JSONObject();
                                // Asks the server to end this live without going private;
                                // AdminExitLiveCallback handles the reply, and the dialog is
                                // dismissed as soon as the call is queued rather than when it
                                // completes.
                                data.put("live_users_id", liveData.getLiveUserId());
                                data.put("users_id", getCallClientHelper().getUserId());
                                data.put("go_private", false);
                                RequestBody rBody = RequestBody.create(MediaType.parse("application/json"), (data.toString()));

                                ApiClient.getClient(LiveAdminActivity.this)
                                        .create(ApiService.class).endLive(rBody)
                                        .enqueue(new AdminExitLiveCallback(LiveAdminActivity.this));

                                progressDialog.dismiss();
                            }catch (Exception e){
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            super.onRtcStats(rs);
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setRemoteVideoMuted(LiveAdminActivity.this, uid, muted);
                }
            });
        }
    };
    /**
     * Each chat event must carry username, text and uid; a missing key throws and the line is
     * dropped silently.
     */
    public Emitter.Listener onMessageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];

                    try {
                        String username = data.getString("username");
                        String message = data.getString("text");
                        String usersId = data.getString("uid");
                        LiveChat liveChat;

                        // Join announcements are stored as chat type 4 and all other text as type
                        // 1, so the adapter can render them differently.
                        if(message.contains("has joined the chat")){
                            liveChat = new LiveChat(usersId,username,message,4,"");
                        }else {
                            liveChat = new LiveChat(usersId, username, message, 1,"");
                        }
                        Log.e("LIVE", username + " " + message);
                        chatAdapter.chats.add(liveChat);
                        chatAdapter.notifyDataSetChanged();
                        // Scrolls to the newly appended last row after the list refresh.
                        messageList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

                    } catch (Exception ignored) {

                    }
                }
            });

        }
    };
    /**
     * Refreshes the header (emerald count, viewer count, name, avatar), rebuilds the top gifters
     * and, for a gift, adds a chat line and plays the overlay. getJSONObject and getJSONArray
     * throw on a missing key, so an event lacking gift, gifters or gifted_user stops after the
     * header texts and leaves the gifter avatars as they were.
     */
    public Emitter.Listener onLiveDataListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    LiveGifter liveGifter;
                    try {
                            gifters = new ArrayList<>();
                            coinText.setText( String.valueOf(data.getInt("user_emeralds")));
                            viewersText.setText(String.valueOf(data.getInt("channel_users")));
                            nameText.setText(data.getString("name"));
                            String profileImageUrl = data.getString("profile_image");

                            // An empty profile_image URL keeps the avatar already shown.
                            if (profileImageUrl.length() > 0) {
                                ImageLoader.getInstance().displayImage(profileImageUrl, profileImage, ImageOptions.profileImageOptions);
                            }

                            JSONObject gift = data.getJSONObject("gift");
                            JSONArray giftersArray = data.getJSONArray("gifters");
                            JSONObject giftedUser = data.getJSONObject("gifted_user");

                        // Gifters are kept in server order, which showTopGifters relies on when it
                        // fills slots one to three.
                        if (giftersArray.length() > 0) {

                            for (int i = 0; i < giftersArray.length(); i++) {
                                JSONObject giftersData = giftersArray.getJSONObject(i);

                                liveGifter = new LiveGifter();
                                liveGifter.setId(giftersData.getInt("id"));
                                liveGifter.setAmount(giftersData.getLong("total_amount"));
                                liveGifter.setEmail(giftersData.getString("email"));
                                liveGifter.setName(giftersData.getString("name"));
                                liveGifter.setProfile_image(giftersData.getString("profile_image"));
                                liveGifter.setUid(giftersData.getString("uid"));
                                liveGifter.setUsers_id(giftersData.getInt("users_id"));
                                liveGifter.setLive_user_id(giftersData.getInt("live_users_id"));

                                gifters.add(liveGifter);

                            }

                            showTopGifters(LiveAdminActivity.this, gifters);

                        }

                            if (gift != null) {
                                String giftImageUrl = gift.getString("image_url");
                                LiveChat liveChat;

                                // An entry gift adds only a chat line without image and plays no
                                // animation; any other id adds a line carrying the gift image URL
                                // and then runs the overlay below.
                                if (gift.getInt("id") == -1) { //entry gift
                                    liveChat = new LiveChat(giftedUser.getString("uid"), giftedUser.getString("fname"),
                                            getString(R.string.sent_entry_gift), 2, "");
                                } else {
                                    liveChat = new LiveChat(giftedUser.getString("uid"), giftedUser.getString("fname"),
                                            getString(R.string.sent_gift), 2, giftImageUrl);
                                }

                                Log.e("LIVE", giftedUser.getString("fname") + " ");
                                chatAdapter.chats.add(liveChat);
                                chatAdapter.notifyDataSetChanged();
                                messageList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

                                if (gift.getInt("id") != -1) {//sent gift

                                    // An empty image URL leaves the previous gift picture in place
                                    // while the overlay still plays.
                                    if (giftImageUrl.length() > 0) {
                                        ImageLoader.getInstance().displayImage(giftImageUrl, giftImage,
                                                ImageOptions.profileImageOptions);
                                    }

                                    giftImage.setVisibility(View.VISIBLE);
                                    giftAnimation.setVisibility(View.VISIBLE);
                                    giftAnimation.playAnimation();

                                    // Starting at scale 0 makes the animation below grow the gift
                                    // from nothing to full size.
                                    giftImage.setScaleX(0);
                                    giftImage.setScaleY(0);

                                    try {
                                        // The previous player is released first;
                                        // MediaPlayer.create returns null when it fails, and the
                                        // exception that follows is caught, so a sound failure
                                        // never stops the animation.
                                        if (giftPlayer != null) {
                                            giftPlayer.release();
                                        }
                                        if ((giftPlayer = MediaPlayer.create(LiveAdminActivity.this, R.raw.gift_sound)).isPlaying()) {
                                            giftPlayer.stop();
                                            giftPlayer.release();
                                            giftPlayer = MediaPlayer.create(LiveAdminActivity.this, R.raw.gift_sound);
                                        }
                                        giftPlayer.start();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Timeline: grow for 800 ms, hold for 500 ms, shrink and fade
                                    // for 800 ms, then hide the image and the Lottie view and stop
                                    // the Lottie animation, about 2.1 s in all.
                                    giftImage.animate()
                                            .scaleY(1)
                                            .scaleX(1)
                                            .alpha(1)
                                            .setDuration(800)
                                            .withEndAction(new Runnable() {
                                                @Override
                                                public void run() {

                                                    // The end action runs on the UI thread, so this
                                                    // Handler uses the main looper.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            giftImage.animate()
                                                                    .scaleY(0)
                                                                    .scaleX(0)
                                                                    .alpha(0)
                                                                    .setDuration(800)
                                                                    .withEndAction(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            giftImage.setVisibility(View.GONE);
                                                                            giftAnimation.setVisibility(View.GONE);
                                                                            giftAnimation.cancelAnimation();
                                                                        }
                                                                    });
                                                        }
                                                    }, 500);

                                                }
                                            });
                                }

                        }
                    }catch (Exception ignored){
                    }
                }
            });

        }
    };
    /**
     * The go_private flag decides the outcome: true switches an audience member's live type to 2
     * without changing views here; false shows the audience the finished-show dialog, whose button
     * clears the remote video and closes the screen. The broadcaster role ignores both cases.
     */
    public Emitter.Listener onCloseLiveDataListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        boolean isGoingPrivate = data.getBoolean("go_private");

                        if (isGoingPrivate) {
                            if(liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE){

                                liveData.setLiveType(2);
                            }

                        } else {
                            if(liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
                                DialogHelper.showMessageWithListener(LiveAdminActivity.this, getString(R.string.finished_live_show), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        remoteVideoContainer.removeAllViews();
                                        finish();
                                    }
                                });
                            }

                        }
                    } catch (Exception ignored) {

                    }
                }
            });

        }
    };
    /**
     * When the removed users_id equals this user's id and this client is the broadcaster, a
     * suspended notice is shown and its OK button closes the screen; other ids and roles are
     * ignored.
     */
    public Emitter.Listener onRemoveBroadcasterListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        int userId = data.getInt("users_id");
                        if (userId == getCallClientHelper().getUserId()) {//own broadcaster

                            if(liveData.getRole() == Constants.CLIENT_ROLE_BROADCASTER){//live broadcaster
                                DialogHelper.showMessageWithOkListener(LiveAdminActivity.this, getString(R.string.suspended_live), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        LiveAdminActivity.this.finish();

                                    }
                                });
                            }
                        }

                    } catch (Exception ignored) {

                    }
                }
            });

        }
    };
    /**
     * When the removed users_id equals this user's id and this client is in the audience, a
     * blocked notice is shown and its OK button closes the screen.
     */
    public Emitter.Listener onRemoveLiveUserListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {
                        int userId = data.getInt("users_id");
                        if (userId == getCallClientHelper().getUserId()) {//own user

                            if(liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {//audience
                                DialogHelper.showMessageWithOkListener(LiveAdminActivity.this, getString(R.string.blocked), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        LiveAdminActivity.this.finish();
                                    }
                                });
                            }
                        }

                    } catch (Exception ignored) {

                    }
                }
            });
        }
    };
    /**
     * Announces a new follower as a type 3 chat line using the uid and fname of the event.
     */
    public Emitter.Listener onFollowUserListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    try {

                        LiveChat liveChat = new LiveChat(data.getString("uid"), data.getString("fname"),
                                getString(R.string.new_followers), 3, "");

                        Log.e("LIVE", data.getString("fname") + " ");
                        chatAdapter.chats.add(liveChat);
                        chatAdapter.notifyDataSetChanged();
                        messageList.smoothScrollToPosition(chatAdapter.getItemCount() - 1);

                    } catch (Exception e) {

                    }
                }
            });
        }
    };

    /**
     * Dispatches by comparing the clicked view with each button field; views with no matching
     * branch do nothing.
     */
    @Override
    public void onClick(View view) {
        if(view == followButton){

        }else if(view == toggleChatButton){
            try {
                // Hides the keyboard before the panel moves; with no focused view getCurrentFocus
                // returns null and the exception is swallowed.
                InputMethodManager inputManager = (InputMethodManager) App.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }catch (Exception ignored){

            }
            // On hide, the slide-out starts and the panel is made INVISIBLE at once, so it keeps
            // its layout space; on show, it is made VISIBLE before the slide-in so the animation
            // can be seen.
            if(chatVisible){
                chatLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_slide_out));
                chatVisible = false;
                toggleChatButton.setImageResource(R.drawable.hide);
                chatLayout.setVisibility(View.INVISIBLE);


            }else{
                chatLayout.setVisibility(View.VISIBLE);
                chatLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.left_slide_in));
                chatVisible = true;
                toggleChatButton.setImageResource(R.drawable.show);
            }
        }else if(view == giftButton || view == privateButton || view == sendButton){

        }else if(view == closeButton){
            // Exit is confirmed first; finish() then leads to onDestroy, which leaves the channel
            // and closes the socket.
            DialogHelper.showQuestion(this, getString(R.string.want_to_exit_live), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });

        }else if(view == videoMuteButton ){

        }else if(view == audioMuteButton){

        }else if(view == cameraSwitchButton){

        }else if(view == giftersLayout){
            // The gifter list is wrapped in a LiveGifter carrier and passed as the serializable
            // "LiveGifters" argument that the dialog reads.
            GiftersDialog dialog = new GiftersDialog();
            LiveGifter liveGifter = new LiveGifter();
            liveGifter.setLiveGifters(gifters);

            Bundle bundle = new Bundle();
            bundle.putSerializable("LiveGifters",liveGifter);

            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "GiftersListDialogFragment");
        }else if(view == profileImage){
            // Only audience members can open the broadcaster's profile popup, and not when the
            // broadcaster is themselves; the popup listener is static, so it is pointed at this
            // instance before showing.
            if(liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
                String usersId =String.valueOf(liveData.getUsersId());

                if (!usersId.equals(String.valueOf(getCallClientHelper().getUserId()))) {
                    DialogFragment dialog = new UserPopupDialog(usersId, liveData.getRole());
                    UserPopupDialog.listener = this;

                    dialog.show(getSupportFragmentManager(), "UserPopUpDialogFragment");
                }
            }
        }
    }

    /**
     * Static helper that takes the activity explicitly; each call adds another surface to the
     * container, binds it to that uid through the engine and dismisses the progress dialog.
     */
    public static void addRemoteVideo(LiveAdminActivity liveAdminActivity, int uid){
        SurfaceView surfaceView = RtcEngine.CreateRendererView(liveAdminActivity.getBaseContext());
        // Tagged with the uid, which setRemoteVideoMuted compares.
        surfaceView.setTag(uid);
        liveAdminActivity.remoteVideoContainer.addView(surfaceView);
        liveAdminActivity.rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 4, uid));
        liveAdminActivity.progressDialog.dismiss();
    }

    /**
     * Checks only the first child of the remote container. Example: the child is tagged 1234 and
     * the event has uid 1234 with muted true, so the surface becomes GONE; a different uid leaves
     * it unchanged, and an empty container throws inside the try and is only printed.
     */
    public static void setRemoteVideoMuted(LiveAdminActivity liveAdminActivity, int uid, boolean muted){
        try {

            SurfaceView view = (SurfaceView) liveAdminActivity.remoteVideoContainer.getChildAt(0);
            Object tag = view.getTag();

            if(tag != null){
                int tagUid = (int) tag;

                if(tagUid == uid){
                    view.setVisibility( muted ? View.GONE : View.VISIBLE);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rows whose user id is "-1" and rows from the current user open nothing; any other row opens
     * that user's popup with the current role.
     */
    @Override
    public void onChatClick(LiveChat chat, View view) {
        if(!chat.getUsersId().equals("-1") && !chat.getUsersId().equals(String.valueOf(getCallClientHelper().getUserId()))){

            DialogFragment dialog = new UserPopupDialog(chat.getUsersId(),liveData.getRole());
            UserPopupDialog.listener = this;

            dialog.show(getSupportFragmentManager(), "UserPopUpDialogFragment");
        }
    }

    @Override
    public void onFollow(int usersId) {

    }

    @Override
    public void onBlock(int usersId) {

    }

    /**
     * Fills up to three avatar slots from the first entries in list order and hides unused slots.
     * Example: a two-entry list shows slots one and two and hides three; an empty list hides the
     * whole strip, and a list longer than three still shows only the first three.
     */
    public static void showTopGifters(LiveAdminActivity activity, ArrayList<LiveGifter> gifters){
        if(gifters.size() > 0) {
            if (gifters.size() >= 3) {
                ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), activity.gifterOneImage, ImageOptions.profileImageOptions);
                ImageLoader.getInstance().displayImage(gifters.get(1).getProfile_image(), activity.gifterTwoImage, ImageOptions.profileImageOptions);
                ImageLoader.getInstance().displayImage(gifters.get(2).getProfile_image(), activity.gifterThreeImage, ImageOptions.profileImageOptions);

                activity.gifterOneImage.setVisibility(View.VISIBLE);
                activity.gifterTwoImage.setVisibility(View.VISIBLE);
                activity.gifterThreeImage.setVisibility(View.VISIBLE);

            } else if (gifters.size() == 2) {
                ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), activity.gifterOneImage, ImageOptions.profileImageOptions);
                ImageLoader.getInstance().displayImage(gifters.get(1).getProfile_image(), activity.gifterTwoImage, ImageOptions.profileImageOptions);

                activity.gifterThreeImage.setVisibility(View.GONE);
                activity.gifterOneImage.setVisibility(View.VISIBLE);
                activity.gifterTwoImage.setVisibility(View.VISIBLE);

            } else if (gifters.size() == 1) {
                ImageLoader.getInstance().displayImage(gifters.get(0).getProfile_image(), activity.gifterOneImage, ImageOptions.profileImageOptions);

                activity.gifterThreeImage.setVisibility(View.GONE);
                activity.gifterTwoImage.setVisibility(View.GONE);
                activity.gifterOneImage.setVisibility(View.VISIBLE);
            }
            activity.giftersLayout.setVisibility(View.VISIBLE);
        }else{
            activity.giftersLayout.setVisibility(View.GONE);
        }
    }
}
