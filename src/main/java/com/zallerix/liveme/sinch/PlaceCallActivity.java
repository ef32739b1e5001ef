/*
 * Lets the user pick a call package for the peer passed in the "data" extra, then asks the server
 * whether the user may spend that package's coins. onCreate builds a fixed grid of six packages
 * and, when the peer has an image, shows it as avatar and as a blurred backdrop. The call button
 * stays disabled until onSinchServiceReady. A tap posts users_id and amount to checkCallEligible
 * with a CallEligibilityCallback. startCall is static and takes the activity: it places the video
 * call through the bound service and opens CallScreenActivity with the call id, the peer, the
 * minutes and the coins.
 */
package com.zallerix.liveme.sinch;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.CallPackage;
import com.zallerix.liveme.model.ChatParseData;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.ApiClient;
import d.p.a.call.BaseSinchActivity;
import d.p.a.call.CallEligibilityCallback;
import d.p.a.call.CallPackageAdapter;
import app.ui.common.ImageOptions;

import app.network.ApiService;

import de.hdodenhof.circleimageview.CircleImageView;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaceCallActivity extends BaseSinchActivity implements View.OnClickListener, CallPackageAdapter.OnPackageSelectedListener {
    public CircleImageView avatarImage;
    public Button callButton;
    public ImageView backButton;
    public RecyclerView planList;
    public CallPackageAdapter adapter;
    public ImageView backgroundImage;
    public ChatParseData chatData;
    public BlurView blurView;

    /**
     * Values used when no package has been picked; onPackageSelected overwrites both. coin is sent
     * as the eligibility amount, and both go to the call screen.
     */
    public int coin = 50;
    public int callTime = 1;


    @Override
    public void onClick(View v) {
        // Two plain ifs rather than else-if; a view can match only one of them.
        if (v == callButton) {
            try {
                // progressDialog belongs to the base activity; nothing in this class dismisses it.
                progressDialog.show();
                JSONObject object = new JSONObject();
                object.put("users_id", getCallClientHelper().getUserId());
                // amount is the coin cost of the current selection, for example 50 before any
                // package is picked.
                object.put("amount", coin);
                ApiClient.getClient(this)
                        .create(ApiService.class)
                        .checkCallEligible(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                        .enqueue(new CallEligibilityCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_call);
        Intent intent = getIntent();
        if (intent != null) {
            // Peer data, used for the avatar and backdrop and as the callee in startCall.
            chatData = (ChatParseData) intent.getSerializableExtra("data");
        }
        avatarImage = findViewById(R.id.ivProfilePic);
        backgroundImage = findViewById(R.id.ivBgImage);
        callButton = findViewById(R.id.btnCall);
        backButton = findViewById(R.id.ivBack);
        planList = findViewById(R.id.recyclerView);
        blurView = findViewById(R.id.blurView);
        // Stays disabled until the Sinch service is bound, because startCall needs sinchBinder.
        callButton.setEnabled(false);
        callButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Six fixed packages. With a three-column grid they fill two full rows.
        ArrayList<CallPackage> packages = new ArrayList<>();
        packages.add(new CallPackage(1, 50));
        packages.add(new CallPackage(5, 210));
        packages.add(new CallPackage(15, 690));
        packages.add(new CallPackage(30, 1380));
        packages.add(new CallPackage(45, 2070));
        packages.add(new CallPackage(60, 2750));
        planList.setLayoutManager(new GridLayoutManager(this, 3));
        // The activity is passed both as context and as the listener that receives package
        // selections.
        adapter = new CallPackageAdapter(this, this, packages);
        planList.setAdapter(adapter);

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The avatar, backdrop and blur are set up only when the peer has an image.
        if (chatData.getImage() != null) {
            imageLoader.displayImage(chatData.getImage(), avatarImage, ImageOptions.profileImageOptions);
            imageLoader.displayImage(chatData.getImage(), backgroundImage, ImageOptions.profileImageOptions);

            // Blur radius passed to the blur view below.
            float radius = 22f;


            // The blur source is the window's content root. The window background clears each
            // frame before the content is blurred.
            View decorView = getWindow().getDecorView();

            ViewGroup rootView = decorView.findViewById(android.R.id.content);
            Drawable windowBackground = decorView.getBackground();

            // Replace the blur view's controller with one that blurs the window content
            // The blur view's existing controller is destroyed before being replaced, so only the
            // new one stays attached.
            blurView.setupWith(rootView).setFrameClearDrawable(windowBackground).setBlurAlgorithm(new RenderScriptBlur(this)).setBlurRadius(radius).setBlurAutoUpdate(true).setHasFixedTransformationMatrix(true);
        }
    }

    @Override
    public void onSinchServiceReady() {
        // Called once the binder is available, which makes the call button usable.
        callButton.setEnabled(true);
    }

    @Override
    public void onPackageSelected(int position, CallPackage callPackage) {
        // Stores the choice. onClick reads coin, and startCall reads both values.
        this.coin = callPackage.getCoin();
        this.callTime = callPackage.getTime();
    }

    /**
     * Does nothing if the service is not bound yet.
     */
    public static void startCall(PlaceCallActivity activity) {
        if (activity.sinchBinder != null) {
            // The callee id is the peer id, an underscore and the first word of the name. For
            // example, id 42 with name "first second" gives "42_first".
            String userName = activity.chatData.getUsersId() + "_" + activity.chatData.getName().split(" ")[0].replace(" ", "_");
            // Only the id of the new Call is kept; the call screen receives that id, not the Call
            // object.
            String callId = activity.sinchBinder.getService().sinchClient.getCallClient().callUserVideo(userName).getCallId();

            Intent callScreen = new Intent(activity, CallScreenActivity.class);
            callScreen.putExtra("CALL_ID", callId);
            callScreen.putExtra("data", activity.chatData);
            // The package's minutes and coins travel with the call so the call screen knows what
            // was bought.
            callScreen.putExtra("time", activity.callTime);
            callScreen.putExtra("coin", activity.coin);
            activity.startActivity(callScreen);
        }
    }
}
