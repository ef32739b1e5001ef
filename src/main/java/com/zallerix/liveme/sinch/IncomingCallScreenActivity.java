/*
 * Shows the ringing screen for an incoming call. onCreate starts the ringtone and takes the call
 * id from the intent. onSinchServiceReady looks the call up, attaches an IncomingCallListener,
 * shows a name taken from the remote user id and requests that user's profile. Answering hands the
 * call to CallScreenActivity and closes, declining hangs up and closes, and a call that ends also
 * stops the ringtone and closes.
 */
package com.zallerix.liveme.sinch;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.sinch.android.rtc.PushPair;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallEndCause;
import com.sinch.android.rtc.video.VideoCallListener;
import com.zallerix.liveme.model.ChatParseData;

import app.network.ApiClient;
import app.network.ApiService;
import d.p.a.call.BaseSinchActivity;
import d.p.a.call.ProfileCallback;
import d.p.a.call.SoundPlayer;

import java.util.List;

public class IncomingCallScreenActivity extends BaseSinchActivity {

    public static final String TAG = IncomingCallScreenActivity.class.getSimpleName();

    public String callId;
    public ImageView profilePicView;
    public TextView remoteUserView;
    public ImageView answerButton;
    public ImageView declineButton;

    public SoundPlayer audioPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming_call_screen);

        answerButton = findViewById(R.id.answerButton);
        answerButton.setOnClickListener(clickListener);

        declineButton = findViewById(R.id.declineButton);
        declineButton.setOnClickListener(clickListener);

        remoteUserView = findViewById(R.id.remoteUser);
        profilePicView = findViewById(R.id.ivProfilePic);

        audioPlayer = new SoundPlayer(this);

        audioPlayer.playRingtoneIfAllowed();

        callId = getIntent().getStringExtra("CALL_ID");
    }

    @Override
    public void onSinchServiceReady() {

        Call call = sinchBinder.getCall(callId);
        if (call != null) {
            call.addCallListener(new IncomingCallListener());
            // The remote id is split on underscores: for 7_guest the name shown is guest and the
            // user id below is 7.
            remoteUserView.setText(call.getRemoteUserId().split("_")[1].replace("_", " "));
            String userId = call.getRemoteUserId().split("_")[0];
            ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
            // Integer.parseInt needs the part before the first underscore to be a number;
            // ProfileCallback receives the profile with this activity.
            apiService.getUserProfile(Integer.parseInt(userId)).enqueue(new ProfileCallback(this));
        } else {
            Log.e(TAG, "Started with invalid callId, aborting");
            finish();
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Buttons are told apart by view id.
            switch (v.getId()) {
                case R.id.answerButton:
                    audioPlayer.stopMediaPlayer();
                    Call call = sinchBinder.getCall(callId);
                    if (call != null) {
                        call.answer();
                        Intent intent = new Intent(IncomingCallScreenActivity.this, CallScreenActivity.class);
                        intent.putExtra("CALL_ID", callId);
                        // Only the name is carried over; time 0 means no minute limit, and coin 0
                        // means CallScreenActivity sends no initiateCall or missed-call message.
                        ChatParseData chatData = new ChatParseData();
                        chatData.setName(remoteUserView.getText().toString());
                        intent.putExtra("data",chatData);
                        intent.putExtra("time", 0);
                        intent.putExtra("coin", 0);
                        startActivity(intent);
                        // Finishing right after startActivity lets the call screen replace this
                        // one.
                        finish();
                    } else {
                        finish();
                    }
                    break;

                case R.id.declineButton:
                    audioPlayer.stopMediaPlayer();
                    call = sinchBinder.getCall(callId);
                    if (call != null) {
                        call.hangup();
                    }
                    // The screen closes whether or not the call was still found.
                    finish();
                    break;
            }
        }
    };

    public class IncomingCallListener implements VideoCallListener {

        @Override
        public void onCallEnded(Call call) {
            CallEndCause cause = call.getDetails().getEndCause();
            Log.d(TAG, "Call ended, cause: " + cause.toString());
            // A caller who hangs up before the answer ends up here, which silences the ringtone
            // and closes the screen.
            audioPlayer.stopMediaPlayer();
            finish();
        }

        @Override
        public void onCallEstablished(Call call) {
            Log.d(TAG, "Call established");
        }

        @Override
        public void onCallProgressing(Call call) {
            Log.d(TAG, "Call progressing");
        }

        @Override
        public void onShouldSendPushNotification(Call call, List<PushPair> pushPairs) {
        }

        @Override
        public void onVideoTrackAdded(Call call) {
        }

        @Override
        public void onVideoTrackPaused(Call call) {
        }

        @Override
        public void onVideoTrackResumed(Call call) {
        }
    }
}
