/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * the error type of onClientFailed. This client does not fail, so none is ever made.
 */
package com.sinch.android.rtc;

public interface SinchError {
}
