package com.zallerix.liveme.sinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.sinch.android.rtc.calling.CallClient;
import com.sinch.android.rtc.calling.CallEndCause;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.chat.ChatActivity;
import com.zallerix.liveme.ui.chat.ChatTest;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** From the chat with the first contact, the call button opens the call packages. */
    static PlaceCallActivity openPackages(ChatActivity chat) {
        // Permissions are granted beforehand; a permission-request intent would make
        // waitForNextActivity return null instead of the package screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The call button is tapped only once the chat's call client has started.
        assertTrue(TestBackend.waitFor(() -> chat.sinchBinder != null && chat.sinchBinder.isClientStarted(), 5_000));
        chat.callButton.performClick();
        PlaceCallActivity place = (PlaceCallActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
        // The screen is ready once call is enabled and all six package rows are shown; call and
        // the tests pick rows by those positions.
        assertTrue(TestBackend.waitFor(() -> place.callButton.isEnabled() && place.planList.getChildCount() == 6, 5_000));
        return place;
    }

    /** Picks the package at the position and taps call; returns the screen the app opens next. */
    static Intent call(PlaceCallActivity place, int position) {
        // Tapping a row's callContainer selects that package before the call button is pressed.
        place.planList.getChildAt(position).findViewById(R.id.callContainer).performClick();
        place.callButton.performClick();
        return TestBackend.waitForNextActivity(10_000);
    }

    static int emeralds(int userId) {
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.users.get(userId).emeralds;
        }
    }

    @Test
    public void aPaidCallIsChargedWhenConnectedAndEndsWhenItsMinutesRunOut() {
        PlaceCallActivity place = openPackages(ChatTest.openFirstChat("seed-token-1"));
        int coins = ChatTest.coins(1);

        Intent next = call(place, 1);
        // The package at position 1 is 5 minutes for 210 coins; both travel to the call screen as
        // intent extras.
        assertEquals(5, next.getIntExtra("time", 0));
        assertEquals(210, next.getIntExtra("coin", 0));
        CallScreenActivity screen = (CallScreenActivity) TestBackend.open(next);

        // The remote id joins the peer's user id and first name, "2_Ben".
        assertEquals("2_Ben", screen.call.getRemoteUserId());
        // The charge happens once the call connects: user 1 loses 210 coins and user 2's emeralds
        // go from 1200 to 1410.
        assertTrue(TestBackend.waitFor(() -> ChatTest.coins(1) == coins - 210, 10_000));
        assertEquals(1200 + 210, emeralds(2));
        assertTrue(TestBackend.waitFor(() -> screen.callDurationView.getVisibility() == View.VISIBLE, 5_000));
        // The live call is still registered with the binder under the screen's call id.
        assertEquals(screen.call, screen.sinchBinder.getCall(screen.callId));
        // Five minutes of the call have gone by.
        screen.callStartTime -= 5 * 60_000L;
        // The start time was just moved back five minutes, the length of the package bought. The
        // time-over dialog must then appear, and the call must be gone from the binder.
        Dialog ended = ChatTest.dialogSaying(screen.getString(R.string.calling_time_over));
        assertNull(screen.sinchBinder.getCall(screen.callId));
        ended.findViewById(R.id.tvOK).performClick();
        // OK on the time-over dialog closes the call screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCallTappedAfterAnotherChatScreenClosedWaitsOnlyUntilTheClientStarts() {
        ChatActivity chat = ChatTest.openFirstChat("seed-token-1");
        assertTrue(TestBackend.waitFor(() -> chat.sinchBinder != null && chat.sinchBinder.isClientStarted(), 5_000));
        // The same chat opened again on top (from the peer's profile) and closed; it ends the client.
        ActivityController<ChatActivity> other = TestBackend.buildActivity(ChatActivity.class, chat.getIntent()).setup();
        assertTrue(TestBackend.waitFor(() -> other.get().sinchBinder != null, 5_000));
        other.pause().stop().destroy();
        // Once destroyed, that screen no longer holds a bound service connection.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(other.get()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);

        chat.callButton.performClick();

        // The loading dialog shows at once on the tap, and hides only after the client has started
        // again.
        assertTrue(chat.loadingDialog.isShowing());
        assertTrue(TestBackend.waitFor(() -> chat.sinchBinder.isClientStarted() && !chat.loadingDialog.isShowing(), 5_000));
    }

    @Test
    public void tooFewCoinsForThePackageLeadToTheCoinBundles() {
        // The seed-token-2 user has fewer coins than package 2 costs, so the recharge dialog
        // appears in place of a call.
        PlaceCallActivity place = openPackages(ChatTest.openFirstChat("seed-token-2"));

        place.planList.getChildAt(2).findViewById(R.id.callContainer).performClick();
        place.callButton.performClick();

        ChatTest.dialogSaying(place.getString(R.string.recharge_for_call)).findViewById(R.id.tvOK).performClick();
        // OK on the recharge dialog starts the coin bundle screen.
        Intent next = TestBackend.waitForNextActivity(5_000);
        assertEquals(CoinBundleActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRefusedPaymentHangsUpTheCall() {
        PlaceCallActivity place = openPackages(ChatTest.openFirstChat("seed-token-1"));
        Intent next = call(place, 0);
        // The coins were spent elsewhere after the eligibility check.
        synchronized (TestBackend.server.state) {
            // The coins are zeroed after the package screen accepted the call but before the call
            // screen opens. The payment made on connect is then refused, the call is hung up, and
            // user 2's emeralds stay at 1200.
            TestBackend.server.state.users.get(1).coins = 0;
        }
        CallScreenActivity screen = (CallScreenActivity) TestBackend.open(next);

        ChatTest.dialogSaying(screen.getString(R.string.call_payment_error)).findViewById(R.id.tvOK).performClick();
        assertTrue(screen.isFinishing());
        assertNull(screen.sinchBinder.getCall(screen.callId));
        assertEquals(1200, emeralds(2));
    }

    @Test
    public void anUnansweredCallIsLeftAsAMissedCallMessage() {
        PlaceCallActivity place = openPackages(ChatTest.openFirstChat("seed-token-1"));
        // The far-side end is set up before the call is placed, so the next call to "2_Ben" ends
        // with NO_ANSWER.
        place.sinchBinder.getService().sinchClient.getCallClient().simulateFarSideEnd("2_Ben", CallEndCause.NO_ANSWER);

        CallScreenActivity screen = (CallScreenActivity) TestBackend.open(call(place, 0));

        ChatTest.dialogSaying(screen.getString(R.string.no_answer));
        // A missed call leaves a third message of type "call" to user 2, and nothing is charged.
        assertTrue(TestBackend.waitFor(() -> ChatTest.messages().size() == 3, 10_000));
        State.Message missed = ChatTest.messages().get(2);
        assertEquals("call", missed.type);
        assertEquals(2, missed.chatUserId);
        assertEquals(screen.getString(R.string.missed_video_call), missed.message);
        assertEquals(1200, emeralds(2));
    }

    @Test
    public void anIncomingCallIsAnsweredWithoutPayingOrDeclined() {
        // The phone's ringtone, for the ringing screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        ChatActivity chat = ChatTest.openFirstChat("seed-token-1");
        assertTrue(TestBackend.waitFor(() -> chat.sinchBinder != null && chat.sinchBinder.isClientStarted(), 5_000));
        CallClient calls = chat.sinchBinder.getService().sinchClient.getCallClient();
        int coins = ChatTest.coins(1);

        // A simulated incoming call from "2_Ben" makes the app start the ringing screen.
        calls.simulateIncomingCall("2_Ben");
        IncomingCallScreenActivity ringing = (IncomingCallScreenActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
        // The caller's display name appears once it has loaded, "Ben Carter" for user 2.
        assertTrue(TestBackend.waitFor(() -> ringing.remoteUserView.getText().toString().equals("Ben Carter"), 10_000));
        ringing.answerButton.performClick();
        Intent next = TestBackend.waitForNextActivity(5_000);
        // A default of -1 tells a missing extra apart from the 0 coins an answered incoming call
        // carries. User 1's coin count stays unchanged.
        assertEquals(0, next.getIntExtra("coin", -1));
        CallScreenActivity screen = (CallScreenActivity) TestBackend.open(next);
        assertTrue(TestBackend.waitFor(() -> screen.callDurationView.getVisibility() == View.VISIBLE, 5_000));
        assertTrue(ringing.isFinishing());
        assertEquals(coins, ChatTest.coins(1));

        // The second call's id is kept, so declining it can be checked by its removal from the
        // call client.
        String declined = calls.simulateIncomingCall("2_Ben").getCallId();
        IncomingCallScreenActivity second = (IncomingCallScreenActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
        second.declineButton.performClick();
        assertTrue(second.isFinishing());
        assertNull(calls.getCall(declined));
    }
}
