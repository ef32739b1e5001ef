/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * places and holds the client's calls. An outgoing call is answered by the far side as soon as a
 * listener is attached to it (unless simulateFarSideEnd says otherwise); an incoming call comes
 * only from simulateIncomingCall.
 */
package com.sinch.android.rtc.calling;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CallClient {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Calls not yet ended, by call id. */
    final Map<String, Call> calls = new HashMap<>();
    private final List<CallClientListener> listeners = new ArrayList<>();
    /** How the far side ends outgoing calls to a user who does not pick up, by user id. */
    final Map<String, CallEndCause> farSideEnds = new HashMap<>();

    public void addCallClientListener(CallClientListener listener) {
        listeners.add(listener);
    }

    /** Places a video call to the user; its events go to the listeners added to the call. */
    public Call callUserVideo(String userId) {
        Call call = new Call(this, UUID.randomUUID().toString(), userId, true);
        calls.put(call.getCallId(), call);
        return call;
    }

    /** Returns the call with this id, or null once it has ended or if there is none. */
    public Call getCall(String callId) {
        return calls.get(callId);
    }

    /**
     * Makes the far side of later outgoing calls to the user ring and then end the call with the
     * cause (DENIED, NO_ANSWER, TIMEOUT, ...) instead of answering it.
     */
    public void simulateFarSideEnd(String remoteUserId, CallEndCause cause) {
        farSideEnds.put(remoteUserId, cause);
    }

    /**
     * Delivers an incoming video call from the given user to the CallClientListeners, posted on
     * the main looper, and returns it.
     */
    public Call simulateIncomingCall(String remoteUserId) {
        final Call call = new Call(this, UUID.randomUUID().toString(), remoteUserId, false);
        calls.put(call.getCallId(), call);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (CallClientListener listener : new ArrayList<>(listeners)) {
                    listener.onIncomingCall(CallClient.this, call);
                }
            }
        });
        return call;
    }
}
