/*
 * Stand-in for the Agora RTC 3.x SDK (io.agora.rtc, not served by any registry): the constants
 * the app's live screens use, with the SDK's values.
 */
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_CONNECTING = 2;
    public static final int CONNECTION_STATE_CONNECTED = 3;

    /** Reason given with CONNECTION_STATE_CONNECTED after a join. */
    public static final int CONNECTION_CHANGED_JOIN_SUCCESS = 1;
}
