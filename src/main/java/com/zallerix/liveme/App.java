package com.zallerix.liveme;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.onesignal.OneSignal;

import app.core.NotificationHub;
import app.notify.NotificationBuilder;
import app.ui.common.SessionPrefs;

/**
 * The application: holds the app context and the session, and hands pushed messages to
 * NotificationBuilder through NotificationHub.
 */
public class App extends Application {

    public static Context context;
    private static App instance;
    private SessionPrefs sessionPrefs;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        sessionPrefs = new SessionPrefs(this);
        NotificationHub.listener = new NotificationBuilder(this);
        OneSignal.startInit(this).init();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The channels NotificationBuilder posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("live_notifications", "Live", NotificationManager.IMPORTANCE_HIGH));
            manager.createNotificationChannel(new NotificationChannel("event_notifications", "Events", NotificationManager.IMPORTANCE_DEFAULT));
            manager.createNotificationChannel(new NotificationChannel("message_notifications", "Messages", NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public SessionPrefs getSessionPrefs() {
        return sessionPrefs;
    }
}
