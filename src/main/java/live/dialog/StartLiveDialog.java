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

import core.ApiClient;
import util.ViewUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Bottom dialog where a broadcaster sets a thumbnail and caption, then starts a public or private
 * stream. For a private stream it receives the chosen amount back through GiftSelectListener.
 */
public class StartLiveDialog extends b.l.a.c_2 implements View.OnClickListener, StartPrivateLiveDialog.GiftSelectListener {

    public RelativeLayout closeContainer;
    public LinearLayout publicButton;
    public LinearLayout privateButton;
    public CustomEditText captionEdit;
    public TextView captionErrorView;
    public TextView thumbnailErrorView;
    public ImageView thumbnailView;
    public LoadingDialog loadingDialog;
    public String profilePicturePath = "";
    public String compressedImagePath = "";
    /**
     * This is non-empty only after an upload returns 200. Both start buttons check its length, so
     * it acts as the "thumbnail ready" flag.
     */
    public String uploadedImageUrl = "";
    public String channel;
    public int role;

    public StartLiveDialog() {
    }

    public StartLiveDialog(final String channel, final int role) {
        this.channel = channel;
        this.role = role;
    }

    /**
     * The private picker reports back through a static field, so this instance is registered as
     * the receiver each time the picker is opened. The callback only fires on a later click, so
     * setting it after showing is fine.
     */
    public static void showPrivateLiveDialog(final StartLiveDialog test) {
        StartPrivateLiveDialog dialogFragment = new StartPrivateLiveDialog();
        dialogFragment.a(test.t_2, "StartPrivateLiveDialogFragment");
        StartPrivateLiveDialog.giftSelectListener = test;
    }

    /**
     * The window is stretched to full width and content height, and anchored to the bottom of the
     * screen.
     */
    @Override
    public void J() {
        super.J();
        Dialog dialog = f0_2;
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewUtils.a(dialog, width, height, Gravity.BOTTOM);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        f0_2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        try {
            // On recreation the saved path is restored and the thumbnail is re-compressed and
            // re-uploaded. If anything fails, including a missing bundle, the dialog is simply
            // left without a preview.
            if (savedInstanceState.containsKey("profilePicturePath")) {
                profilePicturePath = savedInstanceState.getString("profilePicturePath");
            }
        } catch (Exception exception) {
        }
        try {
            compressAndPreview(new File(profilePicturePath));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Window features must be requested before any content is added to the window, so this
        // comes before inflating.
        f0_2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.a(Color.TRANSPARENT, f0_2.getWindow());
        // Tapping outside closes the dialog, and any typed caption is lost.
        f0_2.setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_start_live, container, false);
        loadingDialog = new LoadingDialog(n());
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
    public void d(Bundle outState) {
        // Only the source path is saved. The uploaded name is rebuilt by compressing and uploading
        // again when the dialog is recreated.
        super.d(outState);
        try {
            if (null != profilePicturePath) {
                outState.putString("profilePicturePath", profilePicturePath);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void a(int requestCode, String[] permissions,
                  int[] grantResults) {
        // Code 22 matches the request made when the thumbnail is tapped. Code 21 only reports a
        // denial.
        switch (requestCode) {
            case 21: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this.n(), a(R.string.permission_denied),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            // storage permission asked for before picking a thumbnail
            case 22: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this.n(), a(R.string.permission_denied),
                            Toast.LENGTH_LONG).show();
                }
            }
            return;
        }
    }

    @Override
    public void a(final int requestCode, int resultCode, final Intent data) {
        // 31: photo written to profilePicturePath, 32: image picked from the gallery
        if (requestCode == 31
                && resultCode == Activity.RESULT_OK) {
            compressAndPreview(new File(profilePicturePath));
        }
        if (requestCode == 32
                && resultCode == Activity.RESULT_OK) {
            try {
                // The gallery URI is turned into a file path. A null intent or an unresolvable URI
                // ends in the unable_to_open message.
                String imagePath = ApiClient.a(r(), data.getData());
                compressAndPreview(new File(imagePath));
            } catch (Exception exception) {
                exception.printStackTrace();
                Toast.makeText(this.n(), a(R.string.unable_to_open),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Scales the image through ApiClient.a(image, 800, 800) and writes it as JPEG into the
     * external cache "compressed" folder under the same file name. It then shows the preview and
     * uploads it. A missing source file does nothing. Two sources with the same name overwrite
     * each other, e.g. both end as .../compressed/IMG_1.jpg.
     */
    public final void compressAndPreview(File image) {
        try {
            if (image.exists()) {
                Context context = r();
                String cacheDirPath = context.getCacheDir().getPath() + File.separator + "images";
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                String targetDir = new File(n().getExternalCacheDir(), "compressed").getAbsolutePath();
                String compressedPath = targetDir + File.separator + image.getName();
                File parentFile = new File(compressedPath).getParentFile();
                // The first run creates the "compressed" folder, otherwise opening the stream
                // fails.
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(compressedPath);
                    // write the bitmap as JPEG, quality 75
                    ApiClient.a(image, 800, 800).compress(format, 75, stream);
                } finally {
                    // The stream is flushed and closed before the preview and upload read the
                    // file, so they see complete bytes.
                    if (stream != null) {
                        stream.flush();
                        stream.close();
                    }
                }
                File compressedImage = new File(compressedPath);
                // This must be set before uploadImage, which reads the path from this field.
                compressedImagePath = compressedImage.getAbsolutePath();
                try {
                    d.k.a.b.d_2.a().a(
                            "file://" + compressedImage.getAbsolutePath(),
                            thumbnailView);
                    // The upload only starts if loading the preview did not throw.
                    uploadImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void pickImage() {
        if (b.i.f.a_2.a(r(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this.n(), a(R.string.permission_denied),
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 32);
        }
    }

    /**
     * Sends compressedImagePath as a multipart part named "file", and the loading dialog stays up
     * until a callback runs. On status 200, uploadedImageUrl takes the returned file name. Any
     * other status or a failure keeps the previous value and shows an error dialog.
     */
    public final void uploadImage() {
        try {
            loadingDialog.show();
            ApiService apiService = ApiClient.c(n())
                    .a(ApiService.class);
            File file = new File(compressedImagePath);
            j.c0 fileOfImage = j.c0.a(j.u.b("image/*"), file);
            j.v.b_2 fileToUpload = j.v.b_2.a("file", file.getName(), fileOfImage);

            n.b_2<ImageUploadResponse> imageUploadCall =
                    apiService.uploadImage(fileToUpload);

            // The result arrives later through this callback object, not on return from this call.
            imageUploadCall.a(new n.d_2<ImageUploadResponse>() {
                @Override
                public void a(n.b_2<ImageUploadResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    DialogHelper.showNetworkAwareError(
                            StartLiveDialog.this.n(),
                            StartLiveDialog.this.a(
                                    R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                }

                @Override
                public void a(n.b_2<ImageUploadResponse> call,
                              n.n_2<ImageUploadResponse> response) {
                    ImageUploadResponse imageUploadResponse = response.b;
                    // Only exactly 200 counts as success, so other 2xx codes show the error.
                    if (response.a.e == 200) {
                        uploadedImageUrl = imageUploadResponse.getFileName();
                    } else {
                        DialogHelper.showNetworkAwareError(
                                StartLiveDialog.this.n(),
                                StartLiveDialog.this.a(
                                        R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                    }
                    // The spinner is dismissed on both the success and the error path.
                    loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If building the request throws, no callback will run, so the spinner is closed here.
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from the private picker's Next button with an amount that is always above zero there.
     * It builds private-stream data (live type 2), opens the share dialog and closes this one.
     */
    @Override
    public void onAmountSelected(String amount) {
        LiveParseData parseData = new LiveParseData();
        parseData.setCaption(captionEdit.getText().toString());
        parseData.setLiveType(2);
        parseData.setChannel(channel);
        parseData.setRole(role);
        parseData.setImage(uploadedImageUrl);
        parseData.setAmount(amount);
        LiveShareDialog dialog = LiveShareDialog.newInstance(parseData);
        dialog.a(t_2, "LiveShareDialogFragment");
        f0_2.dismiss();
    }

    /**
     * Both start buttons need an uploaded thumbnail and a non-empty caption. Public starts live
     * type 1 with amount "0". Private first shows a notice and then the gift picker.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeContainer:
                f0_2.dismiss();
                break;
            case R.id.llPublic:
                // if image is selected
                if (uploadedImageUrl.length() > 0) {
                    if (TextUtils.isEmpty(captionEdit.getText().toString())) {
                        captionEdit.setError(a(R.string.enter_your_caption));
                    } else {
                        try {
                            InputMethodManager imm = (InputMethodManager) r().getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Hiding the keyboard throws when nothing has focus. The exception is
                            // swallowed so the start still goes ahead.
                            imm.hideSoftInputFromWindow(f0_2.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        LiveParseData parseData = new LiveParseData();
                        parseData.setCaption(captionEdit.getText().toString());
                        parseData.setLiveType(1);
                        parseData.setChannel(channel);
                        parseData.setRole(role);
                        parseData.setImage(uploadedImageUrl);
                        parseData.setAmount("0");
                        LiveShareDialog dialog = LiveShareDialog.newInstance(parseData);
                        dialog.a(t_2, "LiveShareDialogFragment");
                        f0_2.dismiss();
                    }
                } else {
                    thumbnailErrorView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.llPrivate:
                // if image is selected
                if (uploadedImageUrl.length() > 0) {
                    if (TextUtils.isEmpty(captionEdit.getText().toString())) {
                        captionEdit.setError(a(R.string.enter_your_caption));
                    } else {
                        try {
                            InputMethodManager imm = (InputMethodManager) r().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(f0_2.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                        }
                        // The gift picker opens only after the user confirms this notice with OK.
                        DialogHelper.showMessageWithOkListener(
                                n(),
                                a(R.string.before_private_follow_msg),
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
                if (b.i.f.a_2.a(r(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    // The grant result comes back under code 22, and that handler then opens the
                    // picker.
                    b.i.e.a_2.a(n(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            22);
                }
                break;
            default:
                break;
        }
    }
}
