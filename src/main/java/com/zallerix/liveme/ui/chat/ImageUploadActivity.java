/*
 * Preview and upload screen for one image whose path arrives in the "compressedImagePath" extra.
 * onCreate shows a logo and then loads the file into the preview. The upload button sends the file
 * as multipart field "file" through uploadImage, and ImageUploadCallback handles the reply. The
 * back area finishes the screen.
 */
package com.zallerix.liveme.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;
import app.ui.base.BaseActivity2;
import app.chat.ImageUploadCallback;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;

import app.network.ApiService;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;

public class ImageUploadActivity extends BaseActivity2 implements View.OnClickListener {

    public ImageView photoView;


    public Intent intent;

    public RelativeLayout backLayout;
    public Button uploadButton;
    public LoadingDialog loadingDialog;
    public String compressedImagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_upload);
        loadingDialog = new LoadingDialog(this);
        backLayout = findViewById(R.id.rlBack);
        uploadButton = findViewById(R.id.btnUpload);
        // Both go to onClick, which tells them apart by id.
        backLayout.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        photoView = findViewById(R.id.photo_view);
        // The logo shows until the image loader replaces it with the file.
        photoView.setImageResource(R.drawable.app_logo);
        intent = getIntent();
        if (intent != null) {
            // The path of the compressed file that will be previewed and uploaded.
            compressedImagePath = intent.getStringExtra("compressedImagePath");
        }

        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage("file://" + compressedImagePath, photoView, ImageOptions.profileImageOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                finish();
                break;
            case R.id.btnUpload:
                try {
                    // The dialog is shown before enqueueing. This method dismisses it only if
                    // building the request throws.
                    loadingDialog.show();
                    File file = new File(compressedImagePath);
                    ApiClient.getClient(this)
                            .create(ApiService.class)
                            .uploadImage(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file)))
                            .enqueue(new ImageUploadCallback(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    loadingDialog.dismiss();
                }
                break;

        }
    }
}
