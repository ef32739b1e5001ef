package app.ui.common;

import android.graphics.Bitmap;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Provides universal image load options for profile images
 */
public class ImageOptions {

    /**
     * Built once at class load and shared by every image load.
     */
    public static final DisplayImageOptions profileImageOptions;

    public static final DisplayImageOptions sampleImageOptions;

    static {
        DisplayImageOptions.Builder profileBuilder = new DisplayImageOptions.Builder();
        profileBuilder.i = true;
        profileBuilder.h = true;
        // RGB_565 uses 2 bytes per pixel with no alpha. A 200x200 image takes 80,000 bytes instead
        // of 160,000 with ARGB_8888.
        profileBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        profileBuilder.b = R.drawable.img_sample_profile;
        profileBuilder.c = R.drawable.img_sample_profile;
        profileBuilder.a = R.drawable.img_sample_profile;
        profileBuilder.m = true;
        profileImageOptions = profileBuilder.build();

        // Same settings as the profile options, with a different placeholder drawable.
        DisplayImageOptions.Builder sampleBuilder = new DisplayImageOptions.Builder();
        sampleBuilder.i = true;
        sampleBuilder.h = true;
        sampleBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        sampleBuilder.b = R.drawable.sample_image;
        sampleBuilder.c = R.drawable.sample_image;
        sampleBuilder.a = R.drawable.sample_image;
        sampleBuilder.m = true;
        sampleImageOptions = sampleBuilder.build();
    }
}
