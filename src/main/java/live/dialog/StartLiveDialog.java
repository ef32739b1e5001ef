/*
 * Lets a broadcaster set up a live stream by picking a thumbnail, writing a caption and choosing a
 * public or a private broadcast. Tapping the thumbnail checks storage permission (request code 22)
 * and opens the gallery. The picked image returns in onActivityResult and goes to
 * compressAndPreview, which scales it, rewrites it as JPEG and shows it, then uploadImage sends
 * it; on success the server's file name lands in uploadedImageUrl. That field gates both start
 * buttons: public builds a LiveParseData of type 1 at once, while private first shows
 * StartPrivateLiveDialog and builds type 2 with the chosen amount in onAmountSelected. Either path
 * opens LiveShareDialog and dismisses this dialog.
 */
package live.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiService;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ImageUploadResponse;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.widgets.CustomEditText;

import app.network.ApiClient;
import app.ui.common.ViewUtils;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Implements GiftSelectListener so that StartPrivateLiveDialog can hand the chosen gift amount
 * back through onAmountSelected.
 */
public class StartLiveDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener, StartPrivateLiveDialog.GiftSelectListener {

    public RelativeLayout closeContainer;
    public LinearLayout publicButton;
    public LinearLayout privateButton;
    public CustomEditText captionEdit;
    public TextView captionErrorView;
    public TextView thumbnailErrorView;
    public ImageView thumbnailView;
    public LoadingDialog loadingDialog;
    /**
     * Path read back from saved state in onActivityCreated; compressAndPreview runs again on it
     * after the dialog is re-created.
     */
    public String profilePicturePath = "";
    /**
     * Absolute path of the scaled JPEG in the external cache; uploadImage reads the file to send
     * from this field.
     */
    public String compressedImagePath = "";
    /**
     * Server-side file name from a successful upload; while it is empty, both start buttons only
     * reveal the thumbnail error.
     */
    public String uploadedImageUrl = "";
    /**
     * Channel and role are copied into every LiveParseData this dialog builds.
     */
    public String channel;
    public int role;

    /**
     * The framework re-creates fragments through this no-argument constructor; channel and role
     * then come back from the arguments Bundle in onCreateView.
     */
    public StartLiveDialog() {
    }

    /**
     * Storing both values in the arguments Bundle as well as in the fields lets them survive
     * re-creation, which resets the fields.
     */
    public StartLiveDialog(final String channel, final int role) {
        this.channel = channel;
        this.role = role;
        Bundle arguments = new Bundle();
        arguments.putString("channel", channel);
        arguments.putInt("role", role);
        setArguments(arguments);
    }

    /**
     * Shows the gift picker and registers this dialog in the picker's static giftSelectListener
     * field. Setting the field right after show() is enough, because the picker reads it only when
     * its Next button is tapped. The field is shared by all StartPrivateLiveDialog instances, so
     * the dialog registered last receives the amount.
     */
    public static void showPrivateLiveDialog(final StartLiveDialog startLiveDialog) {
        StartPrivateLiveDialog dialogFragment = new StartPrivateLiveDialog();
        dialogFragment.show(startLiveDialog.getParentFragmentManager(), "StartPrivateLiveDialogFragment");
        StartPrivateLiveDialog.giftSelectListener = startLiveDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() is null when the fragment isn't shown as a dialog; otherwise the window is
        // made full width and anchored at the bottom.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewUtils.setDialogLayout(dialog, width, height, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            // On first creation savedInstanceState is null, so this throws and the empty catch
            // keeps the default path. After re-creation, the saved path is restored instead.
            if (savedInstanceState.containsKey("profilePicturePath")) {
                profilePicturePath = savedInstanceState.getString("profilePicturePath");
            }
        } catch (Exception exception) {
        }
        try {
            // Rebuilds the preview and repeats the upload for the restored path;
            // compressAndPreview does nothing when no file exists at that path.
            compressAndPreview(new File(profilePicturePath));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Re-read from the arguments, which outlive a re-creation of this dialog.
        channel = getArguments().getString("channel");
        role = getArguments().getInt("role");
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_start_live, container, false);
        loadingDialog = new LoadingDialog(getActivity());
        publicButton = view.findViewById(R.id.llPublic);
        privateButton = view.findViewById(R.id.llPrivate);
        closeContainer = view.findViewById(R.id.closeContainer);
        captionEdit = view.findViewById(R.id.etCaption);
        captionErrorView = view.findViewById(R.id.tvCaptionError);
        thumbnailErrorView = view.findViewById(R.id.tvThumbnailError);
        thumbnailView = view.findViewById(R.id.imgThumbnail);
        captionEdit.setErrorView(captionErrorView);
        thumbnailView.setOnClickListener(this);
        publicButton.setOnClickListener(this);
        privateButton.setOnClickListener(this);
        closeContainer.setOnClickListener(this);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Only the original picture path is saved; the compressed path and the uploaded name
            // are produced again when onActivityCreated re-runs compressAndPreview.
            if (null != profilePicturePath) {
                outState.putString("profilePicturePath", profilePicturePath);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                  int[] grantResults) {
        switch (requestCode) {
            // Request code 21 only reports a denial; nothing else here depends on whether it was
            // granted.
            case 21: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.getActivity(), getString(R.string.permission_denied),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            // storage permission asked for before picking a thumbnail
            case 22: {
                // A granted storage permission goes straight on to the gallery, so the user
                // doesn't have to tap the thumbnail again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this.getActivity(), getString(R.string.permission_denied),
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        // 31: photo written to profilePicturePath, 32: image picked from the gallery
        if (requestCode == 31
                && resultCode == Activity.RESULT_OK) {
            compressAndPreview(new File(profilePicturePath));
        }
        if (requestCode == 32
                && resultCode == Activity.RESULT_OK) {
            try {
                // ApiClient.getPath turns the returned content URI into a file path. A null intent
                // or a null path throws and ends in the unable_to_open toast.
                String imagePath = ApiClient.getPath(requireContext(), data.getData());
                compressAndPreview(new File(imagePath));
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(this.getActivity(), getString(R.string.unable_to_open),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Scales the image through ApiClient.decodeSampledBitmap(image, 800, 800) and writes it as JPEG into the
     * external cache "compressed" folder under the same file name. It then shows the preview and
     * uploads it. A missing source file does nothing. Two sources with the same name overwrite
     * each other, e.g. both end as .../compressed/IMG_1.jpg.
     */
    public final void compressAndPreview(File image) {
        try {
            if (image.exists()) {
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                String targetDir = new File(getActivity().getExternalCacheDir(), "compressed").getAbsolutePath();
                String compressedPath = targetDir + File.separator + image.getName();
                File parentFile = new File(compressedPath).getParentFile();
                // The folder must exist before FileOutputStream opens the path, or the open fails
                // with FileNotFoundException.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(compressedPath);
                    // write the bitmap as JPEG, quality 75
                    ApiClient.decodeSampledBitmap(image, 800, 800).compress(format, 75, stream);
                } finally {
                    // The finally block flushes and closes the stream even when decoding or
                    // compressing throws. That exception still reaches the outer catch, so no
                    // preview or upload follows.
                    if (stream != null) {
                        stream.flush();
                        stream.close();
                    }
                }
                File compressedImage = new File(compressedPath);
                // Set before uploadImage runs, because uploadImage reads this field to choose the
                // file to send.
                compressedImagePath = compressedImage.getAbsolutePath();
                try {
                    ImageLoader.getInstance().displayImage(
                            "file://" + compressedImage.getAbsolutePath(),
                            thumbnailView);
                    uploadImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the storage permission again rather than relying on the caller, and only shows a
     * toast on denial. The picked image returns to onActivityResult under request code 32.
     */
    public final void pickImage() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.getActivity(), getString(R.string.permission_denied),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 32);
        }
    }

    /**
     * Sends the compressed image as a multipart part named "file" and records the file name the
     * server returns. The call runs asynchronously, so uploadedImageUrl stays unchanged until
     * onResponse. The loading dialog shown first is dismissed on every exit: failure, any
     * response, or an exception while building the request.
     */
    public final void uploadImage() {
        try {
            loadingDialog.show();
            ApiService apiService = ApiClient.getClient(getActivity())
                    .create(ApiService.class);
            File file = new File(compressedImagePath);
            okhttp3.RequestBody fileOfImage = okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/*"), file);
            okhttp3.MultipartBody.Part fileToUpload = okhttp3.MultipartBody.Part.createFormData("file", file.getName(), fileOfImage);

            retrofit2.Call<ImageUploadResponse> imageUploadCall =
                    apiService.uploadImage(fileToUpload);

            imageUploadCall.enqueue(new retrofit2.Callback<ImageUploadResponse>() {
                @Override
                public void onFailure(retrofit2.Call<ImageUploadResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    DialogHelper.showNetworkAwareError(
                            StartLiveDialog.this.getActivity(),
                            StartLiveDialog.this.getString(
                                    R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }

                @Override
                public void onResponse(retrofit2.Call<ImageUploadResponse> call,
                              retrofit2.Response<ImageUploadResponse> response) {
                    ImageUploadResponse imageUploadResponse = response.body();
                    // Only HTTP 200 counts as success. Any other code shows the error dialog and
                    // leaves uploadedImageUrl as it was, so the name from an earlier successful
                    // upload stays.
                    if (response.code() == 200) {
                        uploadedImageUrl = imageUploadResponse.getFileName();
                    } else {
                        DialogHelper.showNetworkAwareError(
                                StartLiveDialog.this.getActivity(),
                                StartLiveDialog.this.getString(
                                        R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Called by StartPrivateLiveDialog with the selected gift amount as a string; for example, a
     * gift worth 50 arrives as "50". Caption and thumbnail are not checked again here, because the
     * private button checked them before the picker was shown.
     */
    @Override
    public void onAmountSelected(String amount) {
        LiveParseData parseData = new LiveParseData();
        parseData.setCaption(captionEdit.getText().toString());
        // Live type 2 is the value used on the private path, where the public path uses 1.
        parseData.setLiveType(2);
        parseData.setChannel(channel);
        parseData.setRole(role);
        parseData.setImage(uploadedImageUrl);
        parseData.setAmount(amount);
        LiveShareDialog dialog = LiveShareDialog.newInstance(parseData);
        dialog.show(getParentFragmentManager(), "LiveShareDialogFragment");
        getDialog().dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeContainer:
                getDialog().dismiss();
                break;
            // Both start buttons first need a finished upload and then a non-empty caption; with
            // no uploaded thumbnail, only the error text is revealed.
            case R.id.llPublic:
                // if image is selected
                if (uploadedImageUrl.length() > 0) {
                    if (TextUtils.isEmpty(captionEdit.getText().toString())) {
                        captionEdit.setError(getString(R.string.enter_your_caption));
                    } else {
                        try {
                            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // getCurrentFocus() may be null when nothing has focus; the empty
                            // catch lets the start go ahead with the keyboard possibly still open.
                            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        LiveParseData parseData = new LiveParseData();
                        parseData.setCaption(captionEdit.getText().toString());
                        parseData.setLiveType(1);
                        parseData.setChannel(channel);
                        parseData.setRole(role);
                        parseData.setImage(uploadedImageUrl);
                        // Public broadcasts carry the amount "0"; private ones get the gift amount
                        // through onAmountSelected.
                        parseData.setAmount("0");
                        LiveShareDialog dialog = LiveShareDialog.newInstance(parseData);
                        dialog.show(getParentFragmentManager(), "LiveShareDialogFragment");
                        getDialog().dismiss();
                    }
                } else {
                    thumbnailErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llPrivate:
                // if image is selected
                if (uploadedImageUrl.length() > 0) {
                    if (TextUtils.isEmpty(captionEdit.getText().toString())) {
                        captionEdit.setError(getString(R.string.enter_your_caption));
                    } else {
                        try {
                            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        // The private path shows a message first, and only its OK button opens the
                        // gift picker.
                        DialogHelper.showMessageWithOkListener(
                                getActivity(),
                                getString(R.string.before_private_follow_msg),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        showPrivateLiveDialog(StartLiveDialog.this);
                                    }
                                });
                    }
                } else {
                    thumbnailErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgThumbnail:
                // choose image from gallery
                thumbnailErrorView.setVisibility(View.GONE);
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    // Request code 22 routes the result back to onRequestPermissionsResult, which
                    // opens the gallery if permission is granted.
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            22);
                }
                break;
            default:
                break;
        }
    }
}
