/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * why a call ended. HUNG_UP comes from hangup(); the others from CallClient.simulateFarSideEnd.
 */
package com.sinch.android.rtc.calling;

public enum CallEndCause {
    HUNG_UP,
    DENIED,
    NO_ANSWER,
    TIMEOUT,
    FAILURE
}
