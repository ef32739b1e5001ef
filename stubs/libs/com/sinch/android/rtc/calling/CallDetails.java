/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * facts about a call. Every call here offers video.
 */
package com.sinch.android.rtc.calling;

public class CallDetails {
    /** Null until the call ends. */
    CallEndCause endCause;

    CallDetails() {
    }

    public CallEndCause getEndCause() {
        return endCause;
    }

    public boolean isVideoOffered() {
        return true;
    }
}
