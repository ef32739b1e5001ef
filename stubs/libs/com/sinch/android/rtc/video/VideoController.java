/*
 * Stand-in for the legacy (pre-5) Sinch Android client SDK (com.sinch.android.rtc, not served
 * by any registry):
 * the views that show local and remote video. No video flows, so both are plain empty views.
 */
package com.sinch.android.rtc.video;

import android.content.Context;
import android.view.View;

public class VideoController {
    private final View localView;
    private final View remoteView;

    public VideoController(Context context) {
        localView = new View(context);
        remoteView = new View(context);
    }

    public View getLocalView() {
        return localView;
    }

    public View getRemoteView() {
        return remoteView;
    }

    /** The plain views have no frames to scale. */
    public void setResizeBehaviour(VideoScalingType type) {
    }

    /** There is no camera to switch. */
    public void toggleCaptureDevicePosition() {
    }
}
