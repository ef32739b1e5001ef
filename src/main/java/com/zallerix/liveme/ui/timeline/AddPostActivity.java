/*
 * Lets the user write a text post with a photo taken by the camera or picked from the gallery, and
 * sends it to the server. The chosen photo's absolute path is kept in imagePath, which the camera
 * and gallery results, the instance-state save and restore, the preview and the post button all
 * share. Tapping post checks the inputs, shows progressDialog, shrinks the image with
 * compressImage and uploads it as multipart through ApiService. submitPost then builds the JSON
 * post from the same activity's fields (user id, trimmed description, postDate) and sends it.
 * Runtime permission request codes 21 and 22 and activity result codes 31 and 32 tie the camera
 * and gallery flows together.
 */
package com.zallerix.liveme.ui.timeline;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.widgets.CustomEditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.SessionPrefs;
import app.timeline.AddPostCallback;
import app.timeline.ImageUploadCallback;
import app.timeline.UserProfileCallback;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPostActivity extends BaseActivity2 implements View.OnClickListener {

    public ImageView profileImageView;
    public TextView userNameView;
    public TextView dateTimeView;
    public ImageView timelineImageView;
    public CustomEditText descriptionEditText;
    public RelativeLayout addPhotoContainer;
    public RelativeLayout backContainer;
    public RelativeLayout postContainer;
    /**
     * The pattern MMMM gives the full month name in the default locale and is shown to the user;
     * postDateFormat uses a two-digit month for the value sent to the server.
     */
    public String displayDateFormat = "MMMM-dd-yyyy HH:mm";
    public String postDateFormat = "MM-dd-yyyy HH:mm";
    public String displayDate;
    public String postDate;
    /**
     * An empty string means no photo has been chosen yet; the post button refuses to send while it
     * is empty.
     */
    public String imagePath = "";

    /**
     * Read once in onCreate, so both date strings hold the time the screen opened, not the time
     * the post is sent.
     */
    public Calendar calendar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_post);

        profileImageView = (ImageView) findViewById(R.id.imgProfile);
        timelineImageView = (ImageView) findViewById(R.id.imgTimeline);
        userNameView = (TextView) findViewById(R.id.tvUserName);
        dateTimeView = (TextView) findViewById(R.id.tvDateTime);
        descriptionEditText = (CustomEditText) findViewById(R.id.etPost);
        addPhotoContainer = (RelativeLayout) findViewById(R.id.relAddPhotoContainer);
        backContainer = (RelativeLayout) findViewById(R.id.rlBack);
        postContainer = (RelativeLayout) findViewById(R.id.postContainer);


        // The profile response is handled by UserProfileCallback, which is given this activity.
        ApiService apiService = ApiClient.getClient(AddPostActivity.this).create(ApiService.class);
        apiService.getUserProfile(new SessionPrefs(AddPostActivity.this).getUserId())
                .enqueue(new UserProfileCallback(this));


        calendar = Calendar.getInstance();
        displayDate = new SimpleDateFormat(displayDateFormat, Locale.getDefault()).format(calendar.getTime());
        // Both strings come from the same calendar instant, so the shown and sent times always
        // match to the minute.
        postDate = new SimpleDateFormat(postDateFormat, Locale.getDefault()).format(calendar.getTime());


        dateTimeView.setText(displayDate);
    }

    /**
     * Builds the JSON body and sends the post. The caller must already have shown progressDialog,
     * because the error path here only dismisses it.
     */
    public static void submitPost(AddPostActivity addPostActivity, String image) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", new SessionPrefs(addPostActivity).getUserId());
            // The text is trimmed here, while the post button checks the untrimmed text for
            // emptiness.
            jsonObject.put("description", addPostActivity.descriptionEditText.getText().toString().trim());

            // With org.json, putting a null value removes the key, so an empty image string sends
            // a body with no image field at all.
            if (image.equals("")) {
                jsonObject.put("image", null);
            } else {
                jsonObject.put("image", image);
            }

            jsonObject.put("date", addPostActivity.postDate);


            ApiService apiService = ApiClient.getClient(addPostActivity).create(ApiService.class);

            // The body is the JSON text sent as raw application/json, not form fields.
            apiService
                    .addPost(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()))
                    .enqueue(new AddPostCallback(addPostActivity));

        } catch (JSONException e) {
            // Only a JSON error reaches this line; on success, dismissing the dialog is left to
            // AddPostCallback.
            addPostActivity.progressDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relAddPhotoContainer:
                // Request code 22 must match the case in onRequestPermissionsResult that reopens
                // the gallery once the permission is granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted, request it.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            22);
                } else {
                    openGallery();
                }

                break;


            case R.id.rlBack:
                // Navigate back
                onBackPressed();
                break;

            case R.id.postContainer:
                // The photo is checked before the description, so when both are missing the user
                // sees only the image error.
                if (imagePath.equals("")) {
                    DialogHelper.showMessage(AddPostActivity.this, getResources().getString(R.string.error_add_image));
                } else if (descriptionEditText.getText().toString().equals("")) {
                    DialogHelper.showMessage(AddPostActivity.this, getResources().getString(R.string.error_add_valid_post));
                } else {
                    try {

                        // The dialog is shown before the upload starts; in this method it is
                        // dismissed only if building the request throws.
                        progressDialog.show();
                        ApiService apiService = ApiClient.getClient(this).create(ApiService.class);

                        // If compression fails, compressImage returns the original file, so the
                        // upload still goes ahead with the full-size image.
                        File compressedFile = compressImage(new File(imagePath));

                        // The server receives the image in a multipart part named "file", under
                        // the compressed file's name.
                        apiService
                                .uploadImage(MultipartBody.Part
                                        .createFormData("file", compressedFile.getName(), RequestBody.create(MediaType.parse("image/*"), compressedFile)))
                                .enqueue(new ImageUploadCallback(this));
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }

                break;
        }


    }

    public final void openGallery() {
        // This is checked again because openGallery is also called from the permission result, not
        // only after the check in onClick.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted


            DialogHelper.showMessage(this, getString(R.string.need_necessary_permissions));

        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);

            intent.setType("image/*");
            // Result code 32 is matched in onActivityResult to read the picked image's path.
            startActivityForResult(intent, 32);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Code 21 starts the camera and code 22 opens the gallery; any other code is ignored.
        switch (requestCode) {

            case 21: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Beyond the first grant result, both camera and storage permissions are
                    // checked again, so the camera starts only when both are held.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        try {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

                            File path = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

                            // createTempFile puts a unique string between the prefix and the
                            // suffix, so two captures in the same second still get different
                            // files.
                            File imageFile = File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", path);

                            // The path is stored before the camera starts, so it survives in the
                            // saved instance state if the activity is recreated while the camera
                            // is open.
                            imagePath = imageFile.getAbsolutePath();

                            // The authority must be the package name plus ".provider" to match the
                            // FileProvider declared for the app; a mismatch throws and shows the
                            // camera error toast.
                            Uri outputFileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imageFile);

                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

                            takePictureIntent.putExtra("return-data", false);

                            // The camera writes into outputFileUri; result code 31 then only needs
                            // to preview the file already at imagePath.
                            startActivityForResult(takePictureIntent, 31);


                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(this, getString(R.string.unable_start_camera), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                    }

                } else {

                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }

                return;
            }

            // other 'case' lines to check for other
            // permissions this app might request.
            case 22: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openGallery();

                } else {

                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }

                break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // No data is read from the camera intent, because the photo was written to the file chosen
        // before launch.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            showImagePreview();
        }


        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            try {
                // A null intent or a path that cannot be resolved throws here or in new File, and
                // the catch shows the unable_to_open message.
                Uri originalUri = intent.getData();

                String filePath = ApiClient.getPath(this, originalUri);

                File file = new File(filePath);

                imagePath = file.getAbsolutePath();

                showImagePreview();

            } catch (Exception e) {
                DialogHelper.showMessage(this, getString(R.string.unable_to_open));
            }

        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            // The key name is only a label; it stores the post photo path so a camera capture in
            // progress is not lost on recreation.
            if (imagePath != null)
                outState.putString("profilePicturePath", imagePath);
        } catch (Exception e) {

        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        try {
            if (savedInstanceState.containsKey("profilePicturePath"))
                imagePath = savedInstanceState.getString("profilePicturePath");
        } catch (Exception e) {

        }
        // This runs even when nothing was restored; with an empty path the preview check fails and
        // nothing is shown.
        showImagePreview();

    }


    public final void showImagePreview() {
        File file = new File(imagePath);

        // An empty or stale path fails this check, so the image view stays as it was.
        if (file.isFile() && file.exists()) {
            try {
                timelineImageView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), timelineImageView, ImageOptions.profileImageOptions
                );

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Writes a JPEG copy of the image to the compressed folder of the external cache and returns
     * it, or the original file if it is missing or anything fails.
     */
    public final File compressImage(File file) {
        try {
            if (file.exists()) {

                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

                String filePath = new File(getExternalCacheDir(), "compressed").getAbsolutePath();

                String filename = file.getName();

                // The copy keeps the source file's name and extension, so compressing the same
                // file again overwrites the earlier copy.
                filePath = filePath + File.separator + filename;

                File newFile = new File(filePath);

                File parentFile = newFile.getParentFile();

                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }

                FileOutputStream fout = null;

                try {

                    fout = new FileOutputStream(filePath);

                    // The bitmap from ApiClient.decodeSampledBitmap with 600 and 600 is written as
                    // JPEG at quality 80.
                    ApiClient.decodeSampledBitmap(file,
                            600,
                            600)
                            .compress(compressFormat,

                                    80, fout);


                } finally {

                    // The stream is closed in finally so a failed decode or write does not leave
                    // the file handle open.
                    if (fout != null) {
                        fout.flush();
                        fout.close();
                    }
                }

                return new File(filePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }


}
