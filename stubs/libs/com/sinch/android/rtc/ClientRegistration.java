/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * the registration handle of onRegistrationCredentialsRequired, which this client never asks for.
 */
package com.sinch.android.rtc;

public interface ClientRegistration {
}
