/*
 * Chat screen with one peer. It loads the conversation from the server and, after the first
 * non-empty load, polls it every five seconds. Text, gift and image messages all go through
 * sendMessage with type "message", "gift" or "image". A gift is first charged through
 * sendGiftsToProfile, and sendGift then posts its image. Images follow permission, gallery pick
 * (code 52), compressAndUpload, ImageUploadActivity, and a returned URL sent as a message. The
 * call button checks audio and camera permission, then starts the Sinch client through the bound
 * service, or opens PlaceCallActivity once the client has started. The screen also registers as
 * the service's ClientStateListener and terminates the client in onDestroy.
 */
package com.zallerix.liveme.ui.chat;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sinch.android.rtc.SinchError;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.ChatMessageResponse;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.sinch.PlaceCallActivity;
import com.zallerix.liveme.sinch.SinchService;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import app.network.ApiClient;
import d.p.a.call.BaseSinchActivity;
import app.chat.ChatMessageAdapter;
import app.chat.SendGiftCallback;
import app.chat.SendMessageAckCallback;
import app.chat.SendMessageCallback;
import app.chat.SendMessageNotifyCallback;
import live.dialog.GiftDialogFragment;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;

import app.network.ApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseSinchActivity implements View.OnClickListener, GiftDialogFragment.OnGiftPickedListener, SinchService.ClientStateListener {

    public EditText messageInput;
    public ImageView backButton;
    public TextView titleView;
    public ImageView addButton;
    public CircleImageView avatarImage;
    public RecyclerView messageList;
    public ChatMessageAdapter messageAdapter;
    public ImageView giftButton;
    public ImageView imageButton;
    public ImageView callButton;
    public RelativeLayout toolBar;

    public LoadingDialog loadingDialog;
    public Timer refreshTimer;
    /**
     * Also works as the first-load flag: 0 means no adapter has been set and no polling timer runs
     * yet.
     */
    public int lastMessageCount = 0;
    /**
     * Page index sent with every fetch; this class keeps it at 0.
     */
    public int page = 0;

    public ChatParseData peerData;

    /**
     * Checked before a call. The same array is requested with code 1280 when any entry is missing.
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Read when request 51 returns, and saved in onSaveInstanceState.
     */
    public String imagePath = "";
    public String compressedPath = "";
    /**
     * Request code for ImageUploadActivity; its result carries the URL under "uploadedUrl".
     */
    public int imageRequestCode = 1131;

    @Override
    public void onFailed(SinchError error) {
        // Start failure reported by the service. The error is shown and the start dialog closed.
        Toast.makeText(this, error.toString(), Toast.LENGTH_LONG).show();
        loadingDialog.dismiss();
    }

    @Override
    public void onStarted() {
        // Closes the dialog requestPermissionsAndCall shows while the client starts.
        loadingDialog.dismiss();

    }


    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
        // Sends typed text. Empty input sends nothing.
        if (v == addButton) {
            String message = messageInput.getText().toString();
            if (message.length() > 0) {
                try {

                    loadingDialog.show();
                    JSONObject object = new JSONObject();
                    object.put("type", "message");
                    object.put("users_id", getCallClientHelper().getUserId());
                    object.put("chat_user_id", peerData.getUsersId());
                    object.put("message", message);


                    ApiClient.getClient(this)
                            .create(ApiService.class)
                            .sendMessage(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                            .enqueue(new SendMessageCallback(this));



                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The input is cleared right after enqueueing, before any reply, and also after a
                // JSON error.
                messageInput.setText("");
            }
        }
        // The title and the avatar both open the peer's profile.
        if (v == titleView || v == avatarImage) {
            Intent intent = new Intent(this, OtherUserProfileActivity.class);
            intent.putExtra("data", peerData);
            startActivity(intent);
        }
        if (v == giftButton) {
            new GiftDialogFragment(this, this).show(getSupportFragmentManager(), "GiftListDialogFragment");
        }

        if (v == imageButton) {
            // Request code 52 is handled in onRequestPermissionsResult, which calls pickImage on
            // grant.
            boolean isWritePermissionAllowed = ContextCompat.checkSelfPermission(App.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            if (!isWritePermissionAllowed) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 52);
            } else {
                pickImage();
            }
        }

        if (v==callButton){
            boolean isAllAllowed = true;
            // AND over all required permissions. A single denied permission makes the result
            // false.
            for (String permission : requiredPermissions) {
                isAllAllowed = isAllAllowed && ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
            }

            if (isAllAllowed) {
                requestPermissionsAndCall();
            } else {
                // Code 1280 goes to onRequestPermissionsResult, which continues the call flow only
                // if all are granted.
                ActivityCompat.requestPermissions(this, requiredPermissions, 1280);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        if (intent != null) {
            peerData = (ChatParseData) intent.getSerializableExtra("data");
        }
        loadingDialog = new LoadingDialog(this);
        imageButton = findViewById(R.id.ivImage);
        giftButton = findViewById(R.id.ivGift);
        backButton = findViewById(R.id.ivBack);
        addButton = findViewById(R.id.ivAdd);
        messageInput = findViewById(R.id.etMsg);
        titleView = findViewById(R.id.tvTitle);
        avatarImage = findViewById(R.id.ivProfilePic);
        messageList = findViewById(R.id.recyclerView);
        toolBar = findViewById(R.id.toolBar);
        callButton = findViewById(R.id.ivCall);
        // Reverse layout puts position 0 at the bottom, which is where scrollToPosition(0) below
        // moves the list.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        messageList.setLayoutManager(manager);

        backButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        messageInput.setOnClickListener(this);
        giftButton.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        titleView.setText(peerData.getName());
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (peerData.getImage() != null)
            imageLoader.displayImage(peerData.getImage(), avatarImage, ImageOptions.profileImageOptions);

        // The first load shows the dialog and reports errors; polling loads do not.
        loadMessages(true);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops the five-second polling.
        if (refreshTimer != null)
            refreshTimer.cancel();

        // Terminates the shared client and clears the field, so the next startClient builds a new
        // one.
        if (sinchBinder != null) {
            SinchService service = sinchBinder.getService();
            if (service.sinchClient != null) {
                service.sinchClient.terminate();
                service.sinchClient = null;
            }
        }

        finish();
    }

    @Override
    public void onPause() {
        // Closes the dialog so it does not stay over a paused screen.
        loadingDialog.dismiss();
        super.onPause();
    }

    /**
     * showProgress is true only for the first load. Polling passes false, which skips the dialog
     * and every error report.
     */
    public void loadMessages(boolean showProgress) {
        try {
            if (showProgress)
                loadingDialog.show();
            ApiClient.getClient(this)
                    .create(ApiService.class)
                    .getChatMessages(getCallClientHelper().getUserId(), peerData.getUsersId(), page)
                    .enqueue(new Callback<ChatMessageResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ChatMessageResponse> call, Response<ChatMessageResponse> response) {
                    // The dialog closes before the status is checked, for success and error alike.
                    if (showProgress)
                        loadingDialog.dismiss();

                    ChatMessageResponse body = response.body();
                    if (response.code() == 200) {
                        // An empty list changes nothing: no adapter is set, no timer starts, and
                        // lastMessageCount stays 0.
                        if (body.getData().size() > 0) {
                            // First non-empty load: creates the adapter, scrolls to the bottom,
                            // records the count and starts polling.
                            if (lastMessageCount == 0) {
                                messageAdapter = new ChatMessageAdapter(ChatActivity.this, body.getData(), getCallClientHelper().getUserId());
                                messageList.setAdapter(messageAdapter);
                                messageList.scrollToPosition(0);
                                lastMessageCount = body.getData().size();

                                // Poll for new messages after the first successful load
                                refreshTimer = new Timer();
                                // First poll after 1 s, then every 5 s, on the Timer's thread.
                                // loadMessages only enqueues the request from there.
                                refreshTimer.scheduleAtFixedRate(new TimerTask() {
                                    @Override
                                    public void run() {
                                        loadMessages(false);

                                    }
                                }, 1000, 5000);
                            } else {
                                // The old list is cleared, then the adapter's field is pointed at
                                // the new list.
                                messageAdapter.messages.clear();
                                messageAdapter.messages = body.getData();
                                messageAdapter.notifyDataSetChanged();
                                // Scrolls only when the count changed. For example, 10 to 11
                                // messages scrolls to the bottom, while 11 to 11 keeps the user's
                                // position.
                                if (lastMessageCount != body.getData().size()) {
                                    messageList.scrollToPosition(0);
                                    lastMessageCount = body.getData().size();
                                }
                            }


                        }
                    } else {
                        // A non-200 reply shows a dialog only on the first load. If the body is
                        // null, a generic string is shown.
                        if (showProgress)
                            DialogHelper.showMessageWithOkListener(ChatActivity.this, body != null ? body.getMessage() : getString(R.string.something_went_wrong), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ChatMessageResponse> call, Throwable throwable) {
                    // A network failure is silent during polling.
                    if (showProgress) {
                        loadingDialog.dismiss();
                        DialogHelper.showNetworkAwareError(ChatActivity.this, "ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Covers failures while building the request, so the first-load dialog does not stay
            // open.
            if (showProgress)
                loadingDialog.dismiss();
        }
    }

    @Override
    public void onGiftPicked(int pos, Gift gift) {
        try {
            loadingDialog.show();
            JSONObject object = new JSONObject();
            object.put("users_id", getCallClientHelper().getUserId());
            object.put("gifts_id", gift.getGiftsId());
            // The gift's own amount, sent with the sender and the peer as the receiver.
            object.put("amount", gift.getAmount());
            object.put("gifting_users_id", peerData.getUsersId());

            ApiClient.getClient(this)
                    .create(ApiService.class)
                    .sendGiftsToProfile(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                    .enqueue(new SendGiftCallback(this, gift));


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the gift's image URL into the chat as a message of type "gift", once the server has
     * accepted the gift.
     */
    public void sendGift(String giftImageUrl) {
        try {
            loadingDialog.show();
            JSONObject object = new JSONObject();
            object.put("type", "gift");
            object.put("users_id", getCallClientHelper().getUserId());
            object.put("chat_user_id", peerData.getUsersId());
            object.put("message", giftImageUrl);

            ApiClient.getClient(this)
                    .create(ApiService.class)
                    .sendMessage(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                    .enqueue(new SendMessageAckCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSinchServiceReady() {
        // Registers this screen for start outcomes each time the service is bound. It starts the
        // client if needed under the user id, an underscore and the name with spaces turned into
        // underscores. For example, id 7 and name "first second" give "7_first_second".
        sinchBinder.getService().listener = this;
        if (!sinchBinder.isClientStarted()) {
            String userName = getCallClientHelper().getUserId() + "_" + getCallClientHelper().getName().replace(" ", "_");
            sinchBinder.startClient(userName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request 51 compresses the file at imagePath.
        if (requestCode == 51 && resultCode == RESULT_OK) {
            compressAndUpload(new File(imagePath));
        }

        if (requestCode == 52 && resultCode == RESULT_OK) {
            try {
                // Request 52 is a gallery pick. The returned URI is resolved to a file path, and
                // any failure shows a toast instead.
                String path = ApiClient.getPath(App.context, intent.getData());
                compressAndUpload(new File(path));
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.unable_to_open), Toast.LENGTH_LONG).show();
            }
        }
        // Upload finished: the returned URL is sent as an "image" message with
        // SendMessageNotifyCallback.
        if (requestCode == imageRequestCode && resultCode == RESULT_OK) {
            if (intent != null) {
                String imageUrl = intent.getStringExtra("uploadedUrl");
                try {
                    loadingDialog.show();
                    JSONObject object = new JSONObject();
                    object.put("type", "image");
                    object.put("users_id", getCallClientHelper().getUserId());
                    object.put("chat_user_id", peerData.getUsersId());
                    object.put("message", imageUrl);


                    ApiClient.getClient(this)
                            .create(ApiService.class)
                            .sendMessage(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                            .enqueue(new SendMessageNotifyCallback(this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Stored under "profilePicturePath" so the path is kept in the saved state.
            if (imagePath != null) {
                outState.putString("profilePicturePath", imagePath);
            }
        } catch (Exception ex) {

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 51 only warns on denial, 52 opens the gallery on grant, and 1280 continues the call
        // flow when every permission is granted.
        switch (requestCode) {
            case 51:
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
                break;
            case 52:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
                break;
            case 1280:
                boolean areAllGranted = true;
                // With an empty grantResults the loop runs zero times and areAllGranted stays
                // true.
                for (int grantResult : grantResults) {
                    areAllGranted = areAllGranted && grantResult == PackageManager.PERMISSION_GRANTED;
                }
                if (areAllGranted){
                    requestPermissionsAndCall();
                }else {
                    Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Checks the storage permission again before opening the gallery.
     */
    public final void pickImage() {
        boolean isWritePermissionAllowed = ContextCompat.checkSelfPermission(App.context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        if (!isWritePermissionAllowed) {
            Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
        } else {
            Intent i = new Intent(Intent.ACTION_PICK);
            i.setType("image/*");
            // Uses 52, the same number as the permission request. The two arrive in different
            // callbacks, so they do not clash.
            startActivityForResult(i, 52);
        }
    }

    public final void requestPermissionsAndCall() {
        // Code 100 has no case in onRequestPermissionsResult, so its result is not acted on. The
        // rest of the method runs straight away.
        int REQUEST_CODE = 100;
        String[] mPermission = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};
        requestPermissions(mPermission, REQUEST_CODE);


        // If the client is not started, it is started and a dialog shown. onStarted only closes it,
        // so the call screen opens only on a later tap.
        // This screen takes the start outcome: another chat screen may have been the listener since.
        if (!sinchBinder.isClientStarted()) {
            sinchBinder.getService().listener = this;
            String userName = getCallClientHelper().getUserId() + "_" + getCallClientHelper().getName().replace(" ", "_");
            sinchBinder.startClient(userName);
            loadingDialog.show();
        } else {
            // The client has already started: open package selection for this peer.
            Intent intent = new Intent(this, PlaceCallActivity.class);
            intent.putExtra("data", peerData);
            startActivity(intent);
        }
    }


    public final void compressAndUpload(File file) {
        try {
            // A missing file returns quietly, with no message.
            if (!file.exists()) return;
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;


            // Output goes to a "compressed" folder in the external cache under the source's name.
            // For example, IMG_1.jpg becomes <cache>/compressed/IMG_1.jpg and replaces an earlier
            // copy with that name.
            String filePath = new File(getExternalCacheDir(), "compressed").getAbsolutePath();


            String fileName = file.getName();
            String resolvedFilePath = filePath + File.separator + fileName;
            File parentFile = new File(resolvedFilePath).getParentFile();
            // Creates the folder on first use.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(resolvedFilePath);
                // Decodes with 800 by 800 passed to decodeSampledBitmap, then writes JPEG at
                // quality 75 whatever the source format.
                ApiClient.decodeSampledBitmap(file, 800, 800).compress(format, 75, outStream);
            } finally {
                if (outStream != null) {
                    outStream.flush();
                    outStream.close();
                }
            }

            // The upload screen reads this path from the intent extra.
            compressedPath = new File(resolvedFilePath).getAbsolutePath();
            try {
                Intent intent = new Intent(this, ImageUploadActivity.class);
                intent.putExtra("compressedImagePath", compressedPath);
                startActivityForResult(intent, imageRequestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
