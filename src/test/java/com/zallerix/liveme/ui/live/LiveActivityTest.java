/*
 * Drives the live screens through the app's REST calls and chat socket against the in-process
 * backend started before each test and stopped after it. Tests build a screen from a "data" extra,
 * then poll with until() while the app's loopers run, reading backend state under its lock. A
 * second socket, opened by joinRoomAs, plays another device in the live's room: it can emit events
 * such as closeLive, and it records the events it is told to listen for into received. The public
 * static helpers, which read state, wait, inspect dialogs, find fragments, tap list rows and start
 * the app, are shared with the other live tests.
 */
package com.zallerix.liveme.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.model.LiveParseData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.ui.coinbundle.CoinBundleDialog;
import app.ui.common.SessionPrefs;
import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.socket.client.IO;
import io.socket.client.Socket;
import live.dialog.GiftDialogFragment;
import live.dialog.GiftersDialog;
import live.dialog.GoPrivateDialog;
import live.dialog.StartPrivateLiveDialog;
import live.dialog.UserPopupDialog;

/**
 * The live screens (LiveActivity as audience and broadcaster, LiveAdminActivity) against the
 * stand-in's REST server and live chat; its static steps serve the other live tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /**
     * Set by open(); tests use it to pause, stop, destroy or recreate the live screen they opened.
     */
    private ActivityController<LiveActivity> controller;
    /**
     * The extra socket from joinRoomAs; tearDown disconnects it before the backend stops so it
     * does not outlive the server.
     */
    private Socket other;
    /**
     * Socket listeners add to this list on the socket's own threads while the test streams over
     * it; a copy-on-write list lets that iteration run alongside the adds.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        // Null in every test that never called joinRoomAs.
        if (other != null) {
            other.disconnect();
        }
        TestBackend.stop();
    }

    /** The "data" extra of the live screens. */
    private static Intent data(Class<?> screen, int role, int liveId, int broadcaster, int liveType, String caption) {
        LiveParseData data = new LiveParseData();
        data.setLiveUserId(liveId);
        data.setUsersId(broadcaster);
        data.setCaption(caption);
        data.setLiveType(liveType);
        data.setChannel("u" + broadcaster);
        data.setRole(role);
        data.setImage("");
        data.setAmount(role == 1 ? "0" : "");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("data", data);
    }

    private LiveActivity open(int role, int liveId, int broadcaster, int liveType, String caption) {
        // setup() takes the activity through create, start and resume; the controller is kept for
        // later lifecycle steps.
        controller = TestBackend.buildActivity(LiveActivity.class, data(LiveActivity.class, role, liveId, broadcaster, liveType, caption)).setup();
        return controller.get();
    }

    /** A viewer, with the data a tap in the live lists gives (EligibilityCallback). */
    private LiveActivity watch(int liveId, int broadcaster) {
        return open(2, liveId, broadcaster, 1, "");
    }

    /** User 1 on air, with the data StartLiveDialog and LiveShareDialog give. */
    private LiveActivity broadcast() {
        // The live id starts at 0 because the server assigns it; the wait ends only when the app
        // has stored the new id and the chat shows the join notice.
        LiveActivity live = open(1, 0, 1, 1, "Evening");
        until(() -> live.liveId != 0 && chatHas(live, "has joined the chat"));
        return live;
    }

    static boolean chatHas(LiveActivity live, String text) {
        // False while the chat adapter has not been created, so it is safe to poll from the first
        // frame.
        return live.chatAdapter != null && live.chatAdapter.chats.stream().anyMatch(c -> c.getMessage().contains(text));
    }

    /** join-live has answered and the chat room is joined. */
    static boolean joined(LiveActivity live) {
        // The broadcaster's name is filled from the join-live reply, and the join notice comes
        // from the chat room, so both steps must have finished.
        return live.nameText.getText().length() > 0 && chatHas(live, "has joined the chat");
    }

    /** Another device in the live's chat room, recording the events it gets. */
    private Socket joinRoomAs(String uid, String name, int liveId, String... events) throws Exception {
        IO.Options options = new IO.Options();
        // Restricting the client to the websocket transport makes it connect directly rather than
        // start with HTTP polling.
        options.transports = new String[]{"websocket"};
        other = IO.socket(RuntimeEnvironment.getApplication().getString(R.string.socket_url), options);
        for (String event : events) {
            // Each listener records the event name followed by its first argument, so later checks
            // can match the name prefix and the payload text in one string.
            other.on(event, args -> received.add(event + " " + args[0]));
        }
        JSONObject join = new JSONObject().put("uid", uid).put("username", name).put("room", String.valueOf(liveId));
        // The join is emitted from the connect listener, so it is sent on each connect and never
        // before the socket is connected.
        other.on(Socket.EVENT_CONNECT, args -> other.emit("joinRoom", join));
        other.connect();
        return other;
    }

    /** Reads the stand-in's state under its lock. */
    public static <T> T state(Function<State, T> read) {
        // Holds the same lock as the other tests so the read sees a consistent state while
        // requests are being served.
        synchronized (TestBackend.server.state) {
            return read.apply(TestBackend.server.state);
        }
    }

    /** Runs the app until the condition holds; fails after 10 s. */
    public static void until(BooleanSupplier condition) {
        // waitFor returns false once 10 s pass without the condition holding, which fails the test
        // here.
        assertTrue(TestBackend.waitFor(condition, 10_000));
    }

    /** Whether the dialog on screen (DialogHelper shows one at a time) says one of the texts. */
    public static boolean dialogSays(String... texts) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A missing, dismissed or message-less dialog counts as not saying any of the texts.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.textViewMessage);
        return message != null && Arrays.asList(texts).contains(message.getText().toString());
    }

    public static void tapInDialog(int id) {
        // Uses the most recently created dialog; with no dialog this throws a
        // NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The fragment shown under the tag, once its transaction has run. */
    public static <T extends Fragment> T shown(FragmentActivity activity, String tag) {
        // The wait's result is ignored: if the tag never appears, the method returns null after 5
        // s and the caller's next use fails.
        TestBackend.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null, 5_000);
        // The cast is unchecked; a fragment of another type fails with ClassCastException where
        // the caller assigns it.
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /** Taps the row at the position, or its child view with the id (0: the row). */
    public static void tapRow(RecyclerView list, int position, int id) {
        // A view holder exists only once that position has been laid out, so the wait must come
        // before reading the row.
        TestBackend.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 5_000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
    }

    /**
     * Starts the app from its launcher as the session's user: the splash caches the coin bundles,
     * and the main screen the gift list as it resumes.
     */
    public static void startApp(String token) {
        TestBackend.openHome(token);
        // A non-empty gift list in the session preferences marks the point where the main screen
        // has resumed and cached it.
        until(() -> !new SessionPrefs(RuntimeEnvironment.getApplication()).getGiftList().isEmpty());
    }

    /** What the broadcaster's LiveActivity.endLiveSession sends. */
    private static JSONObject closeLive(boolean goPrivate) throws Exception {
        // The fields match the request the broadcaster sends for live 1 of user 1; the "50" is the
        // price the viewer's go-private offer shows and is charged.
        return new JSONObject().put("live_users_id", 1).put("users_id", 1).put("go_private", goPrivate).put("req_amount", "50");
    }

    @Test
    public void audienceWatchesChatsFollowsSharesAndLeaves() {
        // Deleting user 3's follow of user 1 makes the follow button visible when the live opens.
        state(s -> s.follows.remove(s.follow(3, 1)));
        TestBackend.saveSession("seed-token-3");
        LiveActivity live = watch(1, 1);

        until(() -> live.nameText.getText().toString().equals("Asha Rao") && joined(live));
        assertTrue(live.joinedChannel);
        live.etMessage.setText("Hello Asha");
        live.msgSendButton.performClick();
        until(() -> chatHas(live, "Hello Asha"));

        assertEquals(View.VISIBLE, live.followButton.getVisibility());
        live.followButton.performClick();
        // The follow is seen by the whole room as the new-followers notice in the chat.
        until(() -> chatHas(live, live.getString(R.string.new_followers)));
        // The live's chat can bring the news before the follow's own answer hides the button.
        until(() -> live.followButton.getVisibility() == View.GONE);

        live.shareButton.performClick();
        // The share button starts an intent whose text ends with the live's path, "/1/live" for
        // live 1.
        assertTrue(TestBackend.waitForNextActivity(10_000).getStringExtra(Intent.EXTRA_TEXT).endsWith("/1/live"));

        live.closeButton.performClick();
        // Leaving asks for confirmation; tvYes confirms it.
        tapInDialog(R.id.tvYes);
        assertTrue(live.isFinishing());
        // Destroying the screen drives the leave steps; the backend must then keep the follow,
        // count no channel users and record a leave time for user 3.
        controller.pause().stop().destroy();
        until(() -> state(s -> s.follow(3, 1) != null && s.lives.get(1).channelUsers == 0
                && s.viewers.values().stream().anyMatch(v -> v.usersId == 3 && v.leftTime > 0)));
    }

    @Test
    public void audienceSendsAGiftSeesTheGiftersAndFollowsFromThePopup() throws Exception {
        state(s -> s.follows.remove(s.follow(3, 1)));
        startApp("seed-token-3");
        // Read after startApp, so any coins the start itself grants are already counted.
        int coins = state(s -> s.users.get(3).coins);
        LiveActivity live = watch(1, 1);
        // The gift dialog opens with the live on its own; shown() waits for its fragment
        // transaction.
        GiftDialogFragment gifts = shown(live, "GiftListDialogFragment");
        until(() -> joined(live) && gifts.coinCountView.getText().toString().equals(String.valueOf(coins)));

        tapRow(gifts.recyclerView, 0, R.id.giftContainer);
        until(() -> chatHas(live, live.getString(R.string.sent_gift)));
        // The first gift costs 10 coins, and the broadcaster's emeralds end at 9010.
        assertEquals(coins - 10, (int) state(s -> s.users.get(3).coins));
        assertEquals(9010, (int) state(s -> s.users.get(1).emeralds));
        live.giftersLayout.performClick();
        GiftersDialog gifters = shown(live, "GiftersListDialogFragment");
        assertEquals("Chloe Martin", gifters.gifterData.getLiveGifters().get(0).getName());
        // One sender gives one gifter row.
        assertEquals(1, gifters.gifterAdapter.getItemCount());

        live.profileImage.performClick();
        UserPopupDialog popup = shown(live, "UserPopUpDialogFragment");
        until(() -> popup.userProfile != null);
        popup.followButton.performClick();
        // Following from the popup also hides the live screen's own follow button.
        until(() -> live.followButton.getVisibility() == View.GONE);
        assertTrue(state(s -> s.follow(3, 1) != null));
    }

    @Test
    public void joinRefusedForCoinsOffersTheCoinBundles() throws Exception {
        // The live went private after the list's check: join-live refuses a viewer who has not paid.
        startApp("seed-token-4");
        // The start's login reward is spent: fewer coins than the entry.
        state(s -> s.users.get(4).coins = s.lives.get(2).reqAmount - 1);
        LiveActivity live = watch(2, 2);

        // The refusal dialog names the price formatted into the need_coin text.
        until(() -> dialogSays(live.getString(R.string.need_coin, "50")));
        tapInDialog(R.id.tvYes);
        assertTrue(shown(live, "ProductListDialogFragment") instanceof CoinBundleDialog);
        // A refused viewer is not counted among the channel's users.
        assertEquals(0, (int) state(s -> s.lives.get(2).channelUsers));
    }

    @Test
    public void broadcasterBlocksAViewerThenTakesTheLivePrivateForAGiftsPrice() throws Exception {
        startApp("seed-token-1");
        LiveActivity live = broadcast();
        // User 3 joins the room from a second socket; its listeners record the removal and close
        // events the server sends there.
        joinRoomAs("3", "Chloe", live.liveId, "removeLiveUserData ", "closeLiveData");
        until(() -> chatHas(live, "Chloe has joined the chat"));

        // The last chat row is the new device's join notice; tapping it opens that user's popup.
        tapRow(live.messageList, live.chatAdapter.getItemCount() - 1, 0);
        UserPopupDialog popup = shown(live, "UserPopUpDialogFragment");
        assertEquals(View.VISIBLE, popup.blockButton.getVisibility());
        popup.blockButton.performClick();
        // Blocking must reach the room as a removal event naming users_id 3.
        until(() -> received.stream().anyMatch(e -> e.startsWith("removeLiveUserData") && e.contains("\"users_id\":3")));

        live.privateButton.performClick();
        tapInDialog(R.id.tvYes);
        StartPrivateLiveDialog price = shown(live, "StartPrivateLiveDialogFragment");
        // The second gift row sets the private price, which the backend then stores as a required
        // amount of 50.
        tapRow(price.giftList, 1, R.id.giftContainer);
        price.nextButton.performClick();
        assertTrue(dialogSays(live.getString(R.string.private_live_now)));
        assertEquals(View.VISIBLE, live.privateLayout.getVisibility());
        // Going private reaches the room as a close event with go_private true.
        until(() -> received.stream().anyMatch(e -> e.contains("\"go_private\":true")));
        State.Live onAir = state(s -> s.lives.get(live.liveId));
        // Live type 2 is what the backend stores once the live has gone private.
        assertEquals(2, onAir.liveType);
        assertEquals(50, onAir.reqAmount);
    }

    @Test
    public void viewerPaysWhenTheBroadcasterGoesPrivateAndIsToldWhenTheLiveEnds() throws Exception {
        TestBackend.saveSession("seed-token-3");
        LiveActivity live = watch(1, 1);
        until(() -> joined(live));

        // This socket acts as the broadcaster, user 1, in room 1, emitting what the broadcaster's
        // screen would.
        Socket broadcaster = joinRoomAs("1", "Asha", 1);
        broadcaster.emit("closeLive", closeLive(true));
        GoPrivateDialog offer = shown(live, "GoPrivateDialogFragment");
        assertEquals("50", offer.coinText.getText().toString());
        offer.confirmButton.performClick();
        until(() -> dialogSays(live.getString(R.string.eligible)));
        tapInDialog(R.id.tvYes);
        assertTrue(dialogSays(live.getString(R.string.you_are_private_live)));
        // Paying the 50-coin price leaves the viewer 950 coins and adds user 3 to the live's paid
        // list.
        assertEquals(950, (int) state(s -> s.users.get(3).coins));
        assertTrue(state(s -> s.lives.get(1).paid.contains(3)));

        // A close with go_private false ends the live for the viewer instead of offering a private
        // show.
        broadcaster.emit("closeLive", closeLive(false));
        until(() -> dialogSays(live.getString(R.string.finished_live_show)));
        tapInDialog(R.id.tvOK);
        assertTrue(live.isFinishing());
        // Status 0 is the value the backend holds for the live once it has ended.
        assertEquals(0, (int) state(s -> s.lives.get(1).status));
    }

    @Test
    public void liveOfAnAccountWithoutTheUnlimitedTypeStopsAfterAMinute() {
        TestBackend.saveSession("seed-token-1");
        LiveActivity live = broadcast();

        // idleFor moves the main looper's clock ahead and runs every task due in that time, so the
        // one-minute limit fires without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(dialogSays(live.getString(R.string.timer, "1")));
        // Two more seconds on the clock let the screen close itself after the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(live.isFinishing());
        // Destroying the screen sends the end of the live, which the backend records as status 0.
        controller.destroy();
        until(() -> state(s -> s.lives.get(live.liveId).status == 0));
    }

    /**
     * Nothing in the app starts LiveAdminActivity, so it is opened with the one extra it reads,
     * "data", in the audience role (the only role in which it joins the chat room).
     */
    @Test
    public void adminJoinsSilentlyAndEndsALiveThatSendsNothing() {
        TestBackend.saveSession("seed-token-3");
        LiveAdminActivity admin = TestBackend.buildActivity(LiveAdminActivity.class, data(LiveAdminActivity.class, 2, 1, 1, 1, "")).setup().get();

        // A token for the live's channel, and the room joined without a notice to it.
        until(() -> TestBackend.server.chat.server.getRoomOperations("1").getClients().size() == 1);
        // The admin screen asked for an RTC token for the live's channel, "u1".
        assertTrue(state(s -> s.rtcTokens.containsValue("u1")));
        // The always-false condition just runs the app for 500 ms, giving any join notice time to
        // arrive before the chat is checked.
        TestBackend.waitFor(() -> false, 500);
        assertEquals(0, admin.chatAdapter.getItemCount());

        // The engine reports three rounds without audio or video.
        for (int round = 0; round < 3; round++) {
            admin.rtcEventHandler.onRtcStats(new IRtcEngineEventHandler.RtcStats());
        }
        // The end-live reply and the room's closeLiveData both tell the admin; either OK closes it.
        until(() -> state(s -> s.lives.get(1).status == 0)
                && dialogSays(admin.getString(R.string.already_finished_live), admin.getString(R.string.finished_live_show)));
        // Another second of running lets the second notice show too, so the tap goes to the dialog
        // shown last.
        TestBackend.waitFor(() -> false, 1_000);
        tapInDialog(R.id.tvOK);
        assertTrue(admin.isFinishing());
    }

    @Test
    public void serverErrorsOnJoinFollowAndThePrivateCheckAreShownAndEndTheLive() throws Exception {
        TestBackend.saveSession("seed-token-3");
        String error = RuntimeEnvironment.getApplication().getString(R.string.msg_toast_generic_exception);
        // With join-live answering 500, the viewer is shown the generic error and the screen
        // closes on OK.
        TestBackend.failEndpoint("join-live", 500);
        LiveActivity refused = watch(1, 1);
        until(() -> dialogSays(error));
        tapInDialog(R.id.tvOK);
        assertTrue(refused.isFinishing());
        // The refused screen is torn down before the second screen is opened on the shared
        // controller field.
        controller.pause().stop().destroy();

        // Join works again, while following and the private eligibility check both fail.
        TestBackend.restoreEndpoint("join-live");
        TestBackend.failEndpoint("follow-live-user", 500);
        TestBackend.failEndpoint("check-eligible", 500);
        LiveActivity live = watch(1, 1);
        until(() -> joined(live));
        live.followButton.performClick();
        // A failed follow is reported by a toast, not a dialog.
        until(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The go-private close makes the viewer run the eligibility check, whose failure shows the
        // error and ends the live.
        joinRoomAs("1", "Asha", 1).emit("closeLive", closeLive(true));
        until(() -> dialogSays(error));
        tapInDialog(R.id.tvOK);
        assertTrue(live.isFinishing());
    }

    @Test
    public void privateLiveTakesAMuteBeforeTheFirstFrameAndABroadcasterLeavingBeforeTheChatRoom() {
        TestBackend.saveSession("seed-token-3");
        PrivateLiveActivity viewer = TestBackend.buildActivity(PrivateLiveActivity.class, data(PrivateLiveActivity.class, 2, 1, 1, 1, "")).setup().get();
        // A mute arriving before the first frame, then another after it, must leave the remote
        // video view hidden.
        viewer.rtcEventHandler.onUserMuteVideo(7, true);
        viewer.rtcEventHandler.onFirstRemoteVideoDecoded(7, 640, 360, 0);
        viewer.rtcEventHandler.onUserMuteVideo(7, true);
        assertEquals(View.GONE, viewer.remoteVideoContainer.getChildAt(0).getVisibility());

        // From the live screen (no goLive), so the broadcaster has not joined the chat room.
        TestBackend.saveSession("seed-token-1");
        // The "from" extra marks a broadcaster coming from the live screen, with role 1 and live
        // type 2, who has not joined the chat room.
        Intent broadcast = data(PrivateLiveActivity.class, 1, 1, 1, 2, "").putExtra("from", "liveActivity");
        ActivityController<PrivateLiveActivity> broadcaster = TestBackend.buildActivity(PrivateLiveActivity.class, broadcast).setup();
        // Closing and destroying must complete without the chat room ever having been joined.
        broadcaster.get().closeButton.performClick();
        broadcaster.pause().stop().destroy();
        assertTrue(broadcaster.get().isDestroyed());
    }

    @Test
    public void viewerAndAdminReleaseEachGiftSoundAndLeaveTheChatAndTheEngine() throws Exception {
        // Giving every data source a media info lets the shadow media players accept the gift
        // sound sources.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        TestBackend.saveSession("seed-token-3");
        // A gift event in the shape the live-data listeners read, delivered directly instead of
        // through the socket.
        JSONObject gift = new JSONObject().put("user_emeralds", 9010).put("channel_users", 1).put("name", "Asha Rao")
                .put("profile_image", "").put("gift", new JSONObject().put("id", 1).put("image_url", ""))
                .put("gifters", new JSONArray()).put("gifted_user", new JSONObject().put("uid", "3").put("fname", "Chloe"));
        LiveActivity live = watch(1, 1);
        until(() -> joined(live));
        live.liveDataListener.call(gift);
        MediaPlayer first = live.mediaPlayer;
        live.liveDataListener.call(gift);
        // A second gift must release the first gift's player, leaving it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        live.closeButton.performClick();
        tapInDialog(R.id.tvYes);
        controller.pause().stop().destroy();

        ActivityController<LiveAdminActivity> screen = TestBackend.buildActivity(LiveAdminActivity.class, data(LiveAdminActivity.class, 2, 1, 1, 1, "")).setup();
        LiveAdminActivity admin = screen.get();
        // One client overall and one in room 1 shows the viewer's socket is gone and the admin's
        // has joined.
        until(() -> TestBackend.server.chat.server.getAllClients().size() == 1
                && TestBackend.server.chat.server.getRoomOperations("1").getClients().size() == 1);
        admin.onLiveDataListener.call(gift);
        MediaPlayer adminFirst = admin.giftPlayer;
        admin.onLiveDataListener.call(gift);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(adminFirst).getState());
        RtcEngine engine = admin.rtcEngine;
        screen.pause().stop().destroy();

        // A disconnect or connect error that the closing sockets report after the screens are
        // gone, and past their retries (500 ms after a disconnect, 2 s after a connect error).
        live.onDisconnectListener.call();
        admin.onConnectErrorListener.call();
        TestBackend.waitFor(() -> false, 3_000);
        assertEquals(0, TestBackend.server.chat.server.getAllClients().size());
        // The admin's engine was released: the next screen gets a new one.
        assertNotSame(engine, RtcEngine.create(admin, "", admin.rtcEventHandler));
        RtcEngine.destroy();
    }

    @Test
    public void followCheckAnsweredWithAnErrorLeavesTheFollowButton() {
        // A failing follow check must leave the follow button as it was, visible.
        TestBackend.failEndpoint("check-follow", 500);
        TestBackend.saveSession("seed-token-3");
        LiveActivity live = watch(1, 1);
        until(() -> joined(live));
        TestBackend.waitFor(() -> false, 500);
        assertEquals(View.VISIBLE, live.followButton.getVisibility());
    }

    @Test
    public void popupHidesACountryItCannotPlaceAndIsBackAfterARotation() {
        // Asha's profile has a latitude but no longitude.
        state(s -> s.users.get(1).lat = 12.97);
        TestBackend.saveSession("seed-token-3");
        LiveActivity live = watch(1, 1);
        GiftDialogFragment gifts = shown(live, "GiftListDialogFragment");
        until(() -> joined(live));
        // The gift dialog that opens with the live is closed before the broadcaster's picture is
        // tapped.
        gifts.closeContainer.performClick();
        live.profileImage.performClick();
        UserPopupDialog popup = shown(live, "UserPopUpDialogFragment");
        until(() -> popup.userProfile != null);
        assertEquals(View.GONE, popup.countryText.getVisibility());

        // recreate() rebuilds the activity; the popup must come back under its tag and load the
        // profile again.
        controller.recreate();
        UserPopupDialog again = shown(controller.get(), "UserPopUpDialogFragment");
        until(() -> again.userProfile != null);
        assertEquals("Asha", again.userNameText.getText().toString());
    }

    @Test
    public void privateLiveJoinAnsweredWithAnErrorSaysSoAndCloses() {
        // The private live screen handles a failed join-live the same way: an error dialog, then
        // closing on OK.
        TestBackend.failEndpoint("join-live", 500);
        TestBackend.saveSession("seed-token-3");
        PrivateLiveActivity live = TestBackend.buildActivity(PrivateLiveActivity.class, data(PrivateLiveActivity.class, 2, 1, 1, 1, "")).setup().get();
        until(() -> dialogSays(live.getString(R.string.msg_toast_generic_exception)));
        tapInDialog(R.id.tvOK);
        assertTrue(live.isFinishing());
    }
}
