/*
 * Runs one side of a private live video session: Agora RTC carries the video, a Socket.IO room
 * carries chat and live updates, and HTTP calls through ApiService register the session with the
 * backend. onCreate reads a LiveParseData from the intent, and its role (audience or broadcaster)
 * decides which controls show, whether goLive or joinLive is posted, and whether the chat room is
 * joined at once. After joinChannel, Agora events arrive in rtcEventHandler and socket events
 * arrive in the three Emitter.Listener fields; each hops to the UI thread before touching views.
 * onDestroy leaves the channel, reports the exit by socket (broadcaster) or HTTP (audience), and
 * destroys the engine. Only when the activity is finishing does it tear down the socket and reset
 * the static chat state.
 */
package com.zallerix.liveme.ui.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.model.LiveChat;
import com.zallerix.liveme.model.LiveGifter;
import com.zallerix.liveme.model.LiveParseData;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import live.dialog.FinishActivityListener;
import live.dialog.GiftDialogFragment;
import live.dialog.GiftersDialog;
import live.dialog.ChatAdapter;
import live.dialog.FollowUserCallback;
import live.dialog.CheckFollowCallback;
import live.dialog.GoLiveCallback;
import live.dialog.JoinLiveCallback;
import live.dialog.LeftLiveCallback;
import live.dialog.SendGiftCallback;
import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.ImageOptions;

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

import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, as the gift picker's callback (onGiftPicked) and as the coin
 * bundle listener (onClose, which does nothing).
 */
public class PrivateLiveActivity extends BaseActivity2 implements GiftDialogFragment.OnGiftPickedListener, View.OnClickListener, CoinBundleDialog.CoinBundleListener {

    //rtc
    public RtcEngine rtcEngine;
    /**
     * Session data from the "data" extra; its getRole() value picks the audience or broadcaster
     * branch in nearly every method below.
     */
    public LiveParseData liveData;
    public FrameLayout remoteVideoContainer, localVideoContainer;
    public LinearLayout controlBar;
    public TextView infoText, coinText, nameText, viewersText;
    public ImageView profilePic, giftPic, gifterOne, gifterTwo, gifterThree;
    /**
     * Filled by liveDataListener; the first three entries drive the avatar strip, and the whole
     * list is handed to GiftersDialog when giftersLayout is tapped.
     */
    public ArrayList<LiveGifter> gifters = new ArrayList<>();
    public RelativeLayout noticeLayout;
    public ImageView cameraSwitchButton, audioMuteButton, closeButton, videoMuteButton, sendButton, showChatButton, followButton, giftButton;
    public RelativeLayout chatLayout, giftersLayout;
    /**
     * isChatShown follows the chat panel toggle; isLiveClosed, when true, makes onDestroy skip the
     * broadcaster's closeLive emit.
     */
    public boolean isChatShown = true, isLiveClosed = false;
    /**
     * Replaced in onCreate by the "from" extra. The value "liveActivity" makes a broadcaster skip
     * goLive and makes onDestroy report liveData's live user id instead of channelId.
     */
    public String source = "";
    /**
     * Broadcaster's chat room id and the id sent in onDestroy reports; as an int field it is 0
     * until assigned.
     */
    public int channelId;

    //chat
    public static String currentUserName;
    public EditText messageInput;
    public RecyclerView messageList;
    /**
     * Static room key sent with "joinRoom"; audience uses the live user id, broadcaster uses
     * channelId.
     */
    public static String roomId;
    public ChatAdapter chatAdapter;
    /**
     * Created in the constructor; joinChatRoom connects it and onDestroy disconnects it only when
     * finishing.
     */
    public Socket socket;

    /**
     * Builds the socket before onCreate, so App.context must already be set when the activity is
     * instantiated; the URL comes from a string resource.
     */
    public PrivateLiveActivity() {
        try {
            this.socket = IO.socket(App.context.getString(R.string.socket_url), null);
        } catch (URISyntaxException e) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_live);
        // Keeps the display on for the whole session so a live stream is not cut by screen
        // timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressDialog = new LoadingDialog(this);
        Intent intent = getIntent();
        // The extra must hold a Serializable LiveParseData; everything below reads liveData
        // without a null check.
        liveData = (LiveParseData) intent.getSerializableExtra("data");
        source = intent.getStringExtra("from");
        infoText = findViewById(R.id.tvInfo);
        coinText = findViewById(R.id.tvCoin);
        nameText = findViewById(R.id.tvName);
        viewersText = findViewById(R.id.tvViewers);
        profilePic = findViewById(R.id.ivProfilePic);
        giftPic = findViewById(R.id.ivGiftPic);
        noticeLayout = findViewById(R.id.rlNotice);
        cameraSwitchButton = findViewById(R.id.ivCameraSwitch);
        audioMuteButton = findViewById(R.id.ivAudioMute);
        closeButton = findViewById(R.id.ivClose);
        videoMuteButton = findViewById(R.id.ivVideoMute);
        sendButton = findViewById(R.id.ivMsgSend);
        showChatButton = findViewById(R.id.ivShowChat);
        followButton = findViewById(R.id.ivFollow);
        giftButton = findViewById(R.id.ivGift);
        chatLayout = findViewById(R.id.rlChat);
        giftersLayout = findViewById(R.id.rlGifters);
        gifterOne = findViewById(R.id.ivGifterOne);
        gifterTwo = findViewById(R.id.ivGifterTwo);
        gifterThree = findViewById(R.id.ivGifterThree);

        // Every button routes to onClick, which tells them apart by object identity.
        showChatButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        videoMuteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        audioMuteButton.setOnClickListener(this);
        cameraSwitchButton.setOnClickListener(this);
        giftersLayout.setOnClickListener(this);
        remoteVideoContainer = findViewById(R.id.remoteVideoContainer);
        localVideoContainer = findViewById(R.id.localVideoContainer);
        controlBar = findViewById(R.id.llControlBar);

        // Audience gets the remote video and the gift button with no media controls; the
        // broadcaster gets the local preview, the control bar and the notice, with follow and gift
        // hidden.
        if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
            controlBar.setVisibility(View.GONE);
            localVideoContainer.setVisibility(View.GONE);
            remoteVideoContainer.setVisibility(View.VISIBLE);
            giftButton.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.GONE);
        } else {
            controlBar.setVisibility(View.VISIBLE);
            localVideoContainer.setVisibility(View.VISIBLE);
            remoteVideoContainer.setVisibility(View.GONE);
            giftButton.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.VISIBLE);
        }

        try {
            // The engine is keyed by the app id from getCallClientHelper() and reports all events
            // to rtcEventHandler; a failure here is only printed.
            rtcEngine = RtcEngine.create(getBaseContext(), getCallClientHelper().getAgoraId(), rtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Profile and role must be set before joinChannel below, so the engine enters the channel
        // as broadcaster or audience according to liveData.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtcEngine.setClientRole(liveData.getRole());
        rtcEngine.enableVideo();
        // Encodes 640x360 at 24 fps with the standard bitrate, locked to portrait.
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24, VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));

        // The local renderer is created for both roles even though the audience hides its
        // container; setZOrderMediaOverlay places this surface above the remote one when both are
        // shown.
        SurfaceView local = RtcEngine.CreateRendererView(getBaseContext());
        local.setZOrderMediaOverlay(true);
        localVideoContainer.addView(local);
        // Local canvas uses uid 0, which refers to the local user.
        rtcEngine.setupLocalVideo(new VideoCanvas(local, 4, 0));

        if (liveData.getRole() == Constants.CLIENT_ROLE_BROADCASTER) {
            // A broadcaster arriving from "liveActivity" skips goLive; any other source registers
            // a new live with start_time in epoch milliseconds.
            if (!source.equalsIgnoreCase("liveActivity")) {
                try {
                    progressDialog.show();
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("users_id", getCallClientHelper().getUserId());
                    jsonData.put("live_type", liveData.getLiveType());
                    jsonData.put("live_image", liveData.getImage());
                    jsonData.put("live_caption", liveData.getCaption());
                    jsonData.put("start_time", System.currentTimeMillis());

                    // The requested amount travels with the go-live request; onDestroy later sends
                    // an empty req_amount.
                    jsonData.put("req_amount", liveData.getAmount());

                    // The JSON is sent as an application/json body, and GoLiveCallback receives
                    // the response with this activity.
                    ApiClient.getClient(this).create(ApiService.class).goLive(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                            .enqueue(new GoLiveCallback(this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Audience branch: reports the join with the broadcaster's live user id and the join
            // time, handled by JoinLiveCallback.
            try {
                progressDialog.show();
                JSONObject jsonData = new JSONObject();
                jsonData.put("users_id", getCallClientHelper().getUserId());
                jsonData.put("live_users_id", liveData.getLiveUserId());
                jsonData.put("join_time", System.currentTimeMillis());
                jsonData.put("live_type", liveData.getLiveType());

                ApiClient.getClient(this).create(ApiService.class).joinLive(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                        .enqueue(new JoinLiveCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs right after the HTTP calls are enqueued, without waiting for their replies; a null
        // token and uid 0 let Agora assign this user's uid.
        rtcEngine.joinChannel(null, liveData.getChannel(), "Optional Data", 0);

        // Only the audience joins the chat room from onCreate, checks follow state for the
        // broadcaster and opens the gift picker straight away.
        if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
            joinChatRoom();
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("users_id", getCallClientHelper().getUserId());
                jsonData.put("fav_user_id", liveData.getUsersId());
                ApiClient.getClient(this).create(ApiService.class).checkFollow(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                        .enqueue(new CheckFollowCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new GiftDialogFragment(this, this).show(getSupportFragmentManager(), "GiftListDialogFragment");
        }
    }

    /**
     * Sets the static name and room, connects the socket, registers the three listeners, emits
     * "joinRoom", then builds an empty chat list. The listeners post their work with
     * runOnUiThread, so even an event that arrives early runs after this UI-thread method has
     * finished creating chatAdapter.
     */
    public final void joinChatRoom() {
        PrivateLiveActivity.currentUserName = getCallClientHelper().getName();
        if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
            // Audience picks the room by the broadcaster's live user id, e.g. 57 becomes room
            // "57".
            PrivateLiveActivity.roomId = String.valueOf(liveData.getLiveUserId());
        } else {
            // Broadcaster picks the room by channelId, so this must be called after channelId is
            // set or the room becomes "0".
            PrivateLiveActivity.roomId = String.valueOf(this.channelId);
        }

        this.socket.connect();
        this.socket.on("message", messageListener);
        this.socket.on("liveData", liveDataListener);
        this.socket.on("closeLiveData", closeLiveListener);

        // Payload for "joinRoom": the display name and the room key chosen above.
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("username", PrivateLiveActivity.currentUserName);
            jsonData.put("room", PrivateLiveActivity.roomId);

            Toast.makeText(this, "room :" + PrivateLiveActivity.roomId, Toast.LENGTH_SHORT).show();

            this.socket.emit("joinRoom", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("PrivateLiveActivity", "onCreate: " + PrivateLiveActivity.currentUserName + " Connected");
        messageInput = findViewById(R.id.etMsg);
        messageList = findViewById(R.id.messageListView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        messageList.setLayoutManager(mLayoutManager);
        // The adapter starts empty; only socket events add to chatAdapter.chats.
        ArrayList<LiveChat> messages = new ArrayList<LiveChat>();
        chatAdapter = new ChatAdapter(this, messages);
        messageList.setAdapter(this.chatAdapter);
    }

    @Override
    public void onClick(View v) {
        if (v == followButton) {
            // Follows the broadcaster: users_id is the viewer, fav_user_id the broadcaster's user
            // id.
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("users_id", getCallClientHelper().getUserId());
                jsonData.put("fav_user_id", liveData.getUsersId());
                ApiClient.getClient(this).create(ApiService.class).followUser(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                        .enqueue(new FollowUserCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (v == showChatButton) {
            try {
                // Hides the keyboard; the catch also absorbs the case where getCurrentFocus()
                // returns null.
                InputMethodManager inputMethodManager = (InputMethodManager) App.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            // Slides the chat panel out or in and swaps the toggle icon to match isChatShown.
            if (isChatShown) {
                Animation leftOutAnime = AnimationUtils.loadAnimation(this, R.anim.left_slide_out);
                chatLayout.startAnimation(leftOutAnime);
                isChatShown = false;
                showChatButton.setImageResource(R.drawable.hide);
                // INVISIBLE rather than GONE keeps the panel's space in the layout.
                chatLayout.setVisibility(View.INVISIBLE);
            } else {
                // Made visible before the slide-in starts so the animation can be seen.
                chatLayout.setVisibility(View.VISIBLE);
                Animation leftInAnime = AnimationUtils.loadAnimation(this, R.anim.left_slide_in);
                chatLayout.startAnimation(leftInAnime);
                isChatShown = true;
                showChatButton.setImageResource(R.drawable.show);
            }
        } else if (v == giftButton) {
            new GiftDialogFragment(this, this).show(getSupportFragmentManager(), "GiftListDialogFragment");
        } else if (v == sendButton) {
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) App.context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            // Trimmed text; empty or whitespace-only input sends nothing and leaves the field as
            // typed.
            String message = this.messageInput.getText().toString().trim();
            if (TextUtils.isEmpty(message)) {
                return;
            }
            this.messageInput.setText("");
            // Emits the plain string, not JSON; the message is not added locally, so it appears
            // only if a "message" event comes back.
            this.socket.emit("chatMessage", message);
            Log.i("PrivateLiveActivity", "sendMessage: " + message);
        } else if (v == closeButton) {
            finish();
        } else if (v == videoMuteButton) {
            // The button's selected state is the mute flag: selected means muted and is tinted
            // with colorPrimary.
            if (videoMuteButton.isSelected()) {
                videoMuteButton.setSelected(false);
                videoMuteButton.clearColorFilter();
            } else {
                videoMuteButton.setSelected(true);
                videoMuteButton.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }
            // Sends the new selected state, so selected stops the outgoing video stream.
            rtcEngine.muteLocalVideoStream(videoMuteButton.isSelected());

            // Child 0 is the local SurfaceView added in onCreate; it is hidden and dropped from
            // the overlay layer while muted.
            SurfaceView surfaceView = (SurfaceView) localVideoContainer.getChildAt(0);
            surfaceView.setZOrderMediaOverlay(!videoMuteButton.isSelected());
            surfaceView.setVisibility(videoMuteButton.isSelected() ? View.GONE : View.VISIBLE);
        } else if (v == audioMuteButton) {
            // Same selected-state toggle as video, applied to the microphone.
            if (audioMuteButton.isSelected()) {
                audioMuteButton.setSelected(false);
                audioMuteButton.clearColorFilter();
            } else {
                audioMuteButton.setSelected(true);
                audioMuteButton.setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);
            }

            rtcEngine.muteLocalAudioStream(audioMuteButton.isSelected());
        } else if (v == cameraSwitchButton) {
            // Flips between front and back camera on the running engine.
            rtcEngine.switchCamera();
        } else if (v == giftersLayout) {
            // Wraps the gifters list in a LiveGifter holder and passes it as the Serializable
            // "LiveGifters" argument.
            GiftersDialog f = new GiftersDialog();
            LiveGifter gifterModel = new LiveGifter();
            gifterModel.setLiveGifters(gifters);
            Bundle b = new Bundle();
            b.putSerializable("LiveGifters", gifterModel);
            f.setArguments(b);
            f.show(getSupportFragmentManager(), "GiftersListDialogFragment");
        }
    }

    @Override
    public void onBackPressed() {
        if (liveData.getRole() == Constants.CLIENT_ROLE_BROADCASTER) {
            DialogHelper.showQuestion(this, "Do you want to close the live?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onPause() {
        if (liveData.getRole() == Constants.CLIENT_ROLE_BROADCASTER) {
            Toast.makeText(this, "you exit from live", Toast.LENGTH_LONG).show();
            finish();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        rtcEngine.leaveChannel();
        if (liveData.getRole() == Constants.CLIENT_ROLE_BROADCASTER) {
            // Broadcaster closes the live over the socket unless isLiveClosed is already set.
            if (!isLiveClosed) {
                try {
                    JSONObject jsonData = new JSONObject();
                    // Same source rule as onCreate: a live resumed from "liveActivity" is
                    // identified by liveData's live user id, otherwise by channelId.
                    if (source.equalsIgnoreCase("liveActivity")) {
                        jsonData.put("live_users_id", liveData.getLiveUserId());
                    } else {
                        jsonData.put("live_users_id", channelId);
                    }
                    jsonData.put("users_id", getCallClientHelper().getUserId());
                    jsonData.put("end_time", System.currentTimeMillis());
                    // Close payload with go_private false and req_amount "", alongside the live
                    // image and caption from liveData.
                    jsonData.put("go_private", false);
                    jsonData.put("live_image", liveData.getImage());
                    jsonData.put("live_caption", liveData.getCaption());
                    jsonData.put("req_amount", "");
                    socket.emit("closeLive", jsonData);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Audience reports leaving via leaveLive, with its user id as "id" and channelId as
            // channels_id.
            try {
                JSONObject jsonData = new JSONObject();
                jsonData.put("id", getCallClientHelper().getUserId());
                jsonData.put("channels_id", channelId);
                jsonData.put("left_time", System.currentTimeMillis());

                ApiClient.getClient(this).create(ApiService.class).leaveLive(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                        .enqueue(new LeftLiveCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Destroys the engine in both the finishing and the recreating case; the field is cleared
        // so a later access fails instead of using a destroyed engine.
        RtcEngine.destroy();
        rtcEngine = null;

        // isFinishing() separates a real exit from a recreation such as rotation; only a real exit
        // tears down the chat state.
        if (isFinishing()) {
            Log.i("PrivateLiveActivity", "onDestroy: ");
            JSONObject jsonData = new JSONObject();

            try {
                jsonData.put("username", PrivateLiveActivity.currentUserName);
                // Tells the room which user is leaving before the connection closes.
                this.socket.emit("disconnect", jsonData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.socket.disconnect();
            // Unregisters the listeners after disconnecting so later events do not reach this
            // destroyed activity.
            this.socket.off("message", messageListener);
            this.socket.off("liveData", liveDataListener);
            this.socket.off("closeLiveData", closeLiveListener);
            PrivateLiveActivity.currentUserName = "";
            // A broadcaster that never joined the chat room has no chatAdapter.
            if (this.chatAdapter != null) {
                this.chatAdapter.chats.clear();
            }
        } else {
            Log.i("PrivateLiveActivity", "onDestroy: is rotating.....");
        }
    }

    /**
     * Agora calls these methods off the main thread, so each one posts its work with runOnUiThread
     * before touching views.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onUserOffline(final int uid, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addRemoteVideo(PrivateLiveActivity.this, uid);
                }
            });
        }

        @Override
        public void onUserMuteVideo(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SurfaceView surfaceView = (SurfaceView) remoteVideoContainer.getChildAt(0);
                    Object tag = surfaceView == null ? null : surfaceView.getTag();
                    if (tag != null && (Integer) tag == uid) {
                        surfaceView.setVisibility(muted ? View.GONE : View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void onNetworkTypeChanged(int type) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (type == 0)
                        DialogHelper.showMessageWithOkListener(PrivateLiveActivity.this, "Disconcted", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                    else if (type == 3)
                        progressDialog.show();
                    else if (type == 4)
                        progressDialog.dismiss();
                }
            });
        }

        @Override
        public void onRemoteVideoStateChanged(int uid, int state, final int reason, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 5: the remote user stopped sending video, 6: resumed
                    if (reason == 5) {
                        infoText.setVisibility(View.VISIBLE);
                        infoText.setText("Broadcaster mute the video");
                    } else if (reason == 6) {
                        infoText.setText("");
                        infoText.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (state == Constants.CONNECTION_STATE_CONNECTING) {
                        progressDialog.show();
                    } else if (state == Constants.CONNECTION_STATE_CONNECTED) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    };

    /**
     * Static helper given the activity; each call adds one more surface, while onUserMuteVideo
     * only checks the first one added.
     */
    public static void addRemoteVideo(PrivateLiveActivity caller, int uid) {
        SurfaceView surface = RtcEngine.CreateRendererView(caller.getBaseContext());
        // Tagged with the uid, which onUserMuteVideo compares.
        surface.setTag(uid);
        caller.remoteVideoContainer.addView(surface);
        // The uid binds this canvas to that remote user's stream.
        caller.rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 4, uid));
    }

    /**
     * Expects a JSONObject with "username", "text" and "uid"; a missing key or any other exception
     * drops the message silently. Here 1 marks a text entry, as 2 marks a gift entry in
     * liveDataListener.
     */
    public Emitter.Listener messageListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The payload is read as the first argument; getString fails on a missing key,
                    // which the catch below absorbs.
                    JSONObject chat = (JSONObject) args[0];
                    try {
                        String userName = chat.getString("username");
                        String message = chat.getString("text");
                        String id = chat.getString("uid");

                        LiveChat item = new LiveChat(id, userName, message, 1,"");

                        PrivateLiveActivity.this.chatAdapter.chats.add(item);
                        PrivateLiveActivity.this.chatAdapter.notifyDataSetChanged();
                        // Scrolls to the last index, e.g. 5 items scroll to position 4.
                        PrivateLiveActivity.this.messageList.smoothScrollToPosition(PrivateLiveActivity.this.chatAdapter.getItemCount() - 1);
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    /**
     * Handles "liveData": refreshes coins, viewers, name and photo, updates the gifters strip,
     * then shows a gift entry and animation. Everything shares one try, so a missing key stops
     * processing at that key; a missing "gift" skips the gifters and the animation too.
     */
    public Emitter.Listener liveDataListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject result = (JSONObject) args[0];
                    try {
                        int coin = result.getInt("user_emeralds");
                        coinText.setText(String.valueOf(coin));
                        int viewers = result.getInt("channel_users");
                        viewersText.setText(String.valueOf(viewers));
                        String userName = result.getString("name");
                        nameText.setText(userName);
                        String profile = result.getString("profile_image");
                        // An empty URL skips loading and leaves the previous image in place.
                        if (profile.length() > 0) {
                            ImageLoader.getInstance().displayImage(profile, profilePic, ImageOptions.profileImageOptions);
                        }

                        JSONObject objGift = result.getJSONObject("gift");
                        JSONArray giftersArray = result.getJSONArray("gifters");
                        // An empty gifters array leaves the strip untouched; otherwise entries are
                        // appended to gifters, which is not cleared here, so the size checks below
                        // count entries kept from earlier events as well.
                        if (giftersArray.length() > 0) {
                            for (int i = 0; i < giftersArray.length(); i++) {
                                JSONObject json_data = giftersArray.getJSONObject(i);
                                LiveGifter gifterModel = new LiveGifter();
                                gifterModel.setId(json_data.getInt("id"));
                                gifterModel.setAmount(json_data.getLong("total_amount"));
                                gifterModel.setEmail(json_data.getString("email"));
                                gifterModel.setName(json_data.getString("name"));
                                gifterModel.setProfile_image(json_data.getString("profile_image"));
                                gifterModel.setUid(json_data.getString("uid"));
                                gifterModel.setUsers_id(json_data.getInt("users_id"));
                                gifterModel.setLive_user_id(json_data.getInt("live_users_id"));
                                gifters.add(gifterModel);
                            }
                            // Shows one avatar per entry up to three and hides the rest, e.g. size
                            // 2 shows gifterOne and gifterTwo and hides gifterThree.
                            if (gifters.size() >= 3) {
                                LiveGifter giftersModel1 = gifters.get(0);
                                String profileImage1 = giftersModel1.getProfile_image();
                                if (profileImage1.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage1, gifterOne, ImageOptions.profileImageOptions);
                                }
                                gifterOne.setVisibility(View.VISIBLE);
                                LiveGifter giftersModel2 = gifters.get(1);
                                String profileImage2 = giftersModel2.getProfile_image();
                                if (profileImage2.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage2, gifterTwo, ImageOptions.profileImageOptions);
                                }
                                gifterTwo.setVisibility(View.VISIBLE);
                                LiveGifter giftersModel3 = gifters.get(2);
                                String profileImage3 = giftersModel3.getProfile_image();
                                if (profileImage3.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage3, gifterThree, ImageOptions.profileImageOptions);
                                }
                                gifterThree.setVisibility(View.VISIBLE);
                            } else if (gifters.size() == 2) {
                                LiveGifter giftersModel1 = gifters.get(0);
                                String profileImage1 = giftersModel1.getProfile_image();
                                if (profileImage1.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage1, gifterOne, ImageOptions.profileImageOptions);
                                }
                                gifterOne.setVisibility(View.VISIBLE);
                                LiveGifter giftersModel2 = gifters.get(1);
                                String profileImage2 = giftersModel2.getProfile_image();
                                if (profileImage2.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage2, gifterTwo, ImageOptions.profileImageOptions);
                                }
                                gifterTwo.setVisibility(View.VISIBLE);
                                gifterThree.setVisibility(View.GONE);
                            } else if (gifters.size() == 1) {
                                LiveGifter giftersModel1 = gifters.get(0);
                                String profileImage1 = giftersModel1.getProfile_image();
                                if (profileImage1.length() > 0) {
                                    ImageLoader.getInstance().displayImage(profileImage1, gifterOne, ImageOptions.profileImageOptions);
                                }
                                gifterOne.setVisibility(View.VISIBLE);
                                gifterTwo.setVisibility(View.GONE);
                                gifterThree.setVisibility(View.GONE);
                            } else {
                                gifterOne.setVisibility(View.GONE);
                                gifterTwo.setVisibility(View.GONE);
                                gifterThree.setVisibility(View.GONE);
                            }
                        }

                        if (objGift != null) {
                            String giftPicUrl = objGift.getString("image_url");
                            if (giftPicUrl.length() > 0) {
                                ImageLoader.getInstance().displayImage(giftPicUrl, giftPic, ImageOptions.profileImageOptions);
                            }
                            // Gift entries use type 2 with the gifted user's uid and first name,
                            // the text "sent a gift" and the gift image URL.
                            LiveChat item = new LiveChat(result.getJSONObject("gifted_user").getString("uid"), result.getJSONObject("gifted_user").getString("fname"), "sent a gift", 2, giftPicUrl);
                            PrivateLiveActivity.this.chatAdapter.chats.add(item);
                            PrivateLiveActivity.this.chatAdapter.notifyDataSetChanged();
                            PrivateLiveActivity.this.messageList.smoothScrollToPosition(PrivateLiveActivity.this.chatAdapter.getItemCount() - 1);

                            giftPic.setVisibility(View.VISIBLE);
                            // Gift pop: grows from scale 0 to 1 over 800 ms, holds 500 ms, then
                            // shrinks and fades over 800 ms, about 2.1 s in total, and ends GONE
                            // with alpha 0, which the next pop raises back to 1.
                            giftPic.setScaleX(0);
                            giftPic.setScaleY(0);
                            giftPic.animate().scaleY(1).scaleX(1).alpha(1).setDuration(800).withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // withEndAction runs on the UI thread, so this Handler posts
                                    // to the main looper.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            giftPic.animate().scaleY(0).scaleX(0).alpha(0).setDuration(800).withEndAction(new Runnable() {

                                                @Override
                                                public void run() {
                                                    giftPic.setVisibility(View.GONE);
                                                }
                                            });
                                        }
                                    }, 500);
                                }
                            });
                        }
                    } catch (Exception e) {
                    }

                }
            });
        }
    };

    /**
     * Handles "closeLiveData": removes the remote video, and for the audience shows "Private Live
     * Ended", whose OK goes to FinishActivityListener.
     */
    public Emitter.Listener closeLiveListener = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            PrivateLiveActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject result = (JSONObject) args[0];
                    try {
                        remoteVideoContainer.removeAllViews();
                        if (liveData.getRole() == Constants.CLIENT_ROLE_AUDIENCE) {
                            DialogHelper.showMessageWithOkListener(PrivateLiveActivity.this, "Private Live Ended", new FinishActivityListener(PrivateLiveActivity.this));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    };

    @Override
    public void onGiftPicked(int selectedPosition, Gift gift) {
        try {
            progressDialog.show();
            JSONObject jsonData = new JSONObject();
            jsonData.put("users_id", getCallClientHelper().getUserId());
            jsonData.put("gifts_id", gift.getGiftsId());
            jsonData.put("amount", gift.getAmount());
            jsonData.put("live_users_id", liveData.getLiveUserId());

            ApiClient.getClient(this).create(ApiService.class).sendGifts(RequestBody.create(MediaType.parse("application/json"), jsonData.toString()))
                    .enqueue(new SendGiftCallback(PrivateLiveActivity.this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose() {

    }
}
