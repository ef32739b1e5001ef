/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * call audio routing.
 */
package com.sinch.android.rtc;

import android.content.Context;
import android.media.AudioManager;

public class AudioController {
    private final AudioManager audioManager;

    AudioController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Routes call audio to the loudspeaker. */
    public void enableSpeaker() {
        audioManager.setSpeakerphoneOn(true);
    }
}
