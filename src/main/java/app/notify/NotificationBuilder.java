/*
 * Turns incoming push data into system notifications, choosing the channel, tap action and id from
 * the trigger type: LIVE, EVENTS, PRIVATE or MESSAGE. Tapping any of them opens the splash screen
 * in a fresh task. The first three share one media session, and their MediaStyle points at its
 * token. MESSAGE notifications instead carry an inline reply action that, from Android N on,
 * broadcasts to DirectReplyReceiver with the signed-in user id and the chat id. The constructor
 * must run before onMessage, since it creates the notification manager and media session the
 * branches use.
 */
package app.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.graphics.drawable.IconCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.RemoteInput;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.notification_handler.DirectReplyReceiver;
import com.zallerix.liveme.ui.splash.SplashActivity;

import app.core.NotificationHub;
import app.ui.common.SessionPrefs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class NotificationBuilder implements NotificationHub.Listener {

    public NotificationManagerCompat notificationManager;
    public Context context;
    public MediaSessionCompat mediaSession;


    public NotificationBuilder(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);
        // Created once and reused, so all media-styled notifications from this instance reference
        // the same session token.
        mediaSession = new MediaSessionCompat(context, "tag");

        MediaMetadata metadata = new MediaMetadata.Builder()
                .putLong(MediaMetadata.METADATA_KEY_DURATION, -1L)
                .build();
        mediaSession.setMetadata(MediaMetadataCompat.fromMediaMetadata(metadata));
    }

    @Override
    public final void onMessage(String message, String title, Bitmap bitmapImage, String priority, String triggerType, int id, int chatUserId) {

        // triggerType must not be null, because equals is called on it; a value that matches none
        // of the four branches posts nothing.
        if (triggerType.equals("LIVE")) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("type", "live");
            // The splash screen receives the user id as a string under usersId, alongside type
            // live.
            intent.putExtra("usersId", String.valueOf(chatUserId));

            Random random = new Random();
            // A random request code keeps each live notification's PendingIntent distinct. Intents
            // that differ only in extras would otherwise be merged, and FLAG_UPDATE_CURRENT would
            // overwrite the usersId of an earlier one.
            int requestCode = random.nextInt();
            final PendingIntent pendingIntentChat = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "live_notifications");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentText(message);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setLargeIcon(bitmapImage);
            notificationBuilder.setContentIntent(pendingIntentChat);
            // auto-cancel
            notificationBuilder.setAutoCancel(true);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
            notificationBuilder.setStyle(mediaStyle);
            notificationBuilder.setSubText(priority);
            // A maximum and progress of zero, with indeterminate false, leaves no progress bar
            // shown.
            notificationBuilder.setProgress(0, 0, false);
            // high priority
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);


            Notification notification = notificationBuilder.build();
            // Calling notify with an id that is already on screen updates that notification in
            // place rather than adding another.
            notificationManager.notify(id, notification);


        } else if (triggerType.equals("EVENTS")) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 and no extras mean every event tap shares one PendingIntent, which
            // FLAG_UPDATE_CURRENT simply refreshes.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "event_notifications");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentText(message);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setLargeIcon(bitmapImage);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
            notificationBuilder.setStyle(mediaStyle);
            notificationBuilder.setSubText(priority);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);


            Notification notification = notificationBuilder.build();
            // The fixed id 1 makes each event notification replace the previous one, along with
            // anything else posted under id 1.
            notificationManager.notify(1, notification);


        } else if (triggerType.equals("PRIVATE")) {

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Private pushes use the live channel but open the splash screen without extras,
            // unlike LIVE.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "live_notifications");
            notificationBuilder.setSmallIcon(R.drawable.ic_notification);
            notificationBuilder.setContentText(message);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setLargeIcon(bitmapImage);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(true);
            androidx.media.app.NotificationCompat.MediaStyle mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            mediaStyle.setMediaSession(mediaSession.getSessionToken());
            notificationBuilder.setStyle(mediaStyle);
            notificationBuilder.setSubText(priority);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);


            Notification notification = notificationBuilder.build();
            // Posted under id, so a later private push with the same id replaces this one.
            notificationManager.notify(id, notification);


        } else if (triggerType.equals("MESSAGE")) {

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent replyPendingIntent = null;

            String replyLabel = "Your message...";
            // The typed text comes back in the reply intent's results under key_text_reply.
            RemoteInput remoteInput = new RemoteInput.Builder("key_text_reply").setLabel(replyLabel).build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent replyIntent = new Intent(context, DirectReplyReceiver.class);
                replyIntent.putExtra("user_id", new SessionPrefs(context).getUserId());
                // Here id is the chat user id. It also serves as the broadcast request code and
                // the notification id below, so each chat gets its own reply intent and its own
                // notification slot.
                replyIntent.putExtra("chat_user_id", id);
                replyPendingIntent = PendingIntent.getBroadcast(context, id, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else {

                PendingIntent replyIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Below N, any notification already shown for this chat is removed before the new
                // one is posted at the end.
                notificationManager.cancel(id);
            }

            IconCompat icon = IconCompat.createWithResource(context, R.drawable.ic_baseline_reply_24);

            // The reply action keeps data-only remote inputs apart from the text ones
            NotificationCompat.Action directReply = new NotificationCompat.Action.Builder(icon, "Reply", replyPendingIntent).addRemoteInput(remoteInput).build();

            // Unlike the other branches, this one uses the message channel and no MediaStyle, so
            // the reply appears as an ordinary action button.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "message_notifications");
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setContentText(message);
            builder.setContentTitle(title);
            builder.setLargeIcon(bitmapImage);
            builder.setContentIntent(pendingIntent);
            builder.setAutoCancel(true);
            builder.addAction(directReply);
            builder.setPriority(NotificationCompat.PRIORITY_HIGH);

            Notification notification = builder.build();
            notificationManager.notify(id, notification);
        }
    }
}
