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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import b.l.a.k_2;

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

import d.f.a.a.e_2;
import d.f.a.a.r;
import d.f.a.a.s;
import d.g.a.c.d.n.k.a2;
import d.g.a.c.d.n.k.k1;
import d.g.a.c.d.n.k.l1;
import d.g.a.c.d.n.k.r1;
import d.g.a.c.d.n.k.y1;
import d.g.a.c.g.i.t;
import d.g.a.c.h.d_2;
import app.network.ApiClient;
import app.ui.base.BaseActivity;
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

public class MainActivity extends BaseActivity implements e_2 , View.OnClickListener, RewardsDialog.RewardsDialogListener ,LocationDialog.LocationDialogListener, AccountVerifyDialogFragment.VerifyDialogListener, OfferDialog.OfferDialogListener {

    public ImageView homeButton, searchButton, liveButton, chatButton, profileButton;
    public String permissions[] = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    public int liveType;
    public HomeFragment homeFragment;
    public int disabledViewId = 0;
    public boolean exitPending = false;
    public r showcaseView;
    public int showcaseStep = 1;
    public RelativeLayout.LayoutParams buttonLayoutParams;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.clearFlags(67108864);

        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(Integer.MIN_VALUE);

        // finally change the color
        window.setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_main);

        Objects.requireNonNull(App.getInstance());
        // An empty stored language falls back to "en".
        if (ApiClient.getLanguage().isEmpty()) {
            ApiClient.setLocale(this, "en");
        } else {
            ApiClient.setLocale(this, ApiClient.getLanguage());
        }

        // lay the content out behind the status bar
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);


        homeButton = findViewById(R.id.ivHome);
        searchButton = findViewById(R.id.ivSearch);
        liveButton = findViewById(R.id.ivLive);
        chatButton = findViewById(R.id.ivChat);
        profileButton = findViewById(R.id.ivProfile);


        homeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        chatButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);


        showHomeFragment();


        // A pending share-link payload is stored as JSON under LiveShareLinkResponse. Both an
        // empty string and the text "null", in any letter case, mean there is nothing to open.
        SharedPreferences liveShareLinkResponse = getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE);
        String response = liveShareLinkResponse.getString("LiveShareLinkResponse","");

        if(!response.equalsIgnoreCase("null")){
            if(response.length() > 0){

                Gson gson = new Gson();

                ShareLinkLiveData shareLinkLiveData = gson.fromJson(response,ShareLinkLiveData.class);

                // For liveType 2 the live user list is opened. Any other type opens LiveActivity
                // directly, with the link's lid as the live user id and its uid as the channel.
                if(shareLinkLiveData.getLiveType() ==2){
                    k_2 fm = (k_2) o();
                    b.l.a.s ft = new b.l.a.a_2(fm);
                    LiveUserHomeFragment fragment = new LiveUserHomeFragment(1);
                    ft.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                    ft.a(R.id.fragmentHolder, fragment);
                    ft.a();
                }else {

                    Intent i = new Intent(MainActivity.this, LiveActivity.class);

                    LiveParseData liveParseData = new LiveParseData();

                    liveParseData.setLiveUserId(shareLinkLiveData.getLid());
                    liveParseData.setUsersId(shareLinkLiveData.getUsersId());
                    liveParseData.setCaption("");
                    liveParseData.setLiveType(shareLinkLiveData.getLiveType());
                    liveParseData.setChannel(shareLinkLiveData.getUid());
                    liveParseData.setRole(2);
                    liveParseData.setImage("");
                    liveParseData.setAmount("");
                    i.putExtra("data", liveParseData);
                    startActivity(i);

                }
                // The key is cleared after use, so the same link is not opened again on the next
                // onCreate.
                SharedPreferences preferences = getSharedPreferences("com.zallerix.orderdetails.utils",Context.MODE_PRIVATE);
                preferences.edit().putString("LiveShareLinkResponse","").commit();
            }
        }
        // The login reward is shown once. The stored value is then replaced with "no-reward", so a
        // later onCreate skips it.
        String rewardType = getSessionManager().getPrefs().getString("ReceiveReward","");
        if(rewardType.equals("login-reward")){
            RewardsDialog dialog = new RewardsDialog(MainActivity.this,this);
            dialog.message = getString(R.string.reward);
            dialog.rewardType = "login-reward";
            dialog.a(o(),"DailyRewardDialogFragment");
            getSessionManager().setReceiveReward("no-reward");
        }

        //offer Dialog
        int popUpCount = getSessionManager().getPrefs().getInt("OfferPopUpCount", 0);
        popUpCount++;

        getSessionManager().getPrefs().edit().putInt("OfferPopUpCount",popUpCount).commit();

        if(popUpCount % 5 == 0){
            List<Products> productsList = new ArrayList<>();

            Gson gson = new Gson();
            productsList = gson.fromJson(new SessionPrefs(MainActivity.this).getProductsJson(), new ProductListTypeToken(this).getType());

            for (Products products : productsList){

                if(products.getType() == 1){
                    OfferDialog dialog = new OfferDialog(MainActivity.this,MainActivity.this,products);
                    dialog.a(o(),"OfferDialogFragment");
                    break;
                }
            }
        }

        //*******Location Dialog****//
        SharedPreferences preferences = getSharedPreferences("com.zallerix.orderdetails.utils",Context.MODE_PRIVATE);
        // The location prompt is shown unless LocationState has been stored as false. A missing
        // key counts as true.
        boolean locationState = preferences.getBoolean("LocationState", true);
        if(locationState){
            LocationDialog locationDialog = new LocationDialog(MainActivity.this,this);
            locationDialog.a(o(),"LocationDialogFragment");
        }

        //tutorial resource
        buttonLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

        // The 12 is scaled by screen density. For example, density 2.0 gives a margin of 24 px on
        // every side.
        float scale = getResources().getDisplayMetrics().density;
        int margin = ((Float) (12 * scale)).intValue();
        buttonLayoutParams.setMargins(margin, margin, margin, margin);

        // Pending data is cleared to an empty string on every onCreate.
        getSessionManager().setPendingData("");
    }

    public void showHomeFragment(){
        // Exceptions while clearing are ignored, so the home screen is still shown.
        try {
            if (o().a() > 0) {
                k_2 fm = (k_2) o();
                // pop the whole back stack
                fm.a(fm.new i_2(null, -1, 1), false);
            }
        }catch (Exception ignored){}
        k_2 fm = (k_2) o();

        b.l.a.s ft = new b.l.a.a_2(fm);

        // One HomeFragment instance is kept and reused on every return to home.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        ft.a(0, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        ft.a(R.id.fragmentHolder, homeFragment);
        ft.a();
    }

    @Override
    public void a(MotionEvent x1) {
    }

    /**
     * Each call builds the next tutorial step and advances showcaseStep by one: 1 targets
     * ivSearch, 2 ivLive, 3 ivChat and 4 ivProfile. Every step registers this activity as its
     * listener, so the chain continues one step per call. At 5 no branch matches and the sequence
     * stops.
     */
    @Override
    public void b(r hiddenView) {
        if(showcaseStep ==1){
            r stepShowcase = new r(this, false);
            stepShowcase.setTarget(d.f.a.a.u.a_2.a);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            stepShowcase.setContentTitle(getString(R.string.live_show));
            stepShowcase.setContentText(getString(R.string.watch_your_favourite_live_shows));
            stepShowcase.setTarget(new d.f.a.a.u.b_2(R.id.ivSearch, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, stepShowcase, false);
            // The inflated layout must have a Button at its root. Any other root throws here
            // before the step is shown.
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            r.a(stepShowcase, (Button) endButton);
            r.a(stepShowcase, new s(getResources(), getTheme()));
            stepShowcase.setOnShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            r.a(stepShowcase, contentView, childCount);
            showcaseView = stepShowcase;
            showcaseStep = 2;
        }else if(showcaseStep ==2){

            r stepShowcase = new r(this, false);
            stepShowcase.setTarget(d.f.a.a.u.a_2.a);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            stepShowcase.setContentTitle(getString(R.string.go_live));
            stepShowcase.setContentText(getString(R.string.start_live_now));
            stepShowcase.setTarget(new d.f.a.a.u.b_2(R.id.ivLive, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, stepShowcase, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            r.a(stepShowcase, (Button) endButton);
            r.a(stepShowcase, new s(getResources(), getTheme()));
            stepShowcase.setOnShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            r.a(stepShowcase, contentView, childCount);
            showcaseView = stepShowcase;
            showcaseStep = 3;
                    
        }else if(showcaseStep ==3){
            
            r stepShowcase = new r(this, false);
            stepShowcase.setTarget(d.f.a.a.u.a_2.a);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            stepShowcase.setContentTitle(getString(R.string.chat));
            stepShowcase.setContentText(getString(R.string.start_private_chat));
            stepShowcase.setTarget(new d.f.a.a.u.b_2(R.id.ivChat, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, stepShowcase, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            r.a(stepShowcase, (Button) endButton);
            r.a(stepShowcase, new s(getResources(), getTheme()));
            stepShowcase.setOnShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            r.a(stepShowcase, contentView, childCount);
            showcaseView = stepShowcase;
            // Only the chat and profile steps move their button, using the bottom-left layout
            // prepared in onCreate.
            showcaseView.setButtonPosition(buttonLayoutParams);
            showcaseStep = 4;

        }else if(showcaseStep ==4){
            
            r stepShowcase = new r(this, false);
            stepShowcase.setTarget(d.f.a.a.u.a_2.a);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            stepShowcase.setContentTitle(getString(R.string.profile));
            stepShowcase.setContentText(getString(R.string.see_your_profile));
            stepShowcase.setTarget(new d.f.a.a.u.b_2(R.id.ivProfile, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, stepShowcase, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            r.a(stepShowcase, (Button) endButton);
            r.a(stepShowcase, new s(getResources(), getTheme()));
            stepShowcase.setOnShowcaseEventListener(this);
            stepShowcase.setStyle(R.style.CustomShowcaseTheme2);
            r.a(stepShowcase, contentView, childCount);
            showcaseView = stepShowcase;
            showcaseView.setButtonPosition(buttonLayoutParams);
            showcaseStep = 5;

        }
    }

    @Override
    public void a(r shownView) {}

    @Override
    public void c(r shownView) {}

    @Override
    public void onBackPressed() {
        // A second back press within 2000 ms finishes the activity. Otherwise the delayed task
        // clears exitPending and the next press starts over.
        if (exitPending) {
            finish();
        } else {
            exitPending = true;
            Toast toast = Toast.makeText(this, getString(R.string.click_back), Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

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
     * The tutorial starts only after the login reward dialog closes, and only while CouchMark is
     * false. CouchMark is written as true right after the first step is built, so the tutorial
     * runs at most once per stored preferences.
     */
    @Override
    public void onRewardDismissed(String rewardType) {
        if (rewardType.equalsIgnoreCase("login-reward") && !getSessionManager().getPrefs().getBoolean("CouchMark",false)) {
            r tutorialShowcase = new r(this, false);
            tutorialShowcase.setTarget(d.f.a.a.u.a_2.a);
            ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
            int childCount = contentView.getChildCount();
            tutorialShowcase.setContentTitle(getString(R.string.home));
            tutorialShowcase.setContentText(getString(R.string.infor_coin_leaderboard_bundles));
            tutorialShowcase.setTarget(new d.f.a.a.u.b_2(R.id.ivHome, this));
            View endButton = LayoutInflater.from(this).inflate(R.layout.btn_round_background, tutorialShowcase, false);
            if (!(endButton instanceof Button)) {
                throw new IllegalArgumentException("Attempted to replace showcase button with a layout which isn't a button");
            }
            r.a(tutorialShowcase, (Button) endButton);
            r.a(tutorialShowcase, new s(getResources(), getTheme()));
            tutorialShowcase.setOnShowcaseEventListener(this);
            tutorialShowcase.setStyle(R.style.CustomShowcaseTheme2);
            r.a(tutorialShowcase, contentView, childCount);

            showcaseView = tutorialShowcase;
            getSessionManager().getPrefs().edit().putBoolean("CouchMark",true).commit();
        }
    }

    @Override
    public void onVerifyClicked() {
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        // getVerifyStatus() must hold an integer string here, because Integer.parseInt throws on
        // anything else.
        intent.putExtra("status",Integer.parseInt(getSessionManager().getVerifyStatus()));
        startActivity(intent);
    }

    @Override
    public void onProductSelected(String item) {
        Intent intent = new Intent(MainActivity.this, CoinBundleActivity.class);
        intent.putExtra("productId", item);
        startActivity(intent);
    }

    @Override
    public void onLocationConfirmed() {

        // The request uses code 52, which onRequestPermissionsResult matches to start location
        // updates. Updates start at once when fine location is already granted.
        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)) {

            if(!(b.i.f.a_2.a(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || b.i.f.a_2.a(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)){
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 52);
            }
        }else{
            requestLocationUpdates();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The gift list is requested on every resume, including the first one right after
        // onCreate.
        ApiClient.getRetrofit(this)
                .create(ApiService.class)
                .getGifts()
                .a(new GiftsCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {

        // Code 16 comes from checkLivePermissions. The start dialog opens only if every entry in
        // the result is granted, and the loop stops at the first denial.
        if (requestCode == 16) {
            boolean hasPermission = true;
            for (int result : grantResult) {
                hasPermission = result == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) break;
            }

            if (hasPermission) {
                // An IllegalStateException from showing the dialog at this point is logged instead
                // of crashing the activity.
                try {
                    showStartLiveDialog();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            } else
                Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();

        }


        // Code 52 comes from onLocationConfirmed, which asks for a single permission, so only the
        // first result is checked.
        if (requestCode == 52) {

            if (grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            }else{
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                SessionPrefs sessionPrefs = new SessionPrefs(MainActivity.this);
                sessionPrefs.saveLocationState(true);
            }
        }
    }

    public final void requestLocationUpdates() {
        LocationRequest mLocationRequest = new LocationRequest();
        LocationRequest.a(10000L);
        mLocationRequest.d_5 = 10000L;
        // While f is false, e is derived from the 10000 ms value as 10000 / 6.0, about 1666. The
        // lines after this then set f and overwrite e with 3000 in either case.
        if (!mLocationRequest.f) {
            mLocationRequest.e = (long) (10000L / 6.0);
        }
        LocationRequest.a(3000L);
        mLocationRequest.f = true;
        mLocationRequest.e = 3000L;

        mLocationRequest.c(100);

        if (b.i.f.a_2.a(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || b.i.f.a_2.a(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            d.g.a.c.h.a_2 client = d_2.a(this);
            d.g.a.c.h.b_2 mLocationCallback = new d.g.a.c.h.b_2() {
                @Override
                public void a(LocationResult locationResult) {
                    // unregister this callback before handling the result
                    d.g.a.c.d.n.d_2 api = d_2.a(MainActivity.this);
                    String listenerType = d.g.a.c.h.b_2.class.getSimpleName();
                    b.i.l.f_2.b(this, "Listener must not be null");
                    b.i.l.f_2.b((Object) listenerType, (Object) "Listener type must not be null");
                    b.i.l.f_2.a(listenerType, (Object) "Listener type must not be empty");
                    d.g.a.c.d.n.k.i_2.a_2 listenerKey = new d.g.a.c.d.n.k.i_2.a_2<>(this, listenerType);
                    b.i.l.f_2.b(listenerKey, "Listener key cannot be null.");
                    d.g.a.c.d.n.k.e_2 apiManager = api.h;
                    d.g.a.c.l.i_2 taskSource = new d.g.a.c.l.i_2<>();
                    a2 unregisterCall = new a2(listenerKey, taskSource);
                    Handler handler = apiManager.o;
                    handler.sendMessage(handler.obtainMessage(13, new k1(unregisterCall, apiManager.j.get(), api)));
                    taskSource.a.a(new r1());
                    // The newest fix is the last entry in the list. A null or empty result uploads
                    // nothing.
                    if (locationResult != null && locationResult.c.size() > 0) {
                        int lastIndex = locationResult.c.size() - 1;
                        double lat = locationResult.c.get(lastIndex).getLatitude();
                        double lng = locationResult.c.get(lastIndex).getLongitude();
                        uploadLocation(MainActivity.this,lat,lng);
                    }
                }
            };
            Looper mainLooper = Looper.getMainLooper();
            t internalRequest = t.a(mLocationRequest);
            if (mainLooper == null) {
                mainLooper = d.g.a.c.d.s.e_2.c();
            }
            String listenerType = d.g.a.c.h.b_2.class.getSimpleName();
            b.i.l.f_2.b(mLocationCallback, "Listener must not be null");
            b.i.l.f_2.b(mainLooper, "Looper must not be null");
            b.i.l.f_2.b((Object) listenerType, (Object) "Listener type must not be null");
            d.g.a.c.d.n.k.i_2 listenerHolder = new d.g.a.c.d.n.k.i_2<>(mainLooper, mLocationCallback, listenerType);
            d.g.a.c.d.n.k.k_2 registerMethod = new d.g.a.c.h.m_2(listenerHolder, internalRequest, listenerHolder);
            d.g.a.c.d.n.k.o unregisterMethod = new d.g.a.c.h.n_2(client, listenerHolder.c);
            b.i.l.f_2.b(registerMethod);
            b.i.l.f_2.b(unregisterMethod);
            b.i.l.f_2.b(registerMethod.a.c, "Listener has already been released.");
            b.i.l.f_2.b(unregisterMethod.a, "Listener has already been released.");
            // Registration and unregistration have to be built from the same holder. Otherwise
            // this check throws with the message given.
            b.i.l.f_2.a(registerMethod.a.c.equals(unregisterMethod.a),
                    "Listener registration and unregistration methods must be constructed with the same ListenerHolder.");
            d.g.a.c.d.n.k.e_2 apiManager = client.h;
            d.g.a.c.l.i_2<Void> taskSource = new d.g.a.c.l.i_2<>();
            y1 registerCall = new y1(new l1(registerMethod, unregisterMethod), taskSource);
            Handler handler = apiManager.o;
            handler.sendMessage(handler.obtainMessage(8, new k1(registerCall, apiManager.j.get(), client)));
        }
    }

    /**
     * The LocationState preference is read again at upload time, so a change made after the
     * request was started still decides whether anything is sent. The body looks like {"users_id":
     * "...", "lat": 12.97, "lon": 77.59} and is sent as application/json. A JSONException is only
     * logged.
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


                ApiClient.getRetrofit(mainActivity)
                        .create(ApiService.class)
                        .editLocation(
                                RequestBody.create(MediaType.parse("application/json"),postDataParams.toString()))

                        .a(new LocationUpdateCallback(mainActivity));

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
     * liveType is fixed to 1 before the dialog is built. Both RECORD_AUDIO and CAMERA must be
     * granted. Otherwise both are requested under code 16, and onRequestPermissionsResult opens
     * the dialog once they are granted.
     */
    public final void checkLivePermissions() {
        liveType = 1;
        boolean hasPermission = true;
        for (String perm : permissions) {
            hasPermission = b.i.f.a_2.a(this, perm) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) break;
        }

        if (hasPermission)
            showStartLiveDialog();
        else b.i.e.a_2.a(this, permissions, 16);

    }

    public final void showStartLiveDialog() {
        // The uid preference falls back to an empty string when it is missing.
        StartLiveDialog dialog = new StartLiveDialog(getSessionManager().getPrefs().getString("uid", ""), liveType);
        dialog.a(o(), "StartLiveDialogFragment");
    }


    @Override
    public void onClick(View v) {
        // Taps on the view whose id equals disabledViewId are ignored. With the default of 0, this
        // applies only to a view whose id is 0.
        if (v.getId() == disabledViewId) return;
        if (v == homeButton) {
            showHomeFragment();

        }
        if (v == searchButton) {
            k_2 fm = (k_2) o();

            b.l.a.s ft = new b.l.a.a_2(fm);

            LiveUserHomeFragment fragment = new LiveUserHomeFragment();
            ft.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            ft.a(R.id.fragmentHolder, fragment);
            ft.a();

        }
        if (v == liveButton) {

            // Guests get the login prompt for live, chat and profile. Home and search stay open to
            // them.
            if(getSessionManager().getUserType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                // Going live needs verify status "1". Any other value opens the verification
                // dialog, whose callback comes back to onVerifyClicked through the static listener
                // set here.
                if (!getSessionManager().getVerifyStatus().equalsIgnoreCase("1")) {
                    AccountVerifyDialogFragment dialog = new AccountVerifyDialogFragment();
                    AccountVerifyDialogFragment.listener = this;
                    dialog.a(o(), "AccountVerifyDialogFragment");
                }else{
                    checkLivePermissions();
                }

            }
        }
        if (v == chatButton) {
            if(getSessionManager().getUserType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                k_2 fm = (k_2) o();

                b.l.a.s ft = new b.l.a.a_2(fm);

                ChatListFragment fragment = new ChatListFragment();
                ft.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                ft.a(R.id.fragmentHolder, fragment);
                ft.a();
            }
        }
        if (v == profileButton) {
            if(getSessionManager().getUserType().equalsIgnoreCase("guest")){
                showLoginRequired();
            }else {
                k_2 fm = (k_2) o();

                b.l.a.s ft = new b.l.a.a_2(fm);

                TimeLineFragment fragment = new TimeLineFragment();
                ft.a(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                ft.a(R.id.fragmentHolder, fragment);
                ft.a();
            }
        }
    }
}
