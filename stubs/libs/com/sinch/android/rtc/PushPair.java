/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * the push data of onShouldSendPushNotification, which this client never sends.
 */
package com.sinch.android.rtc;

public interface PushPair {
}
