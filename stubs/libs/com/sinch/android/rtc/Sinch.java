/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * the entry point that hands out client builders.
 */
package com.sinch.android.rtc;

public class Sinch {
    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
