/*
 * Shows the signed-in user's own profile screen. It fetches the profile with Retrofit when the
 * view is built and again on each resume, fills text, counters and section visibility from the
 * reply, and routes taps on its rows to other activities, web pages or the name and bio dialogs. A
 * new profile picture comes either from the gallery (request 32) or from a camera capture into a
 * temp file (permission 21, then result 31). Both paths end in uploadProfileImage, driven by
 * profilePicturePath, which onSaveInstanceState and onActivityCreated carry across recreation.
 * hostActivity is set in onAttach and must exist before onCreateView, because dialogs, intents and
 * file paths use it.
 */
package app.profile.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.languages.LanguageActivity;
import com.zallerix.liveme.ui.level.UserLevelActivity;
import com.zallerix.liveme.ui.live_summery.LiveSummeryActivity;
import com.zallerix.liveme.ui.profile.AccountVerifyActivity;
import com.zallerix.liveme.ui.profile.AgencyProfileActivity;
import com.zallerix.liveme.ui.profile.CheckMyPostActivity;
import com.zallerix.liveme.ui.profile.FollowersAndFollowingsActivity;
import com.zallerix.liveme.ui.redeem.RedeemActivity;
import com.zallerix.liveme.ui.timeline.AddPostActivity;
import com.zallerix.liveme.ui.webview.PublicWebViewActivity;
import com.zallerix.liveme.utils.CustomProgressBar;
import com.zallerix.liveme.widgets.Toolbar;

import app.network.ApiService;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;
import app.ui.main.tabs.ProfileTab;

import app.network.ApiClient;
import common.util.NotificationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends ProfileTab, whose getCallClientHelper supplies the shared preferences and user id used
 * below. It handles taps from its own views and receives results from the name and bio edit
 * dialogs.
 */
public class ProfileFragment extends ProfileTab implements View.OnClickListener,UserNameEditDialog.OnNamesUpdatedListener,
                                            BioEditDialog.OnBioUpdatedListener {

    /**
     * Captured from getActivity() in onCreateView. It is separate from hostActivity, which
     * onAttach sets.
     */
    public Activity hostActivityRef;

    /**
     * Hidden while a profile request is pending and shown only after a 200 reply; progressBar is
     * toggled opposite to it.
     */
    public ScrollView contentScrollView;
    public CustomProgressBar progressBar;

    /**
     * Shrinks while the content scrolls down and extends when it scrolls up, driven by the scroll
     * listener added in onCreateView.
     */
    public ExtendedFloatingActionButton addPostButton;

    public ImageView profileImageView;

    public TextView nameText, emailText,followingsCountText,followersCountText,
            bioText,countryText,userIdText,goldCoinCountText, emeraldsCountText, facebookText, instagramText,youtubeText;

    public ImageView nameEditButton,bioEditButton;

    /**
     * Each of these rows sends its taps to onClick. redeemCoinContainer, accountVerifyContainer,
     * verifyContainer and agencyDetailsContainer also change visibility with each profile reply.
     */
    public RelativeLayout enoughCoinContainer,checkFollowingsContainer,checkFollowersContainer,profileImageContainer,
                        redeemCoinContainer,aboutUsContainer,faqContainer,
                        privacyContainer,shareContainer,termsContainer, myPostContainer, levelUpContainer,
                        languageContainer,accountVerifyContainer,liveSummeryContainer,agencyDetailsContainer,verifyContainer;

    /**
     * Reflects the NotificationState preference, which setupNotificationSwitch reads and writes.
     */
    public SwitchCompat notificationSwitch;

    /**
     * profilePicturePath names an image waiting to be uploaded and is cleared once the upload is
     * enqueued. firstName, lastName and bio hold the last loaded or edited values, which are
     * passed to the edit dialogs.
     */
    public String profilePicturePath = "",emeraldsText = "", firstName,lastName,bio;
    public Activity hostActivity;
    /**
     * Null until the first successful profile load; handed to the redeem screen.
     */
    public String paymentEmail = null;

    /**
     * Both are 0 until a profile arrives. A value of 1 marks the account as verified or as an
     * agent, and that choice decides which rows are visible.
     */
    public int verifiedStatus = 0,agentStatus =0;

    /**
     * Created in onCreateView and shown when an image upload starts; this class dismisses it only
     * if starting the upload throws.
     */
    public LoadingDialog loadingDialog;

    /**
     * Shows the name and bio edit dialogs; set to this fragment's child manager in onCreateView.
     */
    public FragmentManager fragmentManager;

    /**
     * Runs after onCreateView each time the screen returns, so the switch and profile are
     * refreshed again; on first display both onCreateView and onResume send a profile request.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupNotificationSwitch();
        loadProfile();
    }


    /**
     * Checks the storage permission again because it is also reached from the permission result;
     * without the permission only a message appears. The pick result comes back to
     * onActivityResult with request code 32.
     */
    public final void pickImageFromGallery() {
        if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogHelper.showOkMessage(hostActivity, getString(R.string.need_necessary_permissions));
        } else {
            Intent mediaChooser = new Intent(Intent.ACTION_PICK);
            mediaChooser.setType("image/*");
            startActivityForResult(mediaChooser, 32);
        }
    }



    /**
     * The content stays hidden behind the progress bar until a response with HTTP 200 arrives.
     * Only exactly 200 counts, not other 2xx codes. Any other code or a transport failure shows an
     * error dialog, unless the fragment has left its screen, and leaves the view in its loading
     * state.
     */
    public final void loadProfile() {
        // Returns to the loading state first, so content from an earlier load stays hidden while
        // this request is in flight.
        contentScrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        ApiService apiService = ApiClient.getClient(getActivity()).create(ApiService.class);
        // The request is keyed by the user id stored in SessionPrefs. Retrofit delivers callbacks
        // on the main thread on Android, so the views can be set directly.
        Call<UserProfileResponse> userProfileCall = apiService
                .getUserProfile(new SessionPrefs(getActivity()).getUserId());
        userProfileCall.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                if (response.raw().code() == 200) {
                    contentScrollView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    UserProfile userProfile = response.body().getData();
                    nameText.setText(userProfile.getFname() + " " + userProfile.getLname());
                    bioText.setText(userProfile.getBio());
                    // Cached so the name and bio dialogs open with the values just loaded.
                    firstName = userProfile.getFname(); lastName=userProfile.getLname();bio = userProfile.getBio();
                    emailText.setText(userProfile.getEmail());
                    goldCoinCountText.setText(String.valueOf(userProfile.getCoins()));
                    emeraldsCountText.setText(String.valueOf(userProfile.getEmeralds()));
                    followersCountText.setText("" + userProfile.getFollowers());
                    followingsCountText.setText("" + userProfile.getFollowing());
                    // Kept as text so the redeem screen receives the count as it is displayed.
                    emeraldsText = String.valueOf(userProfile.getEmeralds());
                    paymentEmail = userProfile.getPaymentEmail();
                    // Parsed to ints for the comparisons with 1 below. A verified value that is
                    // not a whole number makes Integer.valueOf throw.
                    verifiedStatus = Integer.valueOf(userProfile.getVerified());
                    agentStatus =Integer.valueOf(userProfile.getIsAgent());

                    if (userProfile.getUserLevel() != null) {
                        // commit writes synchronously. The level is stored only when present, so
                        // an absent level keeps whatever value was stored before.
                        getCallClientHelper().getPrefs().edit().putString("level", String.valueOf(userProfile.getUserLevel())).commit();
                    }
                    getCallClientHelper().getPrefs().edit().putString("Verified", userProfile.getVerified()).commit();

                    // A user whose profile carries an agent id does not get the redeem row.
                    if (userProfile.getAgentsId() != null) {
                        redeemCoinContainer.setVisibility(View.GONE);
                    } else {
                        redeemCoinContainer.setVisibility(View.VISIBLE);
                    }
                    // Exactly one of the two verify rows is visible: 1 shows verifyContainer, and
                    // any other value shows the verify action.
                    if (verifiedStatus==1){
                        accountVerifyContainer.setVisibility(View.GONE);
                        verifyContainer.setVisibility(View.VISIBLE);
                    }else {
                        accountVerifyContainer.setVisibility(View.VISIBLE);
                        verifyContainer.setVisibility(View.GONE);
                    }
                    if (agentStatus ==1){
                        agencyDetailsContainer.setVisibility(View.VISIBLE);
                    }else {
                        agencyDetailsContainer.setVisibility(View.GONE);
                    }



                    try {
                        // A null image URL throws here and is caught, which leaves the current
                        // picture; an empty URL is skipped.
                        if (userProfile.getProfileImage().length() > 0)
                            ImageLoader.getInstance().displayImage(userProfile.getProfileImage(), profileImageView, ImageOptions.profileImageOptions);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The else pairs with the latitude test only. A missing or zero latitude hides
                    // the country text, while a nonzero latitude with a missing or zero longitude
                    // skips the lookup and leaves the text visible as it was; for example, lat
                    // 23.8 with lon 0 does neither.
                    if (userProfile.getLat() != null && userProfile.getLat() != 0){
                        if (userProfile.getLon() != null && userProfile.getLon() != 0) {
                            // The lookup may wait on the network, so it runs off the main thread;
                            // the country text is set back on the main thread.
                            new Thread(() -> {
                                List<Address> addresses;
                                try {
                                    Geocoder geocoder;
                                    geocoder = new Geocoder(hostActivity, Locale.getDefault());
                                    // Asks for at most one address; getFromLocation throws
                                    // IOException when the lookup service cannot be reached.
                                    addresses = geocoder.getFromLocation(userProfile.getLat(), userProfile.getLon(), 1);
                                    if (addresses == null || addresses.isEmpty()) {
                                        // Ends the lookup and leaves the country text as it is.
                                        return;
                                    }
                                    String country = "";
                                    try {
                                        country = addresses.get(0).getCountryName();
                                        // getString needs the fragment to be attached. If it has
                                        // left by the time the lookup returns, the exception is
                                        // caught and the text stays unchanged.
                                        String text = String.format(getString(R.string.country_text), country);
                                        countryText.post(() -> countryText.setText(text));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } catch (IOException ioException) {
                                    //Catch network or other IO problems
                                    ioException.printStackTrace();
                                }
                            }).start();
                        }
                    }else {
                        countryText.setVisibility(View.GONE);
                    }

                }
                else if (isAdded()) {
                    // No retry is offered here; the next onResume is what sends a new request.
                    DialogHelper.showNetworkAwareError(hostActivity, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                // A fragment its screen has left shows no error.
                if (!isAdded()) {
                    return;
                }
                DialogHelper.showNetworkAwareError(hostActivity, getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
        });
    }

    /**
     * Does nothing unless profilePicturePath names a regular file that is not empty (a cancelled
     * capture leaves an empty one). The local file is shown at once as a preview, then the
     * compressed copy is uploaded in the background and the path is cleared, so that a recreation
     * does not upload it again.
     */
    public final void uploadProfileImage() {
        // When no image is pending, the path names no regular file and the method returns without
        // doing anything.
        File imageFile = new File(profilePicturePath);
        if (imageFile.isFile() && imageFile.length() > 0) {
            try {
                // Displays the uncompressed file through a file URI, so the user sees the new
                // picture before the upload finishes.
                ImageLoader.getInstance().displayImage("file://" + imageFile.getAbsolutePath(), profileImageView, ImageOptions.profileImageOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                loadingDialog.show();
                ApiService apiService = ApiClient.getClient(getActivity()).create(ApiService.class);
                // compressImage returns the original file on any failure, so the upload still goes
                // ahead with the full-size image.
                File image = compressImage(new File(profilePicturePath));
                // Sent as a multipart part named file, carrying the compressed file's name, which
                // equals the source file's name.
                MultipartBody.Part part = MultipartBody.Part.createFormData("file", image.getName(),
                        RequestBody.create(MediaType.parse("image/*"), image));
                // ImageUploadCallback receives this fragment so it can act on the reply.
                apiService.uploadImage(part).enqueue(new ImageUploadCallback(this));
                // Cleared only after the upload is enqueued. If anything before this throws, the
                // path stays set and the next onActivityCreated tries again.
                profilePicturePath = "";
            } catch (Exception e) {
                e.printStackTrace();
                loadingDialog.dismiss();
            }
        }
    }

    public final void setupNotificationSwitch() {
        // The flag lives in its own named preferences file and defaults to true, so notifications
        // start enabled.
        SharedPreferences preferences = getActivity().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
        if (preferences.getBoolean("NotificationState", true)) {
            notificationSwitch.setChecked(true);
        } else {
            notificationSwitch.setChecked(false);
        }
        // Each call replaces the listener. Because onResume calls this again, the setChecked above
        // runs while the earlier listener is still attached, and it may write the same state back.
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // commit persists the flag before NotificationHelper is updated, so a later
                    // read of the preference sees the new state.
                    getActivity().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE).edit().putBoolean("NotificationState", isChecked).commit();
                    NotificationHelper.setEnabled(isChecked);
                } else {
                    getActivity().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE).edit().putBoolean("NotificationState", isChecked).commit();
                    NotificationHelper.setEnabled(isChecked);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the parent attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        progressBar = view.findViewById(R.id.customProgressBar);
        contentScrollView = view.findViewById(R.id.layoutContent);
        profileImageView = view.findViewById(R.id.profileImage);
        followingsCountText = view.findViewById(R.id.tvFollowingsCount);
        followersCountText = view.findViewById(R.id.tvFollowersCount);
        emailText = view.findViewById(R.id.tvEmail);
        nameText = view.findViewById(R.id.tvName);
        bioText = view.findViewById(R.id.tvBio);
        countryText = view.findViewById(R.id.tvCountry);
        userIdText = view.findViewById(R.id.tvUserId);
        nameEditButton = view.findViewById(R.id.ivNameEdit);
        bioEditButton = view.findViewById(R.id.ivBioEdit);
        goldCoinCountText = view.findViewById(R.id.tvGoldCoinCount);
        emeraldsCountText  = view.findViewById(R.id.tvEmeraldsCoinCount);
        enoughCoinContainer = view.findViewById(R.id.enoughCoinContainer);
        notificationSwitch = view.findViewById(R.id.switchNotifications);
        checkFollowersContainer = view.findViewById(R.id.checkFollowersContainer);
        checkFollowingsContainer = view.findViewById(R.id.checkFollowingsContainer);
        profileImageContainer = view.findViewById(R.id.profileImageContainer);
        redeemCoinContainer = view.findViewById(R.id.redeemCoinContainer);
        faqContainer = view.findViewById(R.id.FAQContainer);
        privacyContainer = view.findViewById(R.id.privacyContainer);
        aboutUsContainer = view.findViewById(R.id.aboutUsContainer);
        languageContainer = view.findViewById(R.id.languageContainer);
        termsContainer = view.findViewById(R.id.termsContainer);
        shareContainer = view.findViewById(R.id.shareContainer);
        myPostContainer = view.findViewById(R.id.myPostContainer);
        levelUpContainer = view.findViewById(R.id.levelUpContainer);
        accountVerifyContainer = view.findViewById(R.id.accountVerifyContainer);
        liveSummeryContainer = view.findViewById(R.id.liveSummeryContainer);
        agencyDetailsContainer = view.findViewById(R.id.agencyDetailsContainer);
        addPostButton = view.findViewById(R.id.addPost);
        facebookText = view.findViewById(R.id.tvFB);
        instagramText = view.findViewById(R.id.tvInsta);
        youtubeText = view.findViewById(R.id.tvYoutube);
        verifyContainer = view.findViewById(R.id.rlVerify);


        // Every registered view sends its taps to onClick, which dispatches on the view id.
        facebookText.setOnClickListener(this);
        instagramText.setOnClickListener(this);
        youtubeText.setOnClickListener(this);


        myPostContainer.setOnClickListener(this);
        levelUpContainer.setOnClickListener(this);
        addPostButton.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
        termsContainer.setOnClickListener(this);
        faqContainer.setOnClickListener(this);
        privacyContainer.setOnClickListener(this);
        aboutUsContainer.setOnClickListener(this);
        redeemCoinContainer.setOnClickListener(this);
        profileImageContainer.setOnClickListener(this);
        checkFollowersContainer.setOnClickListener(this);
        checkFollowingsContainer.setOnClickListener(this);
        enoughCoinContainer.setOnClickListener(this);
        languageContainer.setOnClickListener(this);
        nameEditButton.setOnClickListener(this);
        bioEditButton.setOnClickListener(this);
        accountVerifyContainer.setOnClickListener(this);
        liveSummeryContainer.setOnClickListener(this);
        agencyDetailsContainer.setOnClickListener(this);
        hostActivityRef = getActivity();
        fragmentManager = getChildFragmentManager();
        // Uses hostActivity from onAttach, which the lifecycle runs before onCreateView.
        loadingDialog = new LoadingDialog(hostActivity);
        // The shown id is a fixed prefix followed by the stored user id.
        userIdText.setText("ID:MBLIVE_10" + new SessionPrefs(hostActivity).getUserId());
        setupNotificationSwitch();
        loadProfile();
        try {
            View toolBar = view.findViewById(R.id.toolBar);
            // The share callback is set only when the toolbar view is this package's Toolbar
            // widget; instanceof already rejects null.
            if (toolBar != null && toolBar instanceof Toolbar) {
                ((Toolbar) toolBar).setOnShareClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProfileFragment.this.shareLiveLink();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // lastScrollY lives inside the listener, so direction is measured between consecutive
        // scroll events. Moving from 0 to 120 shrinks the button, moving from 120 to 80 extends
        // it, and an unchanged value leaves it alone.
        contentScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int lastScrollY = 0;
            @Override
            public void onScrollChanged() {

                int y = contentScrollView.getScrollY();

                if (y > lastScrollY) {
                    //down scroll
                    Log.e("scroll","down scroll"+y);
                    addPostButton.shrink();
                } else if (y < lastScrollY) {
                    //up scroll
                    Log.e("scroll","up scroll"+y);
                    addPostButton.extend();

                }
                lastScrollY = y;
            }});
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Only the pending picture path is saved, so a chosen capture file survives recreation
            // of the activity; any exception here is ignored.
            if (profilePicturePath != null) {
                outState.putString("profilePicturePath", profilePicturePath);

            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The cases must match the views registered in onCreateView; an id with no case does
        // nothing.
        switch (v.getId()) {
            case R.id.enoughCoinContainer:
                startActivity(new Intent(hostActivity, CoinBundleActivity.class));
                break;
            case R.id.checkFollowingsContainer:
                intent = new Intent(hostActivity, FollowersAndFollowingsActivity.class);
                intent.putExtra("type", "Followings");
                startActivity(intent);
                break;
            case R.id.checkFollowersContainer:
                intent = new Intent(hostActivity, FollowersAndFollowingsActivity.class);
                intent.putExtra("type", "Followers");
                startActivity(intent);
                break;
            case R.id.profileImageContainer:
                // Without storage permission, the request goes out with code 22, and
                // onRequestPermissionsResult opens the gallery if it is granted.
                if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 22);
                    break;
                } else {
                    pickImageFromGallery();
                }
                break;
            case R.id.redeemCoinContainer:
                intent = new Intent(hostActivity, RedeemActivity.class);
                // Both extras come from the last successful profile load; before one, count is
                // empty and payment_email is null.
                intent.putExtra("count", emeraldsText);
                intent.putExtra("payment_email", paymentEmail);
                startActivity(intent);
                break;

            case R.id.FAQContainer:
                intent = new Intent(hostActivity, PublicWebViewActivity.class);
                intent.putExtra("type","FAQ");
                startActivity(intent);
                break;
            case R.id.aboutUsContainer:
                intent = new Intent(hostActivity, PublicWebViewActivity.class);
                intent.putExtra("type","ABOUTUS");
                startActivity(intent);
                break;
            case R.id.privacyContainer:
                intent = new Intent(hostActivity, PublicWebViewActivity.class);
                intent.putExtra("type","PRIVACY");
                startActivity(intent);
                break;
            case R.id.termsContainer:
                intent = new Intent(hostActivity, PublicWebViewActivity.class);
                intent.putExtra("type","TERMS");
                startActivity(intent);
                break;
            case R.id.myPostContainer:
                intent = new Intent(hostActivity, CheckMyPostActivity.class);
                startActivity(intent);
                break;
            case R.id.levelUpContainer:
                intent = new Intent(hostActivity,UserLevelActivity.class);
                // verifiedStatus is still 0 if no profile has loaded yet.
                intent.putExtra("status",verifiedStatus);
                startActivity(intent);
                break;
            case R.id.shareContainer:
                // The shared text is the app's share message followed by a store listing address
                // built from this package name.
                String shareBodyText = "\nhttps://play.google.com/store/apps/details?id="+hostActivity.getPackageName();
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getActivity().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_app_msg)+ shareBodyText);
                // Started through the host activity inside a chooser titled Share, so the user
                // picks the target app.
                hostActivity.startActivity(Intent.createChooser(intent, "Share"));
                break;
            case R.id.languageContainer:
                startActivity(new Intent(hostActivity, LanguageActivity.class));
                break;
            case R.id.ivNameEdit:
                UserNameEditDialog userNameEditDialog = new UserNameEditDialog();
                Bundle bundle = new Bundle();
                bundle.putString("fname",firstName);
                bundle.putString("lname",lastName);
                userNameEditDialog.setArguments(bundle);
                // The dialog reports back through a static listener field, so that field must be
                // set before show. The arguments carry the cached names, which are null before the
                // first load.
                UserNameEditDialog.sNameListener = ProfileFragment.this;
                userNameEditDialog.show(fragmentManager, "UserNameEditFragment");
                break;
            case R.id.ivBioEdit:
                BioEditDialog bioEditDialog = new BioEditDialog();
                Bundle bio = new Bundle();
                bio.putString("bio",this.bio);
                bioEditDialog.setArguments(bio);
                // As with the name dialog, the static listener is set before show, and the
                // argument is the cached bio.
                BioEditDialog.sBioListener = ProfileFragment.this;
                bioEditDialog.show(fragmentManager, "BioEditFragment");
                break;
            case R.id.accountVerifyContainer:
                Intent i = new Intent(hostActivity, AccountVerifyActivity.class);
                i.putExtra("status",verifiedStatus);
                startActivity(i);
                break;
            case R.id.liveSummeryContainer:
                Intent summery = new Intent(hostActivity,LiveSummeryActivity.class);
                // This user id comes from getCallClientHelper, not from SessionPrefs.
                summery.putExtra("user_id", getCallClientHelper().getUserId());
                startActivity(summery);
                break;
            case R.id.agencyDetailsContainer:
                Intent details = new Intent(hostActivity,AgencyProfileActivity.class);
                startActivity(details);
                break;
            case R.id.addPost:
            Intent post = new Intent(hostActivity,AddPostActivity.class);
            startActivity(post);
            break;
            case R.id.tvFB:
                String facebookUrl = "https://www.facebook.com/exampleapp";
                try {
                    // getPackageInfo throws when the app is not installed, and the catch then
                    // falls back to the web page.
                    hostActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
                } catch (Exception e) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)); //normal web url
                }
                startActivity(intent);
                break;
            case R.id.tvInsta:
                String insta = "exampleapp";
                Uri uri = Uri.parse("http://instagram.com/_u/" + insta);
                Intent instaIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the app's package makes startActivity throw
                // ActivityNotFoundException when that app is missing, which triggers the browser
                // fallback.
                instaIntent.setPackage("com.instagram.android");
                try {
                    startActivity(instaIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/" + insta)));
                }
                break;
            case R.id.tvYoutube:
                // A plain view intent with no fallback; whichever app handles the address opens
                // it.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 22 comes from the profile image tap and leads to the gallery; code 21 leads to the
        // camera.
        switch (requestCode) {
            case 22:
                // An empty grantResults array means the request was cancelled, and it is treated
                // as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImageFromGallery();
                } else {
                    Toast.makeText(hostActivity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
                break;
            case 21:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Both camera and storage permissions must be held before the capture starts;
                    // otherwise a denial toast ends the flow.
                    if (ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(hostActivity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                        return;
                    }
                    try {
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // Creates an empty file in the app's own pictures directory, named JPEG_
                        // plus the current date and time to the second plus a random suffix. The
                        // file stays empty if the capture is cancelled, and uploadProfileImage
                        // skips empty files.
                        File imageFile = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_",
                                ".jpg", hostActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                        // Stored before the camera launches because the result intent carries no
                        // path; onSaveInstanceState keeps it if the activity is recreated in the
                        // meantime.
                        profilePicturePath = imageFile.getAbsolutePath();
                        // The camera app writes through a content URI from the FileProvider whose
                        // authority is the package name plus .provider, so that authority must
                        // match the provider the manifest declares.
                        Uri photoFile = FileProvider.getUriForFile(hostActivity, hostActivity.getPackageName() + ".provider", imageFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFile);
                        takePictureIntent.putExtra("return-data", false);
                        startActivityForResult(takePictureIntent, 31);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(hostActivity, getString(R.string.unable_start_camera), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(hostActivity, getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Decodes the source through ApiClient.decodeSampledBitmap with 600 by 600 as the requested
     * size, then writes a JPEG at quality 80 into a compressed folder of the external cache,
     * keeping the source file name. A missing source or any exception returns the original file
     * instead, so callers always get a File back.
     */
    public final File compressImage(File imageFile){
        try {
            if (imageFile.exists()) {
                Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                String compressedDir = new File(this.hostActivity.getExternalCacheDir(), "compressed").getAbsolutePath();
                // A later picture with the same name overwrites the earlier compressed copy.
                String filePath = compressedDir + File.separator + imageFile.getName();
                File compressedImage  = new File(filePath);
                File file = new File(filePath).getParentFile();
                if (!file.exists()) {
                    file.mkdirs();
                }
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(filePath);
                    Bitmap result = ApiClient.decodeSampledBitmap(imageFile, 600, 600);
                    result.compress(compressFormat, 80, fos);
                } finally {
                    if (fos != null) {
                        fos.flush();
                        fos.close();
                    }
                }
                return compressedImage;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera wrote to the path chosen before launch, so nothing is read from data.
        if (requestCode == 31 && resultCode == Activity.RESULT_OK) {
            uploadProfileImage();
        }
        if (requestCode == 32 && resultCode == Activity.RESULT_OK) {
            try {
                // A null intent, or a URI that ApiClient.getPath cannot turn into a path, throws,
                // and the user sees the unable-to-open message.
                String imagePath = ApiClient.getPath(hostActivity, data.getData());
                File imageFile = new File(imagePath);
                profilePicturePath = imageFile.getAbsolutePath();
                uploadProfileImage();
            } catch (Exception e) {
                DialogHelper.showOkMessage(hostActivity, getString(R.string.unable_to_open));
            }
        }
    }

    /**
     * Called by UserNameEditDialog through its static listener. It updates the cached names, so a
     * reopened dialog starts from them, and refreshes the label without reloading the profile.
     */
    @Override
    public void onNamesUpdated(String fname, String lname) {
        firstName = fname;lastName = lname;
        nameText.setText(fname+" "+lname);
    }

    /**
     * Called by BioEditDialog through its static listener. It keeps the cached bio in step with
     * the label, so the next edit starts from the new text.
     */
    @Override
    public void onBioUpdated(String bio) {
        this.bio = bio;
        bioText.setText(bio);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity stays null if the fragment is attached to a context that is not an
        // Activity.
        if(context instanceof Activity){
            this.hostActivity =(Activity) context;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // On first creation the bundle is null; the call then throws, and the empty catch
            // leaves the path unchanged.
            if (savedInstanceState.containsKey("profilePicturePath")) {
                profilePicturePath = savedInstanceState.getString("profilePicturePath");
            }
        } catch (Exception e) {
        }
        // Called on every activity creation. It uploads only when the kept path points to a file
        // not uploaded yet, for example a capture finished just before recreation.
        uploadProfileImage();
    }

    /**
     * Sends the user id with type profile as a JSON body, and ShareLinkCallback receives this
     * fragment to handle the reply. If building or enqueueing the request throws, the progress bar
     * is hidden again and a short toast appears.
     */
    private void shareLiveLink() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            JSONObject requestJson = new JSONObject();
            requestJson.put("id", new SessionPrefs(this.hostActivity).getUserId());
            requestJson.put("type","profile");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
            ApiService apiService = ApiClient.getClient(this.getActivity()).create(ApiService.class)  ;
            apiService.createLiveShareLink(requestBody).enqueue(new ShareLinkCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            this.progressBar.setVisibility(View.GONE);
            Toast.makeText(this.hostActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

}
