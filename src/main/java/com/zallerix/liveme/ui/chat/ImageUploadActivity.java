package com.zallerix.liveme.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import d.k.a.b.d_2;
import app.helper.ApiClient;
import app.ui.base.BaseActivity2;
import app.chat.ImageUploadCallback;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;

import app.network.ApiService;

import j.c0;
import j.u;
import j.v;

import java.io.File;

/**
 * Shows the compressed image from the "compressedImagePath" extra and uploads it as a multipart
 * part.
 */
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
        photoView = findViewById(R.id.photo_view);
        photoView.setImageResource(R.drawable.app_logo);
        intent = getIntent();
        if (intent != null) {
            compressedImagePath = intent.getStringExtra("compressedImagePath");
        }

        try {
            d_2 imageLoader = d_2.a();
            imageLoader.a("file://" + compressedImagePath, photoView, ImageOptions.displayOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rlBack:
                // Finishing without setResult returns RESULT_CANCELED, so ChatActivity sends no
                // image message.
                finish();
                break;
            case R.id.btnUpload:
                try {
                    loadingDialog.show();
                    File file = new File(compressedImagePath);
                    ApiClient.getClient(this)
                            .a(ApiService.class)
                            .uploadImage(v.b_2.a("file", file.getName(), c0.a(u.b("image/*"), file)))
                            .a(new ImageUploadCallback(this));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The dialog is dismissed here only if the request could not be built.
                    // Otherwise it stays until the callback.
                    loadingDialog.dismiss();
                }
                break;

        }
    }
}
