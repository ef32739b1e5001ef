/*
 * Fetches the signed-in user's notifications as soon as the screen is created, showing a loading
 * dialog while the request is in flight. The user id comes from SessionPrefs, and the asynchronous
 * result is handed to a NotificationsCallback built around this activity.
 */
package com.zallerix.liveme.ui.notifications;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.NotificationPersonalized;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;
import app.ui.notification.NotificationsAdapter;
import app.ui.notification.NotificationsCallback;

import java.util.List;

public class NotificationActivity extends BaseActivity2 implements View.OnClickListener, NotificationsAdapter.NotificationsListener {
    public NotificationsAdapter adapter;
    public List<NotificationPersonalized> notifications;
    public RecyclerView notificationList;
    public LoadingDialog loadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_norification);
        loadingDialog=new LoadingDialog(this);
        notificationList=findViewById(R.id.recyclerViewNotifications);
        // The dialog is shown before the request is enqueued and is not dismissed in this class.
        loadingDialog.show();
        ApiClient.getClient(this).create(ApiService.class).getNotifications(new SessionPrefs(this).getUserId()).enqueue(new NotificationsCallback(this));

    }

    /**
     * Clicks are accepted but nothing is done with them here.
     */
    @Override
    public void onClick(View view) {

    }
}
