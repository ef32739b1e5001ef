/*
 * Receives engine events as one IRtcEngineEventHandler and passes each event, with its arguments
 * unchanged, to every listener in the list in insertion order. Callers register by adding to the
 * public list directly. The list is a plain ArrayList iterated with for-each, so adding or
 * removing a listener from inside a callback throws ConcurrentModificationException.
 */
package d.p.a.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;

public class RtcEventDispatcher extends IRtcEngineEventHandler {

    /**
     * An empty list drops events silently; a listener added twice gets each event twice.
     */
    public ArrayList<RtcEventListener> listeners = new ArrayList<>();

    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onJoinChannelSuccess(channel, uid, elapsed);
        }
    }

    /**
     * The probe result object is passed on as is, so every listener sees the same instance.
     */
    @Override
    public void onLastmileProbeResult(LastmileProbeResult lastmileProbeResult) {
        for (RtcEventListener listener : listeners) {
            listener.onLastmileProbeResult(lastmileProbeResult);
        }
    }

    @Override
    public void onLastmileQuality(int quality) {
        for (RtcEventListener listener : listeners) {
            listener.onLastmileQuality(quality);
        }
    }

    @Override
    public void onLeaveChannel(RtcStats rtcStats) {
        for (RtcEventListener listener : listeners) {
            listener.onLeaveChannel(rtcStats);
        }
    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {
        for (RtcEventListener listener : listeners) {
            listener.onLocalVideoStats(stats);
        }
    }

    /**
     * The engine's uid and both quality values go to each listener without any mapping.
     */
    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        for (RtcEventListener listener : listeners) {
            listener.onNetworkQuality(uid, txQuality, rxQuality);
        }
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats remoteAudioStats) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteAudioStats(remoteAudioStats);
        }
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats remoteVideoStats) {
        for (RtcEventListener listener : listeners) {
            listener.onRemoteVideoStats(remoteVideoStats);
        }
    }

    @Override
    public void onRtcStats(RtcStats rtcStats) {
        for (RtcEventListener listener : listeners) {
            listener.onRtcStats(rtcStats);
        }
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        for (RtcEventListener listener : listeners) {
            listener.onUserJoined(uid, elapsed);
        }
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        for (RtcEventListener listener : listeners) {
            listener.onUserOffline(uid, reason);
        }
    }
}
