/*
 * Bound service that owns a single Sinch client for the app. Components receive the SinchBinder,
 * call startClient with a user name, and then reach calls, video and audio through it. The client
 * is built only while the field is null. When starting fails, the client is terminated and the
 * field cleared, so a later startClient builds a new one. The start outcome goes to the one
 * ClientStateListener field, which the bound screen sets. An incoming call opens
 * IncomingCallScreenActivity with its call id. onDestroy terminates a client that has started.
 */
package com.zallerix.liveme.sinch;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.sinch.android.rtc.AudioController;
import com.sinch.android.rtc.ClientRegistration;
import com.sinch.android.rtc.Sinch;
import com.sinch.android.rtc.SinchClient;
import com.sinch.android.rtc.SinchClientListener;
import com.sinch.android.rtc.SinchError;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallClientListener;
import com.sinch.android.rtc.video.VideoController;
import com.sinch.android.rtc.video.VideoScalingType;

public class SinchService extends Service {

    public static final String TAG = SinchService.class.getSimpleName();

    public SinchService() {
    }


    /**
     * The same binder instance is returned for every bind.
     */
    public SinchBinder binder = new SinchBinder();
    public SinchClient sinchClient;
    /**
     * Only one listener is held; assigning it replaces the previous screen.
     */
    public ClientStateListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        // A client that is not started is left as is.
        if (sinchClient != null && sinchClient.isStarted()) {
            sinchClient.terminate();
        }
        super.onDestroy();
    }

    public class SinchBinder extends Binder {

        /**
         * Does nothing while a client object exists, whether started or still starting; the user
         * name is then ignored.
         */
        public void startClient(String userName) {
            if (sinchClient == null) {
                sinchClient = Sinch.getSinchClientBuilder()
                        .context(getApplicationContext())
                        .userId(userName)
                        .applicationKey("YOUR_SINCH_APPLICATION_KEY")
                        .applicationSecret("YOUR_SINCH_APPLICATION_SECRET")
                        .environmentHost("clientapi.sinch.com")
                        .build();

                // Calling support, connection listening, video scaling and both listeners are all
                // set before start, so the client starts with them in place.
                sinchClient.setSupportCalling(true);
                sinchClient.startListeningOnActiveConnection();

                // Video is scaled to fill its view, keeping aspect ratio.
                sinchClient.getVideoController().setResizeBehaviour(VideoScalingType.ASPECT_FILL);

                sinchClient.addSinchClientListener(new ClientListener());
                sinchClient.getCallClient().addCallClientListener(new IncomingCallListener());
                sinchClient.start();
            }
        }


        /**
         * False both before a client is built and while a built client has not finished starting.
         */
        public boolean isClientStarted() {
            return sinchClient != null && sinchClient.isStarted();
        }

        public VideoController getVideoController() {
            // Returns null until the client has started, so callers must check for it.
            if (!isClientStarted())
                return null;
            return sinchClient.getVideoController();
        }


        public Call getCall(String callId) {
            return sinchClient.getCallClient().getCall(callId);
        }

        /**
         * Audio routing of the client's calls. Assumes a client exists, as getCall does.
         */
        public AudioController getAudioController() {
            return sinchClient.getAudioController();
        }

        // Gives bound components access to the running service
        public SinchService getService() {
            return SinchService.this;
        }

    }


    /**
     * Forwards the start outcome to the service's listener.
     */
    private class ClientListener implements SinchClientListener {

        @Override
        public void onClientFailed(SinchClient sinchClient, SinchError sinchError) {
            if (listener != null) {
                listener.onFailed(sinchError);
            }
            // Acts on the service's field rather than the parameter. Clearing the field lets
            // startClient build a fresh client.
            SinchService.this.sinchClient.terminate();
            SinchService.this.sinchClient = null;
        }

        @Override
        public void onClientStarted(SinchClient sinchClient) {
            Log.d(SinchService.TAG, "SinchClient started");
            if (listener != null) {
                listener.onStarted();
            }
        }

        @Override
        public void onClientStopped(SinchClient sinchClient) {
            Log.d(SinchService.TAG, "SinchClient stopped");
        }

        @Override
        public void onLogMessage(int level, String area, String message) {
            // Levels are compared with Android Log constants. A level that matches none of them is
            // not logged.
            switch (level) {
                case Log.DEBUG:
                    Log.d(area, message);
                    break;
                case Log.ERROR:
                    Log.e(area, message);
                    break;
                case Log.INFO:
                    Log.i(area, message);
                    break;
                case Log.VERBOSE:
                    Log.v(area, message);
                    break;
                case Log.WARN:
                    Log.w(area, message);
                    break;
            }
        }

        @Override
        public void onRegistrationCredentialsRequired(SinchClient sinchClient, ClientRegistration clientRegistration) {

        }
    }

    private class IncomingCallListener implements CallClientListener {

        @Override
        public void onIncomingCall(CallClient callClient, Call incomingCall) {
            Log.d(SinchService.TAG, "Incoming call");
            Intent intent = new Intent(SinchService.this, IncomingCallScreenActivity.class);
            intent.putExtra("CALL_ID", incomingCall.getCallId());
            // The flag is needed because the activity is started from a service context, not from
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Start outcome of the client. onStarted and onFailed come from ClientListener.
     */
    public interface ClientStateListener {
        void onStarted();

        void onFailed(SinchError error);
    }
}
