/*
 * Runs the launch sequence: it reads optional usersId and type extras, passes the intent to
 * Firebase Dynamic Links with listener objects tied to this activity, animates the logo in and
 * starts a version check. The version check needs a network connection and runs again from each
 * retry dialog. A successful reply stores one config value and requests the coin list through
 * CoinsCallback, while an unsuccessful reply forces a store update. The static helpers take the
 * activity as a parameter: querying in-app product details through the billing client, checking
 * for root and for an installed package before a delayed redirect, and opening the store listing.
 */
package com.zallerix.liveme.ui.splash;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Coins;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.model.VersionResponse;

import app.network.ApiClient;
import app.ui.base.BaseActivity2;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;
import app.ui.common.NetworkUtils;
import app.ui.common.DialogHelper;
import app.network.ApiService;
import app.splash.CoinProductsCallback;
import app.splash.CoinsCallback;
import app.splash.DeepLinkSuccessListener;
import app.splash.FailureListener;
import app.splash.SplashRedirect;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener, but the callback below is empty, so purchase updates
 * reaching this screen are ignored.
 */
public class SplashActivity extends BaseActivity2 implements PurchasesUpdatedListener {


    public SessionPrefs sessionHelper;
    public ImageView logoView;
    /**
     * These start as empty strings, but Bundle.getString returns null for a missing key, so they
     * can become null once onCreate reads the extras.
     */
    public String userId = "";
    public String notificationType = "";
    /**
     * Starts as null in this class; queryProductDetails dereferences it, so it must be assigned
     * first, and onDestroy checks it before ending the connection.
     */
    public BillingClient billingClient = null;
    public List<Products> productsList;
    public List<Coins> coinsList;

    public Uri dynamicLinkUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sessionHelper = new SessionPrefs(this);
        logoView = findViewById(R.id.ivLogo);
        Intent intent = getIntent();
        // The null checks let a plain launch with no extras skip reading them.
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            try {
                userId = extras.getString("usersId");
                notificationType = extras.getString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The dynamic-link lookup runs alongside the version check; passing this activity as the
        // first argument ties both listeners to its lifecycle.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new DeepLinkSuccessListener(this))
                .addOnFailureListener(this, new FailureListener(this));
        checkAppVersion();

        // The logo starts at zero scale and grows to full size over 800 ms; alpha is also animated
        // to 1, so any lower starting alpha set in the layout fades in.
        logoView.setScaleX(0);
        logoView.setScaleY(0);
        logoView.animate()
                .scaleY(1)
                .scaleX(1)
                .alpha(1)
                .setDuration(800);
    }

    public void checkAppVersion() {
        // With no network the method stops, and the dialog's OK calls it again, so the user loops
        // here until a connection exists.
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            DialogHelper.showMessageWithOkListener(this, getString(R.string.msg_toast_no_internet), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkAppVersion();
                }
            });
            return;
        }
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            // Prepare JSON request body for version check
            JSONObject json = new JSONObject();
            // The request carries the installed version name, a fixed android client tag and the
            // package name.
            json.put("version", pInfo.versionName);
            json.put("client", "android");
            json.put("name", pInfo.packageName);

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json"),
                    json.toString()
            );

            // API call to verify version
            ApiService apiService = ApiClient.getClient(this).create(ApiService.class);
            Call<VersionResponse> call = apiService.checkVersion(body);

            call.enqueue(new Callback<VersionResponse>() {
                @Override
                public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                    getLoadingDialog(SplashActivity.this).dismiss();

                    if (response.code() == 200) {
                        VersionResponse versionData = response.body();
                        // A true success flag means this version is accepted; false is treated as
                        // a build that must be updated.
                        if (versionData.getSuccess()) {
                            // The data list must have an element at index 1, or get(1) throws; its
                            // value is saved under AgoraId with commit, which writes synchronously
                            // before the coins request starts.
                            sessionHelper.getPrefs().edit().putString("AgoraId", versionData.getData().get(1).getValue()).commit();
                            ApiClient.getClient(SplashActivity.this).create(ApiService.class).getCoins()
                                    .enqueue(new CoinsCallback(SplashActivity.this));
                        } else {
                            getString(R.string.update);
                            DialogHelper.showMessageWithButtonAction(SplashActivity.this,
                                    getString(R.string.app_update),
                                    getString(R.string.ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // OK opens the store and finishes the splash, so an
                                            // outdated build cannot get past this screen.
                                            openAppStore(SplashActivity.this);
                                            finish();
                                        }
                                    });
                        }
                    } else {
                        // After a non-200 status, OK sends the version check again.
                        DialogHelper.showNetworkAwareError(SplashActivity.this,
                                getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        checkAppVersion();
                                    }
                                });
                    }
                }

                @Override
                public void onFailure(Call<VersionResponse> call, Throwable t) {
                    // getProgressDialog and getLoadingDialog return the same inherited field, so
                    // this dismisses the same dialog as the response path.
                    getProgressDialog(SplashActivity.this).dismiss();
                    DialogHelper.showNetworkAwareError(SplashActivity.this,
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkAppVersion();
                                }
                            });
                }
            });

        } catch (Exception e) {
            // A NameNotFoundException or JSONException ends here with the dialog dismissed and no
            // retry dialog shown.
            getProgressDialog(this).dismiss();
            e.printStackTrace();
        }
    }

    public static void queryProductDetails(SplashActivity activity, final List<Coins> productList) {
        // Collects the product id of each coin in order; for example, coins with ids a and b give
        // the list [a, b], and that list is copied before being passed to the builder.
        List<String> skuList = new ArrayList<>();
        for (int i = 0; i < productList.size(); i++) {
            skuList.add(productList.get(i).getProductId());
        }
        List<String> additionalItems = new ArrayList<>(skuList);
        // Details are requested as in-app products, and CoinProductsCallback receives both the
        // activity and the original coin list.
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setType("inapp")
                .setSkusList(additionalItems)
                .build();
        activity.billingClient.querySkuDetailsAsync(params, new CoinProductsCallback(activity, productList));
    }

    public static LoadingDialog getProgressDialog(SplashActivity activity) {
        return activity.progressDialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The billing connection is ended only if a client was assigned, which avoids
        // dereferencing the null default.
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    public static void checkDeviceSecurity(SplashActivity activity) {
        // Looks for an su binary in each listed directory and stops at the first match.
        String[] paths = {"/sbin/", "/system/bin/", "/system/xbin/", "/data/local/xbin/", "/data/local/bin/", "/system/sd/xbin/", "/system/bin/failsafe/", "/data/local/"};
        boolean isDeviceRooted = false;

        for (String path : paths) {
            if (new File(path + "su").exists()) {
                isDeviceRooted = true;
                break;
            }
        }

        // On a match the user sees a long toast, the activity finishes and the process is killed
        // immediately.
        if (isDeviceRooted) {
            Toast.makeText(activity, "This device has some security issues, \"MeetBay\" cannot run on such devices", Toast.LENGTH_LONG).show();
            activity.finish();
            Process.killProcess(Process.myPid());
        }

        PackageManager m = activity.getPackageManager();
        String s = "com.meetbay.livevideo.videochat.livebroadcast";
        // Only the NameNotFoundException path has an effect: when the fixed package is not
        // installed, the activity finishes and the process is killed.
        try {
            PackageInfo p = m.getPackageInfo(s, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            activity.finish();
            Process.killProcess(Process.myPid());
        }

        // Once both checks pass, SplashRedirect runs one second later; new Handler() binds to the
        // calling thread's Looper, so this must be called from a thread that has one, such as the
        // main thread.
        new Handler().postDelayed(new SplashRedirect(activity), 1000);
    }

    public static LoadingDialog getLoadingDialog(SplashActivity activity) {
        return activity.progressDialog;
    }

    public static void openAppStore(SplashActivity activity) {
        try {
            // The market scheme opens a store app; if no app handles it, the
            // ActivityNotFoundException leads to the web listing for the same package id.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        } catch (Exception e) {
            // Any other failure, including the web fallback finding no app to open it, is only
            // logged.
            e.printStackTrace();
        }
    }
}
