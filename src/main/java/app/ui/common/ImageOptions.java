/*
 * Builds two shared Universal Image Loader option sets once, in a static initializer. They differ
 * only in the placeholder drawable shown while loading, on failure and for an empty URI.
 */
package app.ui.common;

import android.graphics.Bitmap;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Provides universal image load options for profile images
 */
public class ImageOptions {

    public static final DisplayImageOptions profileImageOptions;

    public static final DisplayImageOptions sampleImageOptions;

    static {
        DisplayImageOptions.Builder profileBuilder = new DisplayImageOptions.Builder();
        profileBuilder.cacheOnDisk(true);
        profileBuilder.cacheInMemory(true);
        // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888 and drops alpha, so a
        // 100x100 image decodes to about 20,000 bytes instead of 40,000.
        profileBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        profileBuilder.showImageForEmptyUri(R.drawable.img_sample_profile);
        profileBuilder.showImageOnFail(R.drawable.img_sample_profile);
        profileBuilder.showImageOnLoading(R.drawable.img_sample_profile);
        // Rotates or flips the decoded image to match its EXIF orientation tag.
        profileBuilder.considerExifParams(true);
        profileImageOptions = profileBuilder.build();

        DisplayImageOptions.Builder sampleBuilder = new DisplayImageOptions.Builder();
        sampleBuilder.cacheOnDisk(true);
        sampleBuilder.cacheInMemory(true);
        sampleBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        sampleBuilder.showImageForEmptyUri(R.drawable.sample_image);
        sampleBuilder.showImageOnFail(R.drawable.sample_image);
        sampleBuilder.showImageOnLoading(R.drawable.sample_image);
        sampleBuilder.considerExifParams(true);
        sampleImageOptions = sampleBuilder.build();
    }
}
