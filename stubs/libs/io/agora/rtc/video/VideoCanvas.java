/*
 * Stand-in for the Agora RTC 3.x SDK (io.agora.rtc.video, not served by any registry): binds a
 * view to a user's video.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
