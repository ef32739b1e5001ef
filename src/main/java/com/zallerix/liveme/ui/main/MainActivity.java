/*
 * Runs the app's main screen: five bottom-bar image buttons swap fragments into
 * R.id.fragmentHolder, and onCreate also replays a stored live share link and decides from
 * preferences whether to show the login reward, offer and location dialogs. Dismissing the login
 * reward dialog starts a five-view showcase tutorial, which onShowcaseViewDidHide chains using
 * showcaseStep. The location path runs from LocationDialog confirmation to a permission check
 * under request code 52, then to requestLocationUpdates, which takes one fix and passes it to
 * uploadLocation for the server. The live path runs from the live button through guest and
 * verification checks to checkLivePermissions (request code 16) and then StartLiveDialog, while
 * onResume refetches gifts each time the screen returns.
 */
package com.zallerix.liveme.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.model.ShareLinkLiveData;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.live.LiveActivity;
import com.zallerix.liveme.ui.profile.AccountVerifyActivity;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import app.network.ApiClient;
import app.ui.base.BaseActivity2;
import app.chat.ChatListFragment;
import app.live.users.LiveUserHomeFragment;
import live.dialog.StartLiveDialog;
import app.dialogs.HomeFragment;
import app.dialogs.LocationDialog;
import app.dialogs.ProductListTypeToken;
import app.dialogs.LocationUpdateCallback;
import app.dialogs.GiftsCallback;
import app.dialogs.OfferDialog;
import app.dialogs.RewardsDialog;
import app.profile.dialog.AccountVerifyDialogFragment;
import app.timeline.TimeLineFragment;
import app.ui.common.SessionPrefs;
import app.network.ApiService;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity2 implements OnShowcaseEventListener , View.OnClickListener, RewardsDialog.RewardsDialogListener ,LocationDialog.LocationDialogListener, AccountVerifyDialogFragment.VerifyDialogListener, OfferDialog.OfferDialogListener {

    /**
     * The five bottom-bar buttons; onClick compares the tapped view against each of them by
     * reference to pick a tab.
     */
    public ImageView ivHome, ivSearch, liveButton, ivChat, ivProfile;
    /**
     * Microphone and camera, checked one by one in checkLivePermissions and requested together
     * under code 16 when either is missing.
     */
    public String permissions[] = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    /**
     * Handed to StartLiveDialog; checkLivePermissions sets it to 1 before every check, so the
     * dialog shown from either permission path gets that value.
     */
    public int liveType;
    /**
     * Cached after the first showHomeFragment call, so later home taps reuse the same HomeFragment
     * instance.
     */
    public HomeFragment homeFragment;
    public int selectedTabId = 0;
    /**
     * Armed by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is true finishes the activity.
     */
    public boolean exitPending = false;
    public ShowcaseView showcaseView;
    /**
     * Which tutorial view onShowcaseViewDidHide builds next; starts at 1, rises by one per hidden
     * showcase, and at 5 matches no branch, so the chain stops.
     */
    public int showcaseStep = 1;
    /**
     * Bottom-left placement for the showcase end button, filled in at the end of onCreate and
     * applied only to the chat and profile steps.
     */
    public RelativeLayout.LayoutParams buttonLayoutParams;

    /**
     * Prepares the window and language, wires the tab buttons and shows home, then runs startup
     * checks in this order: stored share link, login reward, offer on every fifth launch, location
     * prompt; the dialogs are all queued on the same fragment manager.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);

        // Fails at once with NullPointerException if the application instance is not available,
        // before any ApiClient call below.
        Objects.requireNonNull(App.getInstance());
        // An empty stored language falls back to the "en" locale; otherwise the stored language is
        // applied again.
        if (ApiClient.getLanguage().isEmpty()) {
            ApiClient.setLocale(this, "en");
        } else {
            ApiClient.setLocale(this, ApiClient.getLanguage());
        }

        // lay the content out behind the status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        ivHome = findViewById(R.id.ivHome);
        ivSearch = findViewById(R.id.ivSearch);
        liveButton = findViewById(R.id.ivLive);
        ivChat = findViewById(R.id.ivChat);
        ivProfile = findViewById(R.id.ivProfile);


        ivHome.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        ivProfile.setOnClickListener(this);


        showHomeFragment();


        // A missing key yields "", which the length check below skips, so a launch without a
        // pending link does nothing here.
        SharedPreferences liveShareLinkResponse = getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
        String response = liveShareLinkResponse.getString("LiveShareLinkResponse","");

        // Values that equal "null" in any case, or are empty, are skipped; anything else is parsed
        // by Gson into ShareLinkLiveData.
        if(!response.equalsIgnoreCase("null")){
            if(response.length() > 0){

                Gson gson = new Gson();

                ShareLinkLiveData shareLinkLiveData = gson.fromJson(response,ShareLinkLiveData.class);

                // Live type 2 replaces the holder with the live-user list built with argument 1,
                // in place of the home fragment just shown; any other type joins the stream
                // directly through LiveActivity.
                if(shareLinkLiveData.getLiveType() ==2){
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    LiveUserHomeFragment fragment = new LiveUserHomeFragment(1);
                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    ft.replace(R.id.fragmentHolder, fragment);
                    ft.commit();
                }else {

                    Intent i = new Intent(MainActivity.this, LiveActivity.class);

                    LiveParseData liveParseData = new LiveParseData();

                    liveParseData.setLiveUserId(shareLinkLiveData.getLid());
                    liveParseData.setUsersId(shareLinkLiveData.getUsersId());
                    // The link carries only ids, channel and type, so caption, image and amount
                    // are sent as empty strings.
                    liveParseData.setCaption("");
                    liveParseData.setLiveType(shareLinkLiveData.getLiveType());
                    liveParseData.setChannel(shareLinkLiveData.getUid());
                    liveParseData.setRole(2);
                    liveParseData.setImage("");
                    liveParseData.setAmount("");
                    i.putExtra("data", liveParseData);
                    startActivity(i);

                }
                // The stored link is cleared after one use, so the next launch does not open the
                // same stream again.
                SharedPreferences preferences = getSharedPreferences("com.zallerix.orderdetails.utils",Context.MODE_PRIVATE);
                preferences.edit().putString("LiveShareLinkResponse","").commit();
            }
        }
        // A stored "login-reward" shows the reward dialog once; the flag is then overwritten with
        // "no-reward" so later launches skip it, and closing the dialog calls onRewardDismissed.
        String rewardType = getCallClientHelper().getPrefs().getString("ReceiveReward","");
        if(rewardType.equals("login-reward")){
            RewardsDialog dialog = new RewardsDialog(MainActivity.this,this);
            dialog.message = getString(R.string.reward);
            dialog.rewardType = "login-reward";
            dialog.show(getSupportFragmentManager(),"DailyRewardDialogFragment");
            getCallClientHelper().saveReceiveReward("no-reward");
        }

        //offer Dialog
        int popUpCount = getCallClientHelper().getPrefs().getInt("OfferPopUpCount", 0);
        popUpCount++;

        getCallClientHelper().getPrefs().edit().putInt("OfferPopUpCount",popUpCount).commit();

        if(popUpCount % 5 == 0){
            List<Products> productsList = new ArrayList<>();

            Gson gson = new Gson();
            // Only the first product with type 1 in the cached coin bundle list is offered, and
            // the break stops after one dialog; with no type-1 product no offer appears.
            productsList = gson.fromJson(new SessionPrefs(MainActivity.this).getCoinBundleList(), new ProductListTypeToken(this).getType());

            for (Products products : productsList){

                if(products.getType() == 1){
                    OfferDialog dialog = new OfferDialog(MainActivity.this,MainActivity.this,products);
                    dialog.show(getSupportFragmentManager(),"OfferDialogFragment");
                    break;
                }
            }
        }

        //*******Location Dialog****//
        SharedPreferences preferences = getSharedPreferences("com.zallerix.orderdetails.utils",Context.MODE_PRIVATE);
        // Defaults to true, so the location dialog appears on every launch until "LocationState"
        // is stored as false.
        boolean locationState = preferences.getBoolean("LocationState", true);
        if(locationState){
            LocationDialog locationDialog = new LocationDialog(MainActivity.this,this);
            locationDialog.show(getSupportFragmentManager(),"LocationDialogFragment");
        }

        //tutorial resource
        buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // Converts 12dp to pixels for the margin, e.g. a density of 3.0 gives 36 px on every side.
        float scale = getResources().getDisplayMetrics().density;
        int margin = (int) (12 * scale);
        buttonLayoutParams.setMargins(margin, margin, margin, margin);

        getCallClientHelper().setPendingData("");
    }

    /**
     * Returns to the home tab: every back-stack entry is popped first so back does not reveal an
     * older fragment, and any exception there is swallowed so the replace still runs. Enter
     * animation 0 makes home appear without a slide-in, while the other three animations match the
     * other tabs.
     */
    public void showHomeFragment(){
        try {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                // pop the whole back stack
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }catch (Exception ignored){}
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        ft.setCustomAnimations(0, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.replace(R.id.fragmentHolder, homeFragment);
        ft.commit();
    }

    @Override
    public void onShowcaseViewTouchBlocked(MotionEvent x1) {
    }

    /**
     * Continues the tutorial that onRewardDismissed starts on the home button: each hidden view
     * builds the next one on search, live, chat and then profile, and advances showcaseStep. Each
     * new view registers this activity as its listener, which is what brings control back here
     * when it hides; after the profile view, step 5 builds nothing.
     */
    @Override
    public void onShowcaseViewDidHide(ShowcaseView hiddenView) {
        if(showcaseStep ==1){
            ShowcaseView.Builder stepShowcase = new ShowcaseView.Builder(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            stepShowcase.setContentTitle(getString(R.string.live_show));
            stepShowcase.setContentText(getString(R.string.watch_your_favourite_live_shows));
            stepShowcase.setTarget(new ViewTarget(R.id.ivSearch, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, contentView, false);
            // replaceEndButton needs a Button, so any other root in the inflated layout stops the
            // tutorial with an exception.
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            stepShowcase.replaceEndButton((Button) endButton);
            stepShowcase.withHoloShowcase();
            stepShowcase.setShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            showcaseView = stepShowcase.build();
            showcaseStep = 2;
        }else if(showcaseStep ==2){

            ShowcaseView.Builder stepShowcase = new ShowcaseView.Builder(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            stepShowcase.setContentTitle(getString(R.string.go_live));
            stepShowcase.setContentText(getString(R.string.start_live_now));
            stepShowcase.setTarget(new ViewTarget(R.id.ivLive, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, contentView, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            stepShowcase.replaceEndButton((Button) endButton);
            stepShowcase.withHoloShowcase();
            stepShowcase.setShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            showcaseView = stepShowcase.build();
            showcaseStep = 3;
                    
        }else if(showcaseStep ==3){
            
            ShowcaseView.Builder stepShowcase = new ShowcaseView.Builder(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            stepShowcase.setContentTitle(getString(R.string.chat));
            stepShowcase.setContentText(getString(R.string.start_private_chat));
            stepShowcase.setTarget(new ViewTarget(R.id.ivChat, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, contentView, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            stepShowcase.replaceEndButton((Button) endButton);
            stepShowcase.withHoloShowcase();
            stepShowcase.setShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            showcaseView = stepShowcase.build();
            // From the chat step on, the end button moves to the bottom-left position built in
            // onCreate.
            showcaseView.setButtonPosition(buttonLayoutParams);
            showcaseStep = 4;

        }else if(showcaseStep ==4){
            
            ShowcaseView.Builder stepShowcase = new ShowcaseView.Builder(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            stepShowcase.setContentTitle(getString(R.string.profile));
            stepShowcase.setContentText(getString(R.string.see_your_profile));
            stepShowcase.setTarget(new ViewTarget(R.id.ivProfile, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, contentView, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            stepShowcase.replaceEndButton((Button) endButton);
            stepShowcase.withHoloShowcase();
            stepShowcase.setShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            showcaseView = stepShowcase.build();
            showcaseView.setButtonPosition(buttonLayoutParams);
            showcaseStep = 5;

        }
    }

    @Override
    public void onShowcaseViewHide(ShowcaseView shownView) {}

    @Override
    public void onShowcaseViewShow(ShowcaseView shownView) {}

    /**
     * Double-back-to-exit: the first press shows a centred toast and arms exitPending, and a
     * second press within 2 seconds finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast toast = Toast.makeText(this, getString(R.string.click_back), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            // The no-argument Handler uses the looper of the calling thread, here the main thread,
            // so the reset runs on the UI thread.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            exitPending = false;
                        }
                    },
                    2000);
        }
    }

    /**
     * Runs when the reward dialog closes; only for the login reward and only while "CouchMark" is
     * false does it show the first (home) showcase. Storing CouchMark true afterwards keeps the
     * tutorial from starting again on later rewards.
     */
    @Override
    public void onRewardDismissed(String rewardType) {
        if (rewardType.equalsIgnoreCase("login-reward") && !getCallClientHelper().getPrefs().getBoolean("CouchMark",false)) {
            ShowcaseView.Builder tutorialShowcase = new ShowcaseView.Builder(this);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            tutorialShowcase.setContentTitle(getString(R.string.home));
            tutorialShowcase.setContentText(getString(R.string.infor_coin_leaderboard_bundles));
            tutorialShowcase.setTarget(new ViewTarget(R.id.ivHome, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, contentView, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            tutorialShowcase.replaceEndButton((Button) endButton);
            tutorialShowcase.withHoloShowcase();
            tutorialShowcase.setShowcaseEventListener(this);
            tutorialShowcase.setStyle(R.style.CustomShowcaseTheme2);
            showcaseView = tutorialShowcase.build();

            getCallClientHelper().getPrefs().edit().putBoolean("CouchMark",true).commit();
        }
    }

    /**
     * Opens the verification screen with the user's current verification status passed as an int
     * extra.
     */
    @Override
    public void onVerifyClicked() {
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        // getVerified() must hold an integer string here, because Integer.parseInt throws on
        // anything else.
        intent.putExtra("status",Integer.parseInt(getCallClientHelper().getVerified()));
        startActivity(intent);
    }

    /**
     * Opens the coin bundle screen for the product id reported by the offer dialog.
     */
    @Override
    public void onProductSelected(String item) {
        Intent intent = new Intent(MainActivity.this, CoinBundleActivity.class);
        intent.putExtra("productId", item);
        startActivity(intent);
    }

    /**
     * Runs after the user accepts the location dialog. Fine location is requested under code 52
     * only when neither fine nor coarse is granted; if either is granted, updates start at once
     * with it.
     */
    @Override
    public void onLocationConfirmed() {

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            if(!(ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 52);
            } else {
                // Only approximate location is granted; updates start with it.
                requestLocationUpdates();
            }
        }else{
            requestLocationUpdates();
        }
    }

    /**
     * The gift list is fetched on every resume, not only the first, and GiftsCallback handles the
     * response.
     */
    @Override
    public void onResume() {
        super.onResume();

        ApiClient.getClient(this)
                .create(ApiService.class)
                .getGifts()
                .enqueue(new GiftsCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // Hands a fragment's own request (the start dialog's storage request) back to it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);

        // Code 16 comes from checkLivePermissions, which requests microphone and camera together,
        // so both must be granted.
        if (requestCode == 16) {
            // A cancelled request answers empty results, which grant nothing.
            boolean hasPermission = grantResult.length > 0;
            // The loop stops at the first denial, so hasPermission ends true only when every
            // result is granted.
            for (int result : grantResult) {
                hasPermission = result == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) break;
            }

            if (hasPermission) {
                // Showing a dialog can throw IllegalStateException once the activity state is
                // saved; it is caught and logged so the result callback does not crash.
                try {
                    showStartLiveDialog();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();

        }


        // Code 52 comes from onLocationConfirmed, which asks for a single permission, so only the
        // first result is checked. A cancelled request has no result and counts as a denial.
        if (requestCode == 52) {

            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            }else{
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                SessionPrefs sessionPrefs = new SessionPrefs(MainActivity.this);
                sessionPrefs.saveLocationState(true);
            }
        }
    }

    /**
     * Asks the fused provider for high-accuracy updates every 10 s (fastest 3 s), delivered on the
     * main looper. The callback removes itself on its first result, so each call uploads at most
     * one fix; without either location permission nothing is requested.
     */
    public final void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000L);
        mLocationRequest.setFastestInterval(3000L);

        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            final FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(this);
            LocationCallback mLocationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // unregister this callback before handling the result
                    client.removeLocationUpdates(this);
                    if (locationResult != null && locationResult.getLocations().size() > 0) {
                        // The last location in a batch is the newest, so only that one is
                        // uploaded.
                        int lastIndex = locationResult.getLocations().size() - 1;
                        double lat = locationResult.getLocations().get(lastIndex).getLatitude();
                        double lng = locationResult.getLocations().get(lastIndex).getLongitude();
                        uploadLocation(MainActivity.this,lat,lng);
                    }
                }
            };
            client.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
        }
    }

    /**
     * Sends users_id, lat and lon as a JSON body to editLocation when "LocationState" is true, its
     * default; otherwise it only saves location state false through SessionPrefs.
     * LocationUpdateCallback receives the server's answer.
     */
    public static void uploadLocation(final MainActivity mainActivity, double mLatitude, double mLongitude) {
        SharedPreferences preferences = mainActivity.getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
        boolean locationState = preferences.getBoolean("LocationState", true);
        if(locationState){
            try {
                JSONObject postDataParams = new JSONObject();
                SessionPrefs sessionPrefs = new SessionPrefs(mainActivity);
                postDataParams.put("users_id", sessionPrefs.getUserId());
                postDataParams.put("lat",mLatitude);
                postDataParams.put("lon",mLongitude);


                ApiClient.getClient(mainActivity)
                        .create(ApiService.class)
                        .editLocation(
                                RequestBody.create(MediaType.parse("application/json"),postDataParams.toString()))

                        .enqueue(new LocationUpdateCallback(mainActivity));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            SessionPrefs sessionPrefs = new SessionPrefs(mainActivity);
            sessionPrefs.saveLocationState(false);
        }
    }


    @Override
    public void onLiveClicked() {
        checkLivePermissions();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets liveType to 1 and checks microphone and camera in turn; with both granted the start
     * dialog shows at once, otherwise both are requested under code 16 and
     * onRequestPermissionsResult continues the flow.
     */
    public final void checkLivePermissions() {
        liveType = 1;
        boolean hasPermission = true;
        for (String perm : permissions) {
            hasPermission = ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) break;
        }

        if (hasPermission)
            showStartLiveDialog();
        else ActivityCompat.requestPermissions(this, permissions, 16);

    }

    public final void showStartLiveDialog() {
        // Passes the stored "uid", empty if never saved, together with liveType.
        StartLiveDialog dialog = new StartLiveDialog(getCallClientHelper().getPrefs().getString("uid", ""), liveType);
        dialog.show(getSupportFragmentManager(), "StartLiveDialogFragment");
    }


    @Override
    public void onClick(View v) {
        // Taps on the view whose id equals selectedTabId are ignored. With the default of 0, this
        // applies only to a view whose id is 0.
        if (v.getId() == selectedTabId) return;
        // Each tab test is a separate if, but a view equals at most one button. Home and search
        // open for every user; live, chat and profile show the login prompt to guest users.
        if (v == ivHome) {
            showHomeFragment();

        }
        if (v == ivSearch) {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction ft = fm.beginTransaction();

            // The search tab uses the no-argument constructor, unlike the share-link path in
            // onCreate, which passes 1.
            LiveUserHomeFragment fragment = new LiveUserHomeFragment();
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.fragmentHolder, fragment);
            ft.commit();

        }
        if (v == liveButton) {

            if(getCallClientHelper().getLoginType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                // Non-guest users whose verified value is not "1" see the verification dialog; its
                // listener is set through a static field so onVerifyClicked reaches this activity.
                if (!getCallClientHelper().getVerified().equalsIgnoreCase("1")) {
                    AccountVerifyDialogFragment dialog = new AccountVerifyDialogFragment();
                    AccountVerifyDialogFragment.listener = this;
                    dialog.show(getSupportFragmentManager(), "AccountVerifyDialogFragment");
                }else{
                    checkLivePermissions();
                }

            }
        }
        if (v == ivChat) {
            if(getCallClientHelper().getLoginType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                // Each chat tap builds a new ChatListFragment and replaces the holder with slide
                // animations, without adding to the back stack.
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();

                ChatListFragment fragment = new ChatListFragment();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                ft.replace(R.id.fragmentHolder, fragment);
                ft.commit();
            }
        }
        if (v == ivProfile) {
            if(getCallClientHelper().getLoginType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                FragmentManager fm = getSupportFragmentManager();

                FragmentTransaction ft = fm.beginTransaction();

                // Each profile tap builds a new TimeLineFragment in the same holder, with the same
                // animations and no back-stack entry.
                TimeLineFragment fragment = new TimeLineFragment();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                ft.replace(R.id.fragmentHolder, fragment);
                ft.commit();
            }
        }
    }
}
