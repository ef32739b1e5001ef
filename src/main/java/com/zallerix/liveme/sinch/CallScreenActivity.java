/*
 * Runs an active video call screen. onCreate reads the call id, the peer's ChatParseData, a coin
 * amount and a minute limit from the intent and fills the header. onSinchServiceReady then fetches
 * the call by id and attaches a CallStateListener. Once the call is established, showVideo
 * attaches the local and remote video views and starts a once-a-second CallTimerTask that shows
 * the elapsed time and hangs up at the limit. The listener posts initiateCall when the call
 * starts, and with coins it sends a missed-call message on no answer or timeout. Every end shows a
 * dialog whose OK hangs up and closes.
 */
package com.zallerix.liveme.sinch;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.calling.CallState;
import com.sinch.android.rtc.video.VideoCallListener;
import com.sinch.android.rtc.video.VideoController;
import com.zallerix.liveme.model.ChatParseData;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import d.p.a.call.BaseSinchActivity;
import d.p.a.call.MessageCallback;
import d.p.a.call.PaymentCallback;
import d.p.a.call.SoundPlayer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CallScreenActivity extends BaseSinchActivity implements View.OnClickListener {

    public static final String TAG = CallScreenActivity.class.getSimpleName();
    /**
     * true after the mute button paused the video; the next press resumes it.
     */
    public boolean videoPaused = false;
    /**
     * Created together with callTimerTask in showVideo, and cancelled in onStop or when the time
     * runs out; a cancelled Timer cannot schedule again, so showVideo makes new ones.
     */
    public Timer timer;
    public CallTimerTask callTimerTask;
    public String callId;
    public ImageView profilePicView;
    public TextView remoteUserView;
    public TextView callDurationView;
    public TextView callStateView;
    public ImageView endCallButton;
    public ImageView videoMuteButton;
    public ImageView switchCameraButton;
    public TextView infoView;
    /**
     * Wall-clock milliseconds; CallTimerTask shows nothing while it is 0. onCreate sets it on a
     * fresh start, onCallEstablished resets it, and onRestoreInstanceState brings it back after
     * recreation.
     */
    public long callStartTime = 0;
    /**
     * Keeps this activity from attaching a second listener to the same call. A recreated activity
     * starts without one, so it attaches its own.
     */
    public boolean listenerAdded = false;
    /**
     * true while the video views are attached; it stops showVideo from adding them twice and keeps
     * the mute and switch buttons idle before video.
     */
    public boolean videoShown = false;
    public Call call;
    /**
     * Minute limit from the time extra; 0 means no limit.
     */
    public int maxMinutes = 0;
    /**
     * From the coin extra; only a value above 0 enables the initiateCall request and the
     * missed-call message.
     */
    public int coins = 0;
    public ChatParseData chatData;
    public SoundPlayer audioPlayer;

    /**
     * Set by CallTimerTask at the limit, so onCallEnded shows calling_time_over instead of the
     * cause's message.
     */
    public boolean callTimeOver = false;

    @Override
    public void onClick(View view) {
        // Each branch compares the clicked view by identity with a stored button, so one click
        // matches at most one branch.
        if (view == switchCameraButton) {
            if (!videoShown)
                return;
            SinchService.SinchBinder binder = sinchBinder;
            if (binder == null)
                return;
            VideoController videoController = binder.getVideoController();
            if (videoController != null) {
                videoController.toggleCaptureDevicePosition();
            }
        }

        if (view == videoMuteButton) {
            if (!videoShown)
                return;

            SinchService.SinchBinder binder = sinchBinder;
            if (binder == null)
                return;

            if (call == null)
                return;

            if (videoPaused) {
                call.resumeVideo();
                videoPaused = false;
                Toast.makeText(this, getString(R.string.video_continues), Toast.LENGTH_LONG).show();
            } else {
                call.pauseVideo();
                videoPaused = true;
                Toast.makeText(this, getString(R.string.video_pause), Toast.LENGTH_LONG).show();
            }
        }

        // The audio stops and the call hangs up if found; finish runs in either case.
        if (view == endCallButton) {
            audioPlayer.stopAudioTrack();
            if (call != null) {
                call.hangup();
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_screen);
        Intent intent = getIntent();
        if (intent != null) {
            // chatData must be present, because the image and name lookups below dereference it.
            chatData = (ChatParseData) intent.getSerializableExtra("data");
            callId = getIntent().getStringExtra("CALL_ID");
            coins = getIntent().getIntExtra("coin", 0);
            maxMinutes = getIntent().getIntExtra("time", 0);
        }
        callTimeOver = false;
        audioPlayer = new SoundPlayer(this);
        profilePicView = (ImageView) findViewById(R.id.ivProfilePic);
        callDurationView = (TextView) findViewById(R.id.callDuration);
        remoteUserView = (TextView) findViewById(R.id.remoteUser);
        callStateView = (TextView) findViewById(R.id.callState);
        endCallButton = (ImageView) findViewById(R.id.ivCallEnd);
        videoMuteButton = (ImageView) findViewById(R.id.ivVideoMute);
        switchCameraButton = (ImageView) findViewById(R.id.ivCameraSwitch);
        infoView = (TextView) findViewById(R.id.tvInfo);

        switchCameraButton.setOnClickListener(this);
        videoMuteButton.setOnClickListener(this);
        endCallButton.setOnClickListener(this);

        // Only a fresh start stamps the time; after recreation onRestoreInstanceState supplies the
        // saved start instead.
        if (savedInstanceState == null) {
            callStartTime = System.currentTimeMillis();
        }

        // bind the image view
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (chatData.getImage() != null) {
            imageLoader.displayImage(chatData.getImage(),
                    profilePicView,
                    ImageOptions.sampleImageOptions);
        }

        if (chatData.getName() != null) {
            remoteUserView.setText(chatData.getName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, even briefly, hangs up the call.
        audioPlayer.stopAudioTrack();
        if (call != null) {
            call.hangup();
        }

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        callStartTime = savedInstanceState.getLong("callStartTime");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("callStartTime", callStartTime);
        outState.putBoolean("addedListener", listenerAdded);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Covers coming back while the call is already established, since onStop detached the
        // video views.
        showVideoIfEstablished();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the once-a-second duration updates while the screen is hidden.
        if (callTimerTask != null) {
            callTimerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        // Also clears videoShown, so showVideo can attach the views again on the next onStart.
        removeVideoViews();
    }

    @Override
    public void onSinchServiceReady() {
        // An unknown callId gives null, and the screen closes.
        call = sinchBinder.getCall(callId);
        if (call != null) {
            if (!listenerAdded) {
                call.addCallListener(new CallStateListener());
                listenerAdded = true;
            }
        } else {
            Log.e(TAG, "Started with invalid callId, aborting.");
            finish();
        }

        // Shows video at once if the call is already established at this point.
        showVideoIfEstablished();
    }

    public final void showVideo() {
        // Calls from onStart, onSinchServiceReady and onVideoTrackAdded do nothing once the views
        // are in place.
        if (!videoShown) {
            SinchService.SinchBinder binder = sinchBinder;
            if (binder == null)
                return;
            profilePicView.setVisibility(View.GONE);
            callStateView.setVisibility(View.GONE);
            VideoController videoController = binder.getVideoController();
            if (videoController != null) {
                RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
                localView.addView(videoController.getLocalView());
                localView.setVisibility(View.VISIBLE);
                // Tapping the local preview switches the camera, just like switchCameraButton.
                localView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        videoController.toggleCaptureDevicePosition();
                    }
                });

                LinearLayout view = (LinearLayout) findViewById(R.id.remoteVideo);
                view.addView(videoController.getRemoteView());
                view.setVisibility(View.VISIBLE);
                videoShown = true;
                videoMuteButton.setVisibility(View.VISIBLE);
                switchCameraButton.setVisibility(View.VISIBLE);

                timer = new Timer();
                callTimerTask = new CallTimerTask();
                // No initial delay, so the first tick runs at once and then every 1000 ms.
                timer.schedule(callTimerTask, 0, 1000);
            }

        }

    }

    public final void removeVideoViews() {

        SinchService.SinchBinder binder = sinchBinder;

        if (binder == null)
            return;

        VideoController videoController = binder.getVideoController();

        if (videoController != null) {
            // The views must be detached before showVideo adds them again, because a view can have
            // only one parent.
            LinearLayout view = findViewById(R.id.remoteVideo);
            view.removeView(videoController.getRemoteView());
            RelativeLayout localView = (RelativeLayout) findViewById(R.id.localVideo);
            localView.removeView(videoController.getLocalView());
            videoShown = false;
        }
    }

    public final void showVideoIfEstablished() {
        if (sinchBinder == null)
            return;

        if (call != null) {
            if (call.getState() == CallState.ESTABLISHED) {
                showVideo();
            }
        }
    }

    /**
     * Sends a chat message of type call from this user to the user in chatData, with the
     * missed_video_call text; MessageCallback receives the result.
     */
    public static void sendMissedCallMessage(CallScreenActivity callScreenActivity) {

        // Calls opened with coin 0, as IncomingCallScreenActivity does when it answers, send no
        // message.
        if (callScreenActivity.coins > 0) {

            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("type", "call");
                jsonObject.put("users_id", callScreenActivity.getCallClientHelper().getUserId());
                jsonObject.put("chat_user_id", callScreenActivity.chatData.getUsersId());
                jsonObject.put("message", callScreenActivity.getString(R.string.missed_video_call));

                ApiService apiService = ApiClient.getClient(callScreenActivity).create(ApiService.class);
                apiService.sendMessage(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new MessageCallback(callScreenActivity));

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


    }

    /**
     * Does the same steps as endCallButton; the end dialog uses it.
     */
    public static void hangUpAndFinish(CallScreenActivity callScreenActivity) {

        callScreenActivity.audioPlayer.stopAudioTrack();

        if (callScreenActivity.call != null) {
            callScreenActivity.call.hangup();
        }

        callScreenActivity.finish();

    }

    /**
     * Timer runs this on its own background thread, so the work is posted to the UI thread, which
     * handles views and the call.
     */
    public class CallTimerTask extends TimerTask {

        @Override
        public void run() {
            CallScreenActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callStartTime > 0) {
                        callDurationView.setVisibility(View.VISIBLE);
                        // Example: 125000 ms elapsed gives 125 seconds, shown as 02:05.
                        long seconds = (System.currentTimeMillis() - callStartTime) / 1000;
                        String callDuration = String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
                        callDurationView.setText(callDuration);
                        if (maxMinutes > 0) {
                            // Whole minutes, rounded down: with maxMinutes 3, 179 s gives 2 and
                            // the call goes on, while 180 s gives 3 and triggers the hangup.
                            long minutesPassed = ((System.currentTimeMillis() - callStartTime) / 1000) / 60;
                            int maxMinutesRemaining = Integer.valueOf(maxMinutes);
                            if (minutesPassed >= maxMinutesRemaining) {
                                // The task and its timer stop before the hangup, so no later tick
                                // repeats it.
                                removeVideoViews();
                                if (callTimerTask != null) {
                                    callTimerTask.cancel();
                                }
                                if (timer != null) {
                                    timer.cancel();
                                }
                                callTimeOver = true;
                                audioPlayer.stopAudioTrack();
                                if (call != null) {
                                    call.hangup();
                                }

                            }
                        }
                    }
                }
            });
        }
    }

    public class CallStateListener implements VideoCallListener {

        @Override
        public void onCallEnded(Call call) {

            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended. Reason: " + cause.toString());
            audioPlayer.stopAudioTrack();
            setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
            // The user_denied text also stays for any cause not listed below.
            String endMsg = getString(R.string.user_denied);
            if (cause == CallEndCause.DENIED) {
                endMsg = getString(R.string.user_denied);
            } else if (cause == CallEndCause.NO_ANSWER) {
                endMsg = getString(R.string.no_answer);
                // Only NO_ANSWER and TIMEOUT send the missed-call message, and that happens only
                // when coins is above 0.
                sendMissedCallMessage(CallScreenActivity.this);
            } else if (cause == CallEndCause.TIMEOUT) {
                endMsg = getString(R.string.offline);
                sendMissedCallMessage(CallScreenActivity.this);
            } else if (cause == CallEndCause.FAILURE) {
                endMsg = getString(R.string.user_not_registered_call_service);
            }

            // Checked last, so a hangup at the time limit overrides the message the cause picked.
            if (callTimeOver) {
                endMsg = getString(R.string.calling_time_over);

            }

            // The screen stays until OK is pressed; hangUpAndFinish then closes it.
            DialogHelper.showMessageWithOkListener(
                    CallScreenActivity.this,
                    endMsg,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            hangUpAndFinish(CallScreenActivity.this);
                        }
                    });
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
            audioPlayer.stopAudioTrack();
            // Volume keys control the call stream from now on; onCallEnded sets the default back.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            AudioController audioController = sinchBinder.getAudioController();
            audioController.enableSpeaker();
            // Restarts the clock, so the shown duration and the minute limit count from the
            // answer, not from dialling.
            callStartTime = System.currentTimeMillis();
            Log.d(TAG, "Call offered video: " + call.getDetails().isVideoOffered());
            // Posts this user, the callee and the coin amount to initiateCall; PaymentCallback
            // receives the result.
            if (coins > 0) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("users_id", getCallClientHelper().getUserId());
                    jsonObject.put("call_users_id", chatData.getUsersId());
                    jsonObject.put("amount", coins);
                    ApiService apiService = ApiClient.getClient(CallScreenActivity.this).create(ApiService.class);
                    apiService.initiateCall(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new PaymentCallback(CallScreenActivity.this));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
            // The stopAudioTrack calls in onCallEstablished and onCallEnded end this tone.
            audioPlayer.playProgressTone();
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

        @Override
        public void onVideoTrackAdded(Call call) {
            Log.d(TAG, "Video track added");
            // Can attach the video before the call reports ESTABLISHED; videoShown stops a second
            // attach later.
            showVideo();
        }

        @Override
        public void onVideoTrackPaused(Call call) {
            // infoView stays visible while the remote side's video is paused.
            infoView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVideoTrackResumed(Call call) {
            infoView.setVisibility(View.GONE);
        }
    }
}
