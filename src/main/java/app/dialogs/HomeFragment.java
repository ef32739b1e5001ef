/*
 * Builds the home screen. On creation it binds views, starts Unity Ads with a reward listener and
 * requests the leaderboard. It also fills the coin bundle strip from a JSON list in session
 * preferences and the banner slider from a JSON list in shared preferences. Each resume reloads
 * the user profile into the header and posts a visit time log. Taps go through one onClick switch,
 * where guest logins get showLoginRequired instead of profile or purchase screens. A completed
 * rewarded ad raises a stored counter that is sent to the server, and the invite flow from
 * ShareRewardsDialog ends in LiveShareCallback, which shares the returned link.
 */
package app.dialogs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.smarteist.autoimageslider.SliderView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.zallerix.liveme.model.Banner;
import com.zallerix.liveme.model.ChatParseData;
import com.zallerix.liveme.model.Leaderboard;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.model.SliderItem;
import com.zallerix.liveme.model.UserProfile;
import com.zallerix.liveme.model.UserProfileResponse;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;
import com.zallerix.liveme.ui.leaderboard.LeaderboardActivity;
import com.zallerix.liveme.ui.main.MainActivity;
import com.zallerix.liveme.ui.main.RegisterAsTopModelActivity;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;
import com.zallerix.liveme.ui.profile.UserProfileActivity;
import com.zallerix.liveme.ui.splash.SplashActivity;
import com.zallerix.liveme.utils.CustomProgressBar;
import com.zallerix.liveme.widgets.Toolbar;

import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import app.network.ApiClient;

import app.network.ApiService;
import app.slider.BannerSliderAdapter;
import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.SessionPrefs;
import app.ui.coinbundle.ProductsAdapter;
import app.ui.main.tabs.HomeTab;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the leaderboard and product adapters, view clicks and the three
 * dialogs, so every callback below reads and writes the same fields.
 */
public class HomeFragment extends HomeTab implements LeaderboardAdapter.OnUserClickListener, ProductsAdapter.OnProductClickListener, View.OnClickListener, VerificationCompleteDialog.VerificationCompleteListener, ShareRewardsDialog.ShareRewardsListener, AdsCoinDialog.AdsCoinDialogListener {
    public LinearLayout leaderboardContainer;
    public Activity hostActivity;
    /**
     * Set in onAttach, which Android runs before onCreateView, so the ad setup, session reads and
     * click handlers can use it; it stays null if the attached context is not an Activity.
     */
    public Activity attachedActivity;
    public List<Leaderboard> leaderboardList = new ArrayList<>();
    /**
     * Full bundle list parsed from session prefs; only up to its first four entries reach the
     * adapter.
     */
    public List<Products> productsList;
    public List<Banner> bannerList;
    public CustomProgressBar progressBar;
    public LeaderboardAdapter leaderboardAdapter;
    public ProductsAdapter productsAdapter;
    public BannerSliderAdapter sliderAdapter;
    public SliderView sliderView;
    public RecyclerView recyclerViewLeaderboard, recyclerViewCoinBundle;
    public TextView tvName, tvUserEmail, tvCoinCount, tvSeeAllLeaderBoard, tvSeeAllCoinBundle;
    public RelativeLayout rlcoinCount, howToUseContainer, instaContainer, topModelContainer, rlVerify;
    public NestedScrollView layoutContent;
    public ImageView toolbarProfileImage, imgTopModelBg;
    /**
     * Backgrounds for the top model card; onCreateView picks one of these three at random.
     */
    public int[] bannerImages = {R.drawable.img_banner2,R.drawable.img_banner4,R.drawable.img_banner5};

    public String gameId = "YOUR_UNITY_GAME_ID";
    /**
     * Placement that is loaded at start, checked and shown on the reward card tap, and loaded
     * again after each completed view.
     */
    public String placementId = "coin_reward";

    /**
     * Kept as a field so onDestroyView can remove the same instance that was added to UnityAds.
     */
    public RewardAdListener adsListener;
    public RelativeLayout inviteLinkContainer, rewardAdContainer;
    public LottieAnimationView adsAnimation;

    public androidx.fragment.app.FragmentManager fragmentManager= null;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        hostActivity = getActivity();

        leaderboardContainer = view.findViewById(R.id.leaderboardContainer);
        progressBar = view.findViewById(R.id.customProgressBar);
        layoutContent = view.findViewById(R.id.layoutContent);
        sliderView = view.findViewById(R.id.imageSlider);
        recyclerViewLeaderboard = view.findViewById(R.id.recyclerViewLeaderboard);
        recyclerViewCoinBundle = view.findViewById(R.id.recyclerViewCoinBundle);
        tvName = view.findViewById(R.id.tvName);
        tvUserEmail = view.findViewById(R.id.tvUserEmail);
        tvCoinCount = view.findViewById(R.id.tvCoinCount);
        tvSeeAllLeaderBoard = view.findViewById(R.id.tvSeeAllLeaderBoard);
        tvSeeAllCoinBundle = view.findViewById(R.id.tvSeeAllCoinBundle);
        rlcoinCount = view.findViewById(R.id.rlCoinCount);
        howToUseContainer = view.findViewById(R.id.howToUseContainer);
        instaContainer = view.findViewById(R.id.instaContainer);
        topModelContainer = view.findViewById(R.id.topModelContainer);
        imgTopModelBg = view.findViewById(R.id.imgTopModelBg);
        rlVerify = view.findViewById(R.id.rlVerify);
        inviteLinkContainer = view.findViewById(R.id.inviteLinkContainer);
        rewardAdContainer = view.findViewById(R.id.rewardAdContainer);
        adsAnimation = view.findViewById(R.id.animation_view_ads);

        // Each of these views dispatches to onClick below, which switches on the view id.
        topModelContainer.setOnClickListener(this);
        howToUseContainer.setOnClickListener(this);
        inviteLinkContainer.setOnClickListener(this);
        rewardAdContainer.setOnClickListener(this);
        instaContainer.setOnClickListener(this);
        tvSeeAllLeaderBoard.setOnClickListener(this);
        tvSeeAllCoinBundle.setOnClickListener(this);
        tvName.setOnClickListener(this);
        rlcoinCount.setOnClickListener(this);
        fragmentManager = getParentFragmentManager();


        // Seeded with the current time; nextInt over the array length of 3 yields 0, 1 or 2, so
        // the card background can differ each time the view is created.
        try {
            Random rand = new Random(System.currentTimeMillis());
            int randomIndex = rand.nextInt(bannerImages.length);

            imgTopModelBg.setBackgroundResource(bannerImages[randomIndex]);
        } catch (Exception e){
            e.printStackTrace();
        }

        View toolbarLayout = view.findViewById(R.id.toolBar);
        // The profile image is bound only when the toolBar view is the app's Toolbar widget;
        // otherwise toolbarProfileImage stays null.
        if (toolbarLayout != null && toolbarLayout instanceof Toolbar) {
            toolbarProfileImage = view.findViewById(R.id.toolbarProfileImage);
            toolbarProfileImage.setOnClickListener(this);
        }

        OSPermissionSubscriptionState status = null;
        try {
            // The listener is registered before initialize so it gets ready and finish events;
            // load is requested here only if isInitialized already returns true.
            adsListener = new RewardAdListener();
            UnityAds.addListener(adsListener);
            UnityAds.initialize(attachedActivity, gameId, false);
            if (UnityAds.isInitialized()) {
                UnityAds.load(placementId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Content stays hidden behind the progress bar while the leaderboard request runs;
        // LeaderboardCallback receives this fragment to act on its fields.
        progressBar.setVisibility(View.VISIBLE);
        layoutContent.setVisibility(View.GONE);

        ApiClient.getClient(getActivity()).create(ApiService.class).getLeaderboard().enqueue(new LeaderboardCallback(this));

        //Load Coin Bundle Data
        productsList = new ArrayList<>();
        List<Products> filteredList = new ArrayList<>();
        // Gson needs the full generic list type from ProductListType to build Products elements
        // instead of untyped maps.
        productsList = new Gson().fromJson(new SessionPrefs(getActivity()).getCoinBundleList(), new ProductListType(this).getType());

        // Keeps at most four bundles for the home strip: with 6 stored bundles indices 0 to 3 are
        // copied, with 2 bundles both are copied.
        if(productsList.size() > 4) {
            for (int i = 0; i < 4; i++) {
                filteredList.add(i, productsList.get(i));
            }
        } else {
            for (int i = 0; i < productsList.size(); i++) {
                filteredList.add(i, productsList.get(i));
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewCoinBundle.setLayoutManager(layoutManager);
        // The adapter gets the trimmed list and this fragment as its click listener, so taps land
        // in onProductClick.
        productsAdapter = new ProductsAdapter(this, filteredList, getActivity());
        recyclerViewCoinBundle.setAdapter(productsAdapter);


        //ImageSlider
        sliderAdapter = new BannerSliderAdapter(requireContext());
        // Slider cycles back and forth with a 3 second delay; startAutoCycle begins cycling once
        // these settings are applied.
        sliderView.setSliderAdapter(sliderAdapter);
        sliderView.setIndicatorAnimation(IndicatorAnimationType.THIN_WORM); //set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(SliderView.AUTO_CYCLE_DIRECTION_BACK_AND_FORTH);
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds
        sliderView.setAutoCycle(true);
        // start auto cycling
        sliderView.startAutoCycle();

        //Load banner list
        bannerList = new Gson().fromJson(getActivity().getSharedPreferences("com.zallerix.orderdetails.utils", Context.MODE_PRIVATE).getString("BannerList", ""), new BannerListType(this).getType());

        // A missing banner string can parse to null; replacing it with an empty list lets the loop
        // below run zero times and leaves the slider with no items.
        if (bannerList == null) {
            bannerList = new ArrayList<>();
        }

        ArrayList<SliderItem> sliderItemList = new ArrayList<>();
        for (int i = 0; i < bannerList.size(); i++) {
            SliderItem sliderItem = new SliderItem();
            // The description is the banner id over the banner count, not the loop index: a banner
            // with id 7 in a list of 3 gives "7/3".
            sliderItem.setDescription(bannerList.get(i).getId() + "/" + bannerList.size());
            sliderItem.setImageUrl(bannerList.get(i).getUrl());

            sliderItemList.add(sliderItem);
        }
        // The adapter's item list is replaced directly, so notifyDataSetChanged is needed for the
        // slider to redraw.
        sliderAdapter.sliderItems = sliderItemList;
        sliderAdapter.notifyDataSetChanged();

        // Send tags
        final String user_id = String.valueOf(new SessionPrefs(attachedActivity).getUserId());
            // Sends a user_id tag to OneSignal carrying the session user id as text.
            try {
                JSONObject tags = new JSONObject()
                        .put("user_id", user_id);
                OneSignal.sendTags(tags);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        // Read the push subscription state
        status = OneSignal.getPermissionSubscriptionState();

        String playerId = status.getSubscriptionStatus().getUserId();
        return view;
    }

    /**
     * Static helper that takes the fragment explicitly. It shows the fragment's progress dialog
     * and posts users_id and the running ad count as JSON to addRewards, with
     * AdsCoinVerifyCallback handling the reply.
     */
    public static void sendAdReward(final HomeFragment homeFragment, int count) {
        homeFragment.getProgressDialog().show();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", homeFragment.getCallClientHelper().getUserId());
            jsonObject.put("count", count);
            ApiClient.getClient(homeFragment.attachedActivity).create(ApiService.class).addRewards(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new AdsCoinVerifyCallback(homeFragment));
        } catch (JSONException e) {
            // On a JSON error the request is never sent, so the progress dialog is dismissed here
            // and an error dialog is shown instead.
            DialogHelper.showNetworkAwareError(homeFragment.attachedActivity, homeFragment.getString(R.string.ok), new NoOpClickListener(homeFragment));
            homeFragment.getProgressDialog().dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationDone() {
        // Records that the verification dialog was shown; loadUserProfile checks this flag so the
        // dialog appears only once. commit writes synchronously.
        getCallClientHelper().getPrefs().edit().putBoolean("VerificationFirstTime", true).commit();
    }

    @Override
    public void onRewardsConfirmed() {
        // Runs when the share rewards dialog confirms. It requests an invite-type share link for
        // the session user, and LiveShareCallback then hides the progress bar and opens the share
        // intent.
        try {
            progressBar.setVisibility(View.VISIBLE);

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", new SessionPrefs(attachedActivity).getUserId());
            jsonObject.put("type", "invite");

            ApiClient.getClient(getActivity()).create(ApiService.class).createLiveShareLink(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new LiveShareCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            Toast.makeText(attachedActivity, "Sorry, share link is not available", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onConfirm() {
        // Called through the ad coin dialog listener; reloading the profile refreshes the coin
        // count shown in the header.
        loadUserProfile();
    }

    @Override
    public void onClick(View v) {
        // Each case handles one tapped view id; for guest logins the profile and coin bundle cases
        // return early with a login prompt.
        switch (v.getId()) {
            case R.id.instaContainer:
                // Tries the Instagram app first by pinning its package; if no activity matches, it
                // falls back to a plain browser view intent.
                Uri uri = Uri.parse("http://instagram.com/_u/example.account");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/example.account")));
                }
                break;

            case R.id.howToUseContainer:
                // Same fallback pattern for the video: the app scheme first, the web page if no
                // handler exists.
                Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:EXAMPLEVID1"));
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=EXAMPLEVID1"));
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException ex) {
                    startActivity(webIntent);
                }
                break;

            case R.id.inviteLinkContainer:
                // The dialog receives this fragment as its ShareRewardsListener, so a confirmation
                // lands in onRewardsConfirmed.
                if (attachedActivity != null) {
                    new ShareRewardsDialog(attachedActivity, this).show(getParentFragmentManager(), "InviteRewardDialogFragment");
                }
                break;

            case R.id.rewardAdContainer:
                // Shows the rewarded ad only when the placement is ready; RewardAdListener handles
                // the outcome.
                if (UnityAds.isReady(placementId)) {
                    UnityAds.show(attachedActivity, placementId);
                } else if (attachedActivity != null) {
                    Toast.makeText(attachedActivity, "Currently Ads are not available", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.topModelContainer:
                startActivity(new Intent(attachedActivity, RegisterAsTopModelActivity.class));
                break;

            case R.id.rlCoinCount:
                if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    showLoginRequired(attachedActivity);
                    return;
                }
                startActivity(new Intent(attachedActivity, CoinBundleActivity.class));
                break;

            case R.id.tvSeeAllLeaderBoard:
                // The full leaderboard opens only when at least three entries are loaded; with two
                // entries the tap does nothing.
                if (leaderboardAdapter.getItemCount() >= 3) {
                    startActivity(new Intent(attachedActivity, LeaderboardActivity.class));
                }
                break;

            case R.id.tvSeeAllCoinBundle:
                if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    showLoginRequired(attachedActivity);
                    return;
                }
                startActivity(new Intent(attachedActivity, CoinBundleActivity.class));
                break;

            case R.id.tvName: {
                if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    showLoginRequired(attachedActivity);
                    return;
                }
                // The cast requires the host to be MainActivity; any other host throws
                // ClassCastException.
                MainActivity mainActivity = (MainActivity) attachedActivity;
                mainActivity.startActivity(new Intent(mainActivity, UserProfileActivity.class));
                break;
            }

            case R.id.toolbarProfileImage: {
                if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
                    showLoginRequired(attachedActivity);
                    return;
                }
                MainActivity mainActivity = (MainActivity) attachedActivity;
                mainActivity.startActivity(new Intent(mainActivity, UserProfileActivity.class));
                break;
            }
        }
    }

    @Override
    public void onUserClick(int position, Leaderboard leaderboard) {
        if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
            showLoginRequired(attachedActivity);
            return;
        } else if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
            return;
        }
        // Tapping your own leaderboard entry does nothing; any other entry opens that user's
        // profile, with id, full name and image passed in the data extra.
        if (new SessionPrefs(attachedActivity).getUserId() == leaderboard.getUsersId()) {
            return;
        }
        Intent intent = new Intent(attachedActivity, OtherUserProfileActivity.class);
        ChatParseData chatParseData = new ChatParseData();
        chatParseData.setUsersId(leaderboard.getUsersId());
        chatParseData.setName(leaderboard.getFname() + " " + leaderboard.getLname());
        chatParseData.setImage(leaderboard.getProfileImage());
        intent.putExtra("data", chatParseData);
        startActivity(intent);
    }

    @Override
    public void onProductClick(int position, Products products) {
        if (getCallClientHelper().getLoginType().equalsIgnoreCase("guest")) {
            showLoginRequired(attachedActivity);
            return;
        }
        Intent intent = new Intent(attachedActivity, CoinBundleActivity.class);
        // Passes the tapped bundle's id and its coin count, as text, to CoinBundleActivity.
        intent.putExtra("productId", products.getProductId());
        intent.putExtra("productCoinAmount", String.valueOf(products.getProductCoinCount()));
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; any other context leaves attachedActivity unchanged.
        if (context instanceof Activity) {
            attachedActivity = (Activity) context;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both run on every resume, so returning from profile or purchase screens refreshes the
        // header. An IllegalStateException from either restarts at the splash screen in a new task
        // with the old one cleared.
        try {
            loadUserProfile();
            sendUserTime();

        } catch (IllegalStateException e) {
            e.printStackTrace();
            Intent intent = new Intent(attachedActivity, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public final void sendUserTime() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("users_id", new SessionPrefs(attachedActivity).getUserId());
            // The timestamp is local time in the device default locale: day-month-year, then hours
            // and minutes in 24-hour form.
            jsonObject.put("time", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()).format(new Date()));

            ApiClient.getClient(getActivity()).create(ApiService.class).addUserLogs(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only a 200 counts as success; any other code, a network failure or a JSON
                    // error shows the same toast.
                    if (response.code() != 200)
                        Toast.makeText(attachedActivity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(attachedActivity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            Toast.makeText(attachedActivity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public final void loadUserProfile() {
        // Fetches the profile by session user id; Retrofit on Android delivers these callbacks on
        // the main thread, so they may update views directly.
        ApiClient.getClient(getActivity()).create(ApiService.class).getUserProfile(new SessionPrefs(getActivity()).getUserId())
                .enqueue(new Callback<UserProfileResponse>() {
                    @Override
                    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                        if (response.code() == 200) {
                            // On 200 the body's fields fill the header and are copied to prefs as
                            // Name, Verified and, only when present, level.
                            UserProfile responseData = response.body().getData();
                            tvName.setText(attachedActivity.getString(R.string.welcome, responseData.getFname()));
                            getCallClientHelper().getPrefs().edit().putString("Name", responseData.getFname()).commit();

                            if (responseData.getUserLevel() != null) {
                                getCallClientHelper().getPrefs().edit().putString("level", String.valueOf(responseData.getUserLevel())).commit();
                            }
                            //save responseData.getVerified() in session
                            getCallClientHelper().getPrefs().edit().putString("Verified", responseData.getVerified()).commit();

                            tvUserEmail.setText(responseData.getEmail());
                            tvCoinCount.setText(String.valueOf(responseData.getCoins()));
                            try {
                                // An empty image string skips loading; the try also catches a null
                                // image string or a null toolbar image view.
                                if (responseData.getProfileImage().length() > 0) {
                                    ImageLoader.getInstance().displayImage(responseData.getProfileImage(), toolbarProfileImage, ImageOptions.profileImageOptions);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                            //show the verification complete dialog once
                            if (responseData.getVerified().equalsIgnoreCase("1")) {
                                // A verified value of "1" shows the badge. While the
                                // VerificationFirstTime flag is still false it also opens the
                                // completion dialog, whose done callback sets that flag.
                                rlVerify.setVisibility(View.VISIBLE);
                                boolean dialogShown = getCallClientHelper().getPrefs().getBoolean("VerificationFirstTime", false);
                                if (!dialogShown) {
                                    new VerificationCompleteDialog(attachedActivity, HomeFragment.this).show(getParentFragmentManager(), "VerficationCompleteDialogFragment");
                                }
                            } else {
                                rlVerify.setVisibility(View.GONE);
                            }
                        } else {
                            // Any non-200 code, like a network failure, falls back to the guest
                            // welcome text.
                            tvName.setText(attachedActivity.getString(R.string.welcome_guest_user));
                        }
                    }

                    @Override
                    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                        tvName.setText(attachedActivity.getString(R.string.welcome_guest_user));
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView so ad events stop reaching views of the
        // destroyed layout; a new listener is added when the view is recreated.
        UnityAds.removeListener(adsListener);
    }

    /**
     * Inner class, so its callbacks reach the fragment's views, preferences and placement field.
     */
    public class RewardAdListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Toast.makeText(attachedActivity, "UnityAdsReady", Toast.LENGTH_SHORT);
            // The reward card becomes visible once a placement is ready and is hidden again on an
            // SDK error.
            rewardAdContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Toast.makeText(attachedActivity, "UnityAdsStart", Toast.LENGTH_SHORT);
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
            // checking completion status of ad
            if (result.equals(UnityAds.FinishState.COMPLETED)) {
                //count the completed ad
                int adsRewardCount = getCallClientHelper().getPrefs().getInt("AdsCount", 0);
                // The counter persists in prefs across sessions: a stored 2 becomes 3, is saved,
                // and then is sent to the server as count 3.
                adsRewardCount = adsRewardCount + 1;

                //save count in session
                getCallClientHelper().getPrefs().edit().putInt("AdsCount", adsRewardCount).commit();

                //send userid and count to server
                sendAdReward(HomeFragment.this, adsRewardCount);

                //load again
                if (UnityAds.isInitialized()) {
                    // Qualified with HomeFragment.this because this method's placementId parameter
                    // shadows the field; the next ad loads for the fragment's placement.
                    UnityAds.load(HomeFragment.this.placementId);
                }
            } else if (result == UnityAds.FinishState.SKIPPED) {
            } else if (result == UnityAds.FinishState.ERROR) {

            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
            // Hides the reward card so the user cannot tap for an ad after an SDK error.
            rewardAdContainer.setVisibility(View.GONE);
        }
    }

}
