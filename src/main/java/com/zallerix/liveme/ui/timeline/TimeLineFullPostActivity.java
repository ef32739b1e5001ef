/*
 * Shows one timeline post full screen: its image in a zoomable PhotoView, plus the author's
 * picture, name, date and description. All data comes from a serialized FeedData passed in the
 * launching intent under the key "FeedData".
 */
package com.zallerix.liveme.ui.timeline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FeedData;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ui.base.BaseActivity2;
import app.ui.common.ImageOptions;

public class TimeLineFullPostActivity extends BaseActivity2 implements View.OnClickListener {
    public ImageView profileImageView;
    public TextView nameView;
    public TextView dateView;
    public TextView descriptionView;
    public PhotoView photoView;
    public FeedData feedData;
    public Intent sharedIntent;
    public RelativeLayout backLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_full_post);

        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        photoView = (PhotoView) findViewById(R.id.photo_view);
        // The app logo is shown first, so it stays visible if the post image cannot be loaded.
        photoView.setImageResource(R.drawable.app_logo);

        profileImageView = (ImageView) findViewById(R.id.imgProfile);
        nameView = (TextView) findViewById(R.id.tvUserName);
        dateView = (TextView) findViewById(R.id.tvDateTime);
        descriptionView = (TextView) findViewById(R.id.tvDescription);


        sharedIntent = getIntent();

        // When the extra is absent feedData stays null, and the first access below throws into the
        // catch, leaving the views empty apart from the logo.
        if (sharedIntent != null)
            feedData = (FeedData) sharedIntent.getSerializableExtra("FeedData");

        try {


            // The image URL and the profile URL are both loaded with profileImageOptions.
            ImageLoader.getInstance().displayImage(feedData.getImage(), photoView, ImageOptions.profileImageOptions);
            ImageLoader.getInstance().displayImage(feedData.getProfileImage(), profileImageView, ImageOptions.profileImageOptions);
            nameView.setText(feedData.getName());
            dateView.setText(feedData.getDate());
            descriptionView.setText(feedData.getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row closes this screen and returns to the screen that opened it.
            case R.id.rlBack:
                finish();
                break;
        }
    }
}
