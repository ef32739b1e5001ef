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

import b.i.e.g_2;
import b.i.e.j_2;
import b.i.e.p;
import b.i.e.r;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.notification_handler.DirectReplyReceiver;
import com.zallerix.liveme.ui.splash.SplashActivity;

import app.core.NotificationHub;
import app.ui.common.SessionPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Random;

/**
 * Handles one message per call, choosing a branch by exact, case-sensitive triggerType. An
 * unmatched value builds nothing, and a null triggerType throws NullPointerException.
 */
public class NotificationBuilder implements NotificationHub.Listener {

    public p notificationManager;
    public Context context;
    public MediaSessionCompat mediaSession;


    /**
     * mediaSession is created once here and reused by the LIVE, EVENTS and PRIVATE branches.
     */
    public NotificationBuilder(Context context) {
        this.context = context;
        notificationManager = new p(context);
        mediaSession = new MediaSessionCompat(context, "tag");

        MediaMetadata metadata = new MediaMetadata.Builder()
                .putLong(MediaMetadata.METADATA_KEY_DURATION, -1L)
                .build();
        mediaSession.a.a(MediaMetadataCompat.a(metadata));
    }

    /**
     * id plays different roles: LIVE and PRIVATE pass it to notificationManager, MESSAGE also
     * hands it to DirectReplyReceiver as chat_user_id on Android N and later, and EVENTS ignores
     * it. chatUserId is read only by LIVE.
     */
    @Override
    public final void onMessage(String message, String title, Bitmap bitmapImage, String priority, String triggerType, int id, int chatUserId) {

        Date now = new Date();
        int notificationId = Integer.parseInt(new SimpleDateFormat("ddhhmmss", Locale.US).format(now));

        if (triggerType.equals("LIVE")) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("type", "live");
            // usersId is put as a String, so the reader must use getStringExtra; getIntExtra would
            // return its default.
            intent.putExtra("usersId", String.valueOf(chatUserId));

            // A random request code keeps each LIVE PendingIntent separate. With one fixed code,
            // FLAG_UPDATE_CURRENT would rewrite the usersId of earlier LIVE notifications, since
            // extras do not make intents distinct.
            Random random = new Random();
            int uniqueUserId = random.nextInt();
            final PendingIntent pendingIntentChat = PendingIntent.getActivity(context, uniqueUserId, intent, PendingIntent.FLAG_UPDATE_CURRENT);


            j_2 notificationBuilder = new j_2(context, "live_notifications");
            notificationBuilder.Q.icon = 2131167351;
            notificationBuilder.b(message);
            notificationBuilder.a(title);
            notificationBuilder.a(bitmapImage);
            notificationBuilder.g = pendingIntentChat;
            // auto-cancel
            notificationBuilder.a(16, true);
            b.r.e.a_2 mediaStyle = new b.r.e.a_2();
            mediaStyle.f = mediaSession.a();
            notificationBuilder.a(mediaStyle);
            notificationBuilder.c(priority);
            notificationBuilder.a(0, 0, false);
            // high priority
            notificationBuilder.m = 1;


            Notification notification = notificationBuilder.a();
            notificationManager.a(id, notification);


        } else if (triggerType.equals("EVENTS")) {
            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 and no extras: EVENTS, PRIVATE and MESSAGE share one PendingIntent,
            // which holds only while none of them adds extras.
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            j_2 notificationBuilder = new j_2(context, "event_notifications");
            notificationBuilder.Q.icon = 2131167351;
            notificationBuilder.b(message);
            notificationBuilder.a(title);
            notificationBuilder.a(bitmapImage);
            notificationBuilder.g = pendingIntent;
            notificationBuilder.a(16, true);
            b.r.e.a_2 mediaStyle = new b.r.e.a_2();
            mediaStyle.f = mediaSession.a();
            notificationBuilder.a(mediaStyle);
            notificationBuilder.c(priority);
            notificationBuilder.a(0, 0, false);
            notificationBuilder.m = 1;


            Notification notification = notificationBuilder.a();
            // Unlike the other branches, EVENTS ignores id and always uses 1.
            notificationManager.a(1, notification);


        } else if (triggerType.equals("PRIVATE")) {

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Reuses the "live_notifications" string of the LIVE branch rather than one of its
            // own.
            j_2 notificationBuilder = new j_2(context, "live_notifications");
            notificationBuilder.Q.icon = 2131167351;
            notificationBuilder.b(message);
            notificationBuilder.a(title);
            notificationBuilder.a(bitmapImage);
            notificationBuilder.g = pendingIntent;
            notificationBuilder.a(16, true);
            b.r.e.a_2 mediaStyle = new b.r.e.a_2();
            mediaStyle.f = mediaSession.a();
            notificationBuilder.a(mediaStyle);
            notificationBuilder.c(priority);
            notificationBuilder.a(0, 0, false);
            notificationBuilder.m = 1;


            Notification notification = notificationBuilder.a();
            notificationManager.a(id, notification);


        } else if (triggerType.equals("MESSAGE")) {

            Intent intent = new Intent(context, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            final PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            PendingIntent replyPendingIntent = null;

            String replyLabel = "Your message...";
            r remoteInput = new r("key_text_reply", replyLabel, null, true, 0, new Bundle(), new HashSet<String>());
            // Inline reply needs Android N or later; on older versions replyPendingIntent stays
            // null when the Reply action is built.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                Intent replyIntent = new Intent(context, DirectReplyReceiver.class);
                replyIntent.putExtra("user_id", new SessionPrefs(context).getUserId());
                replyIntent.putExtra("chat_user_id", id);
                // id is both the request code and chat_user_id, so each chat keeps its own reply
                // PendingIntent and FLAG_UPDATE_CURRENT refreshes only that chat's extras.
                replyPendingIntent = PendingIntent.getBroadcast(context, id, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            } else {

                PendingIntent replyIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationManager.b_4.cancel(null, id);
            }

            IconCompat icon = IconCompat.a(null, "", R.drawable.ic_baseline_reply_24);

            // The reply action keeps data-only remote inputs apart from the text ones
            ArrayList<r> remoteInputs = new ArrayList<>();
            remoteInputs.add(remoteInput);
            ArrayList<r> dataOnlyInputs = new ArrayList<>();
            ArrayList<r> textInputs = new ArrayList<>();
            for (r input : remoteInputs) {
                boolean dataOnly = !input.d
                        && (input.c == null || input.c.length == 0)
                        && input.g != null && !input.g.isEmpty();
                if (dataOnly) {
                    dataOnlyInputs.add(input);
                } else {
                    textInputs.add(input);
                }
            }
            // Empty lists turn into null, not zero-length arrays.
            r[] dataOnlyArray = dataOnlyInputs.isEmpty() ? null : dataOnlyInputs.toArray(new r[dataOnlyInputs.size()]);
            r[] textInputArray = textInputs.isEmpty() ? null : textInputs.toArray(new r[textInputs.size()]);
            g_2 directReply = new g_2(icon, j_2.e("Reply"), replyPendingIntent, new Bundle(), textInputArray, dataOnlyArray, true, 0, true, false);

            // Unlike the other three branches, MESSAGE sets no media style and ignores priority.
            j_2 builder = new j_2(context, "message_notifications");
            builder.Q.icon = 2131167351;
            builder.b(message);
            builder.a(title);
            builder.a(bitmapImage);
            builder.g = pendingIntent;
            builder.a(16, true);
            builder.b_4.add(directReply);
            builder.m = 1;

            Notification notification = builder.a();
            // On Android N and later, this id is the one DirectReplyReceiver gets as chat_user_id.
            notificationManager.a(id, notification);
        }
    }
}
