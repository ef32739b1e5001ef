/*
 * Shows one image full screen in a zoomable PhotoView, loading it from the URL passed in the
 * "imgUrl" extra, with the app logo shown until the load replaces it.
 */
package com.zallerix.liveme.ui.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.meetbay.livevideo.videochat.livebroadcast.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ui.base.BaseActivity2;
import app.ui.common.ImageOptions;

/*Activity to show an image in full screen in pinch and zoom mode*/
public class ShowImageFullScreenActivity extends BaseActivity2 implements View.OnClickListener {


    public RelativeLayout backButtonLayout;
    public PhotoView photoView;
    public Intent intent;
    public String imgUrl = "";

    @Override
    public void onClick(View v) {
        // Only the rlBack view is handled, and clicking it closes this screen.
        switch (v.getId()) {
            case R.id.rlBack:
                finish();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image_full_screen);
        backButtonLayout = (RelativeLayout) findViewById(R.id.rlBack);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        // The logo goes in first so the view is not empty while the image loads or if the load
        // fails.
        photoView.setImageResource(R.drawable.app_logo);

        intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null when the extra is absent, which replaces the "" default.
            imgUrl = intent.getStringExtra("imgUrl");
        }
        try {
            // Any exception from the loader is caught and printed, so the logo stays on screen.
            ImageLoader.getInstance().displayImage(imgUrl, photoView, ImageOptions.profileImageOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
