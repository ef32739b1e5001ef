package com.zallerix.liveme.notification_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.chat.ChatTest;
import com.zallerix.liveme.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.ByteArrayOutputStream;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    Application app;
    /**
     * Shadow of the system NotificationManager, read by notification id and count to see what the
     * extender posted.
     */
    ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        TestBackend.start();
        // The session must be stored before the reply is sent; the reply test expects the message
        // to come from user 1.
        TestBackend.saveSession("seed-token-1");
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Delivers the payload as the push service does: it starts the app's extender with it. */
    void push(String payload) {
        // The payload travels as the "json_payload" extra of an intent naming the extender.
        Intent intent = new Intent(app, NotificationExtender.class).putExtra("json_payload", payload);
        // handleIntent runs the IntentService's work on the test thread, so the notification has
        // already been posted when push returns.
        Robolectric.buildIntentService(NotificationExtender.class, intent).create().handleIntent().destroy();
    }

    /** The extras of the screen the notification opens, which must be the splash. */
    static Bundle opens(Notification notification) {
        // getSavedIntent gives the intent wrapped in the notification's PendingIntent, which is
        // what a tap would launch.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // Bundle.EMPTY stands in for missing extras, so callers can call isEmpty or getString
        // without a null check.
        return intent.getExtras() == null ? Bundle.EMPTY : intent.getExtras();
    }

    @Test
    public void aPushedMessageIsShownAndItsInlineReplyIsSent() {
        push("{\"title\":\"Ben Carter\",\"body\":\"Are you live tonight?\","
                + "\"additionalData\":{\"triggerType\":\"MESSAGE\",\"id\":2}}");

        // The notification id is the payload's additionalData id, 2 here.
        Notification shown = notifications.getNotification(2);
        assertEquals("message_notifications", shown.getChannelId());
        assertEquals("Are you live tonight?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A message notification carries no extras, so the splash opens without a type.
        assertTrue(opens(shown).isEmpty());
        // The user types a reply into the notification, which the system hands to its receiver.
        Notification.Action reply = shown.actions[0];
        Intent answer = shadowOf(reply.actionIntent).getSavedIntent();
        assertEquals(DirectReplyReceiver.class.getName(), answer.getComponent().getClassName());
        Bundle typed = new Bundle();
        // The reply text is keyed "key_text_reply", the result key this test expects the receiver
        // to read from the RemoteInput results.
        typed.putCharSequence("key_text_reply", "Yes, at eight");
        RemoteInput.addResultsToIntent(reply.getRemoteInputs(), answer, typed);
        // The receiver is called directly with the filled-in intent, in place of a system
        // broadcast.
        new DirectReplyReceiver().onReceive(app, answer);

        assertTrue(TestBackend.waitFor(() -> ChatTest.messages().size() == 3, 10_000));
        State.Message sent = ChatTest.messages().get(2);
        assertEquals(1, sent.usersId);
        assertEquals(2, sent.chatUserId);
        assertEquals("Yes, at eight", sent.message);
        // After the reply is sent, notification 2 is expected to be removed within five seconds.
        assertTrue(TestBackend.waitFor(() -> notifications.getNotification(2) == null, 5_000));
    }

    @Test
    public void liveEventAndPrivatePushesOpenTheSplashAndUnknownOnesShowNothing() {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        synchronized (TestBackend.server.state) {
            TestBackend.server.state.uploads.put("show.png", photo.toByteArray());
        }
        // For a live, chatUserId is the live's id: the splash checks it with check-eligible.
        push("{\"title\":\"Ben is live\",\"body\":\"Private show\",\"bigPicture\":\""
                + app.getString(R.string.base_url) + "uploads/show.png\","
                + "\"additionalData\":{\"triggerType\":\"LIVE\",\"id\":7,\"chatUserId\":2,\"priority\":\"high\"}}");
        // This push has no id, and the assertions below find its notification under id 1.
        push("{\"title\":\"Weekend event\",\"body\":\"Double coins\",\"additionalData\":{\"triggerType\":\"EVENTS\"}}");
        push("{\"title\":\"Private show\",\"body\":\"Starting now\",\"additionalData\":{\"triggerType\":\"PRIVATE\",\"id\":9}}");
        // The push without a triggerType posts nothing: four pushes give the three notifications
        // counted next.
        push("{\"title\":\"Plain\",\"body\":\"No type\"}");

        assertEquals(3, notifications.size());
        Notification live = notifications.getNotification(7);
        assertEquals("live_notifications", live.getChannelId());
        // The payload's priority value ends up as the notification's sub text.
        assertEquals("high", live.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
        assertEquals("live", opens(live).getString("type"));
        // usersId carries the payload's chatUserId ("2") as a string, not the notification id 7.
        assertEquals("2", opens(live).getString("usersId"));
        assertNotNull(live.getLargeIcon());
        assertEquals("event_notifications", notifications.getNotification(1).getChannelId());
        assertTrue(opens(notifications.getNotification(1)).isEmpty());
        assertNotNull(notifications.getNotification(9));
        // A PRIVATE push opens the splash, but with no "type" extra.
        assertNull(opens(notifications.getNotification(9)).getString("type"));
    }
}
