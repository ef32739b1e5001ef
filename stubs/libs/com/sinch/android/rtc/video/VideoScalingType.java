/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * how video fills its view.
 */
package com.sinch.android.rtc.video;

public enum VideoScalingType {
    ASPECT_FILL
}
