/*
 * Stand-in for the Agora RTC 3.x SDK (io.agora.rtc, not served by any registry): an engine that
 * carries no media. Joining a channel reports the join to the handler and leaving reports the
 * leave, both posted on the main looper; video views are plain SurfaceViews that stay empty.
 */
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {

    /** The one engine of the process, as in the SDK; destroy() releases it. */
    private static RtcEngine engine;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;

    /**
     * Returns the process's engine, creating it on the first call; the engine reports to the
     * handler of the latest call.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (engine == null) {
            engine = new RtcEngine();
        }
        engine.handler = handler;
        return engine;
    }

    /** Releases the engine. Callbacks not yet delivered are dropped, as the SDK drops them. */
    public static synchronized void destroy() {
        if (engine != null) {
            engine.mainHandler.removeCallbacksAndMessages(null);
            engine = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    /**
     * Joins at once: posts onConnectionStateChanged(CONNECTED) and onJoinChannelSuccess. A uid of
     * 0 lets the engine pick a positive one.
     */
    public int joinChannel(String token, final String channelName, String optionalInfo, int optionalUid) {
        final int uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        final IRtcEngineEventHandler handler = this.handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onConnectionStateChanged(Constants.CONNECTION_STATE_CONNECTED, Constants.CONNECTION_CHANGED_JOIN_SUCCESS);
                handler.onJoinChannelSuccess(channelName, uid, 0);
            }
        });
        return 0;
    }

    /** Posts onLeaveChannel with the session's statistics (no bytes, as no media flows). */
    public int leaveChannel() {
        final IRtcEngineEventHandler handler = this.handler;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }
}
