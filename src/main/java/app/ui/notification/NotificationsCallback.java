/*
 * Handles the Retrofit result of the notifications request for NotificationActivity, and both
 * outcomes first dismiss the activity's loading dialog. A 200 response stores the body's data list
 * on the activity, then installs a vertical layout manager and a new NotificationsAdapter on the
 * activity's list. Any other status, or a network failure, shows an error dialog through
 * DialogHelper with an OK button whose listener does nothing. The activity's loadingDialog and
 * notificationList must already be set when the callback runs.
 */
package app.ui.notification;

import android.content.DialogInterface;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.NotificationPersonalized;
import com.zallerix.liveme.model.NotificationPersonalizedResponse;
import com.zallerix.liveme.ui.notifications.NotificationActivity;

import java.util.List;

import app.ui.common.DialogHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsCallback implements Callback<NotificationPersonalizedResponse> {
    public final NotificationActivity activity;

    public NotificationsCallback(NotificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Called when no HTTP response arrived, so the error dialog is the only feedback.
     */
    @Override
    public void onFailure(Call<NotificationPersonalizedResponse> call, Throwable throwable) {
        activity.loadingDialog.dismiss();
        DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }

    @Override
    public void onResponse(Call<NotificationPersonalizedResponse> call, Response<NotificationPersonalizedResponse> response) {
        // Only exactly 200 counts as success; every other status code takes the error branch.
        if (response.code() == 200) {
            activity.loadingDialog.dismiss();
            NotificationPersonalizedResponse body = response.body();

            this.activity.notifications = body.getData();

            List<NotificationPersonalized> notifications = activity.notifications;

            RecyclerView notificationList = activity.notificationList;

            // A new layout manager and adapter are installed on each successful response,
            // replacing any earlier ones.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            notificationList.setLayoutManager(linearLayoutManager);

            // The activity serves as both the listener and the context for the adapter.
            activity.adapter = new NotificationsAdapter(activity, notifications, activity);
            notificationList.setAdapter(activity.adapter);


        } else {
            activity.loadingDialog.dismiss();
            DialogHelper.showNetworkAwareError(activity, activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
    }

}
