/*
 * Tells the server that a live broadcast has ended, then stops itself. On Android O and later,
 * onCreate puts the service in the foreground with an ongoing notification on the live_service
 * channel. Each onStartCommand whose intent has extras calls endLive. endLive resends the request
 * until a response arrives, and that response runs stopSelf. onDestroy then leaves the foreground
 * and removes the notification.
 */
package com.zallerix.liveme.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ExitLiveResponse;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.NetworkUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class LiveEndService extends Service {
    /**
     * The same id creates the channel and builds the notification, so both must stay equal or the
     * notification has no channel on Android O and later.
     */
    public String channelId = "live_service";


    public LiveEndService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("live", "oncreate");

        try {
            // Below Android O neither the channel nor the foreground start happens, and the
            // service runs as a plain started service.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel =
                        new NotificationChannel(channelId, "live", importance);
                notificationChannel.setDescription("live");
                // Creating a channel whose id already exists only updates its name and
                // description, so a later onCreate does not duplicate it.
                notificationManager.createNotificationChannel(notificationChannel);
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, channelId);
                mBuilder.setOngoing(true);
                mBuilder.setSmallIcon(R.drawable.ic_notification);
                mBuilder.setPriority(NotificationCompat.PRIORITY_MIN);
                mBuilder.setContentTitle("Service is running...");
                mBuilder.setCategory(NotificationCompat.CATEGORY_SERVICE);
                Notification notification = mBuilder.build();
                // 101 is the id of the ongoing notification shown while the service stays in the
                // foreground.
                startForeground(101, notification);
                Log.e("live","startForegroud");
            }
        } catch (Exception e) {
            Log.e("live", "oncreatep "+e.getLocalizedMessage());

            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // true also removes the ongoing notification posted by startForeground.
            stopForeground(true);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                // An intent without extras sends no request and leaves the service running.
                endLive(intent);
            }
        }
        // The base implementation returns START_STICKY, so the system may restart the service with
        // a null intent, which the check above skips.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends live_users_id and users_id from the intent extras (0 if absent), with go_private set
     * to false. Any server response stops the service, including an error status. A failed call
     * sends the same request again; without a network it is tried again a second later.
     */
    public final void endLive(Intent intent) {
        Log.e("live","endLive");

        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                // getInt falls back to 0 when the key is absent.
                jsonObject.put("live_users_id", intent.getExtras().getInt("live_users_id", 0));
                jsonObject.put("users_id", intent.getExtras().getInt("users_id", 0));
                jsonObject.put("go_private", false);
                ApiService apiservice = ApiClient.getClient(getBaseContext()).create(ApiService.class);
                // Retrofit on Android delivers these callbacks on the main thread.
                apiservice.endLive(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString())).enqueue(
                        new Callback<ExitLiveResponse>() {
                            @Override
                            public void onResponse(Call<ExitLiveResponse> call, Response<ExitLiveResponse> response) {
                                stopSelf();
                            }

                            @Override
                            public void onFailure(Call<ExitLiveResponse> call, Throwable t) {
                                endLive(intent);
                            }
                        }
                );
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or enqueuing the request leads straight into
                // another attempt, with no delay.
                endLive(intent);
            }
        } else {
            // Offline: tried again a second later, not at once, which would never return.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The retry runs on the main looper, so each later attempt and its checks
                    // happen on the main thread.
                    endLive(intent);
                }
            }, 1000);
        }
    }
}
