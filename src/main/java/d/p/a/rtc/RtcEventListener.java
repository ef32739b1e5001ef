/*
 * Lists the twelve engine events that RtcEventDispatcher forwards, with the same argument lists.
 * No method has a default body, so an implementation must define all twelve, even ones it ignores;
 * the stats and probe types are IRtcEngineEventHandler's nested classes.
 */
package d.p.a.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

public interface RtcEventListener {
    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult lastmileProbeResult);

    void onLastmileQuality(int quality);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats rtcStats);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats localVideoStats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats remoteAudioStats);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats remoteVideoStats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats rtcStats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);
}
