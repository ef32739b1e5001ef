/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * an in-process client. start() reports onClientStarted on the main looper; calls are handled by
 * its CallClient without any network.
 */
package com.sinch.android.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.video.VideoController;

import java.util.ArrayList;
import java.util.List;

public class SinchClient {
    private final CallClient callClient = new CallClient();
    private final VideoController videoController;
    private final AudioController audioController;
    private final List<SinchClientListener> listeners = new ArrayList<>();
    private boolean started;

    SinchClient(Context context) {
        videoController = new VideoController(context);
        audioController = new AudioController(context);
    }

    /** Calling is always available in this client. */
    public void setSupportCalling(boolean supportCalling) {
    }

    /**
     * No connection is kept: incoming calls reach the client only through
     * {@link CallClient#simulateIncomingCall(String)}.
     */
    public void startListeningOnActiveConnection() {
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    /** Marks the client started and reports onClientStarted, posted on the main looper. */
    public void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                started = true;
                for (SinchClientListener listener : new ArrayList<>(listeners)) {
                    listener.onClientStarted(SinchClient.this);
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        started = false;
    }

    public CallClient getCallClient() {
        return callClient;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public AudioController getAudioController() {
        return audioController;
    }
}
