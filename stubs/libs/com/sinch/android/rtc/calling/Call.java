/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * a video call without media. States go INITIATING, PROGRESSING, ESTABLISHED, ENDED; each change
 * is reported to the call's listeners on the main looper.
 */
package com.sinch.android.rtc.calling;

import com.sinch.android.rtc.video.VideoCallListener;

import java.util.ArrayList;
import java.util.List;

public class Call {
    private final CallClient client;
    private final String callId;
    private final String remoteUserId;
    private final boolean outgoing;
    private final CallDetails details = new CallDetails();
    private final List<CallListener> listeners = new ArrayList<>();
    private CallState state = CallState.INITIATING;

    Call(CallClient client, String callId, String remoteUserId, boolean outgoing) {
        this.client = client;
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.outgoing = outgoing;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public CallState getState() {
        return state;
    }

    public CallDetails getDetails() {
        return details;
    }

    /**
     * Adds a listener. The first listener on an outgoing call makes the far side ring and pick
     * up: onCallProgressing, then onCallEstablished and onVideoTrackAdded follow; unless the far
     * side was set not to pick up (CallClient.simulateFarSideEnd), which ends the call instead.
     */
    public void addCallListener(CallListener listener) {
        listeners.add(listener);
        if (outgoing && listeners.size() == 1) {
            moveTo(CallState.PROGRESSING);
            CallEndCause farSideEnd = client.farSideEnds.get(remoteUserId);
            if (farSideEnd == null) {
                moveTo(CallState.ESTABLISHED);
            } else {
                end(farSideEnd);
            }
        }
    }

    /** Answers an incoming call. */
    public void answer() {
        moveTo(CallState.ESTABLISHED);
    }

    /** Ends the call with cause HUNG_UP; after that the client no longer knows it. */
    public void hangup() {
        end(CallEndCause.HUNG_UP);
    }

    /** Ends the call with the cause, unless it has ended already. */
    private void end(CallEndCause cause) {
        if (details.endCause == null) {
            details.endCause = cause;
            client.calls.remove(callId);
            moveTo(CallState.ENDED);
        }
    }

    /** No video is sent, so there is nothing to pause. */
    public void pauseVideo() {
    }

    /** No video is sent, so there is nothing to resume. */
    public void resumeVideo() {
    }

    /**
     * Posts the change to the state on the main looper and reports it to the listeners, unless
     * the call has ended by then.
     */
    private void moveTo(final CallState next) {
        client.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (state == CallState.ENDED) {
                    return;
                }
                state = next;
                for (CallListener l : new ArrayList<>(listeners)) {
                    if (next == CallState.PROGRESSING) {
                        l.onCallProgressing(Call.this);
                    } else if (next == CallState.ESTABLISHED) {
                        l.onCallEstablished(Call.this);
                        if (l instanceof VideoCallListener) {
                            ((VideoCallListener) l).onVideoTrackAdded(Call.this);
                        }
                    } else {
                        l.onCallEnded(Call.this);
                    }
                }
            }
        });
    }
}
