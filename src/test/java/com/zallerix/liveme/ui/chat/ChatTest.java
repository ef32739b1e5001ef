/*
 * Robolectric tests drive the chat list and conversation screens against the in-process test
 * backend, seeding and reading its shared state to check what the app sent and showed. Each test
 * starts the backend in setUp and stops it in tearDown, so every test begins from the same seed
 * users, tokens and messages. The helpers build on each other: openChatList signs a seed user in
 * and waits for the chat tab's rows, openFirstChat uses it to open the first conversation, and
 * messages, coins and dialogSaying read the outcome back. Every read or write of the server state
 * here is synchronized on that state object.
 */
package com.zallerix.liveme.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.chat.ChatListFragment;
import backend.State;
import live.dialog.GiftDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** A signed-in seed user starts the app and opens the main screen's chat tab, once it shows its chats. */
    static ChatListFragment openChatList(String token) {
        MainActivity main = TestBackend.openHome(token);
        main.findViewById(R.id.ivChat).performClick();
        // A one-slot array lets the polling lambda hand the found fragment out, since a lambda
        // cannot assign a local variable.
        ChatListFragment[] list = new ChatListFragment[1];
        // The condition holds only once the holder shows a ChatListFragment whose list has at
        // least one row laid out; polling for up to ten seconds covers the tab switch and the
        // chat-list request.
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragmentHolder)
                instanceof ChatListFragment && (list[0] = (ChatListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentHolder)).recyclerView.getChildCount() > 0, 10_000));
        return list[0];
    }

    /** A signed-in seed user starts the app, opens the main screen's chat tab and taps its first chat. */
    public static ChatActivity openFirstChat(String token) {
        ChatListFragment list = openChatList(token);
        // The first row's preview is checked against the seed conversation before the tap, so a
        // wrong or empty list fails here rather than in the calling test.
        TextView last = list.recyclerView.getChildAt(0).findViewById(R.id.tvMessage);
        assertEquals("Hi Asha, see you live", last.getText().toString());
        list.recyclerView.getChildAt(0).performClick();
        // The tap starts ChatActivity through an intent; waitForNextActivity catches it within
        // five seconds and open builds the activity from it.
        return (ChatActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
    }

    public static List<State.Message> messages() {
        synchronized (TestBackend.server.state) {
            // List.copyOf takes an unmodifiable snapshot under the lock, so callers can size and
            // index it after the lock is released while the backend keeps adding messages.
            return List.copyOf(TestBackend.server.state.messages);
        }
    }

    /** Waits for the app's message dialog showing the text, which the test fails without. */
    public static Dialog dialogSaying(String text) {
        Dialog[] found = new Dialog[1];
        assertTrue("no dialog saying " + text, TestBackend.waitFor(() -> {
            // Dialogs already dismissed can still be listed, so isShowing is checked too, and
            // dialogs without a textViewMessage view are skipped by the null check.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(R.id.textViewMessage);
                if (dialog.isShowing() && message != null && message.getText().toString().equals(text)) {
                    found[0] = dialog;
                    return true;
                }
            }
            return false;
        }, 10_000));
        return found[0];
    }

    public static int coins(int userId) {
        synchronized (TestBackend.server.state) {
            return TestBackend.server.state.users.get(userId).coins;
        }
    }

    @Test
    public void chatListOpensTheConversationWhereATextIsSent() {
        ChatActivity chat = openFirstChat("seed-token-1");

        assertEquals("Ben Carter", chat.titleView.getText().toString());
        // The seed conversation between users 1 and 2 holds two messages, so two rows must appear
        // before anything is sent.
        assertTrue(TestBackend.waitFor(() -> chat.messageList.getChildCount() == 2, 10_000));
        chat.addButton.performClick();
        chat.messageInput.setText("See you at eight");
        chat.addButton.performClick();

        assertTrue(TestBackend.waitFor(() -> chat.messageList.getChildCount() == 3, 10_000));
        // The empty input tapped first sent nothing.
        assertEquals(3, messages().size());
        // Index 2 is the new message, after the two seed ones; it must record user 1, the owner of
        // seed-token-1, as sender and user 2 as recipient.
        State.Message sent = messages().get(2);
        assertEquals(1, sent.usersId);
        assertEquals(2, sent.chatUserId);
        assertEquals("message", sent.type);
        assertEquals("See you at eight", sent.message);
        // A successful send clears the input field.
        assertEquals("", chat.messageInput.getText().toString());

        // Ben answers from his phone; the open chat polls for it.
        State.Message answer = new State.Message();
        answer.usersId = 2;
        answer.chatUserId = 1;
        answer.type = "message";
        answer.message = "Great";
        synchronized (TestBackend.server.state) {
            // The id is assigned and the message added in one synchronized block, so the backend
            // never sees the answer without its id.
            answer.id = TestBackend.server.state.newId();
            TestBackend.server.state.messages.add(answer);
        }
        // Four rows: the two seed messages, the sent text and this answer.
        assertTrue(TestBackend.waitFor(() -> chat.messageList.getChildCount() == 4, 10_000));
    }

    @Test
    public void aPickedImageIsUploadedAndSentAsAnImageMessage() throws Exception {
        ChatActivity chat = openFirstChat("seed-token-1");
        // The storage permission is granted before the tap, so the flow below expects the pick
        // intent as the next activity started for result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A real 40 by 30 PNG in the cache gives the upload screen a decodable file behind the
        // returned Uri.
        File photo = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        chat.imageButton.performClick();
        // Robolectric records activities started for result instead of running them, so the test
        // plays the picker by answering with the photo's file Uri.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked image makes ChatActivity start ImageUploadActivity for result, which the test
        // then opens itself.
        Intent toUpload = shadowOf(chat).getNextStartedActivityForResult().intent;
        ImageUploadActivity upload = (ImageUploadActivity) TestBackend.open(toUpload);
        upload.uploadButton.performClick();
        assertTrue(TestBackend.waitFor(upload::isFinishing, 10_000));
        // The upload screen's result code and intent are passed back to the chat by hand, as
        // Robolectric does not deliver results between the two activities.
        shadowOf(chat).receiveResult(toUpload, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());

        assertTrue(TestBackend.waitFor(() -> messages().size() == 3, 10_000));
        State.Message sent = messages().get(2);
        assertEquals("image", sent.type);
        // The URL returned by the upload screen is the message body, and its last path segment
        // must be a key of the backend's uploads.
        String url = shadowOf(upload).getResultIntent().getStringExtra("uploadedUrl");
        assertEquals(url, sent.message);
        synchronized (TestBackend.server.state) {
            assertTrue(TestBackend.server.state.uploads.containsKey(Uri.parse(url).getLastPathSegment()));
        }
    }

    @Test
    public void aGiftIsPaidAndThenPostedAsAGiftMessage() {
        ChatActivity chat = openFirstChat("seed-token-1");
        // The balance is read only after the chat opens, so the gift is the only change measured.
        int coins = coins(1);

        pickGift(chat, 0);

        assertTrue(TestBackend.waitFor(() -> messages().size() == 3, 10_000));
        assertEquals("gift", messages().get(2).type);
        // The first gift costs 10 coins: the sender loses them and the recipient, user 2, must
        // hold 1200 plus 10 emeralds.
        assertEquals(coins - 10, coins(1));
        synchronized (TestBackend.server.state) {
            assertEquals(1200 + 10, TestBackend.server.state.users.get(2).emeralds);
        }
    }

    @Test
    public void aGiftBeyondTheCoinsOffersTheCoinBundles() {
        ChatActivity chat = openFirstChat("seed-token-2");
        int coins = coins(2);

        // The gift at position 3 is expected to cost more than user 2 holds.
        pickGift(chat, 3);

        // Tapping yes on the not-enough-coins dialog must open the coin bundle list as the
        // fragment tagged ProductListDialogFragment.
        dialogSaying(chat.getString(R.string.you_do_not_have_enough_coins)).findViewById(R.id.tvYes).performClick();
        assertTrue(TestBackend.waitFor(() -> chat.getSupportFragmentManager().findFragmentByTag("ProductListDialogFragment") != null, 5_000));
        // No gift message was posted and no coins were taken.
        assertEquals(2, messages().size());
        assertEquals(coins, coins(2));
    }

    @Test
    public void aFailedLoadOfTheConversationSaysSo() {
        // The messages endpoint fails with HTTP 500 before the chat opens, so the conversation's
        // first load fails.
        TestBackend.failEndpoint("messages", 500);
        ChatActivity chat = openFirstChat("seed-token-1");

        TestBackend.answer(chat.getString(R.string.something_went_wrong), R.id.tvOK);
    }

    @Test
    public void theChatListAsksForALaterPageAgainAfterItFailedAndEndsAtAnEmptyPage() {
        // Nine more users wrote to Asha before Ben, so her chats fill a page of ten.
        synchronized (TestBackend.server.state) {
            for (int i = 0; i < 9; i++) {
                State.Message m = new State.Message();
                m.id = TestBackend.server.state.newId();
                m.usersId = TestBackend.server.state.newUser("fan:" + i, "Fan", "No" + i).id;
                m.chatUserId = 1;
                m.type = "message";
                m.message = "Hello";
                // Inserting at index 0 puts each fan's message ahead of the seed messages in the
                // state's list.
                TestBackend.server.state.messages.add(0, m);
            }
        }
        ChatListFragment list = openChatList("seed-token-1");
        // Ten rows, nine fans plus Ben, make a full page, so the fragment asks for a later page on
        // scroll.
        assertEquals(10, list.adapter.getItemCount());

        // The next page is lost with the network, then answered with an error, then answered.
        TestBackend.failEndpoint("chat-list", 0);
        scrollToTheEnd(list);
        TestBackend.answer(list.getString(R.string.msg_toast_generic_exception), R.id.tvOK);
        // After each failure the ten loaded chats stay, and the next scrollToTheEnd asserts
        // loadingMore again, which proves the list asked for the page anew.
        assertEquals(10, list.adapter.getItemCount());
        TestBackend.failEndpoint("chat-list", 500);
        scrollToTheEnd(list);
        TestBackend.answer(list.getString(R.string.something_went_wrong), R.id.tvOK);
        assertEquals(10, list.adapter.getItemCount());
        TestBackend.restoreEndpoint("chat-list");
        scrollToTheEnd(list);

        // The restored endpoint answers with an empty page, which must set lastPageReached and add
        // no rows.
        assertTrue(TestBackend.waitFor(() -> list.lastPageReached, 10_000));
        assertEquals(10, list.adapter.getItemCount());
        // Once the last page is known, the pagination spinner is hidden.
        assertEquals(View.GONE, list.paginationLoader.getVisibility());
    }

    /** Scrolls the chat list to its bottom, where it asks for the next page unless one is pending. */
    static void scrollToTheEnd(ChatListFragment list) {
        // Scrolling while a layout is pending would use stale sizes, so it first waits up to two
        // seconds for layout to settle.
        assertTrue(TestBackend.waitFor(() -> !list.contentScroll.isLayoutRequested(), 2_000));
        // Scrolling to the top first makes the next scroll a real change of position even when an
        // earlier call left the view at the bottom.
        list.contentScroll.scrollTo(0, 0);
        View content = list.contentScroll.getChildAt(0);
        // The offset is the content's bottom minus the viewport height, which lines the content's
        // end up with the view's bottom; 1800 tall content in a 1000 tall view scrolls to 800.
        list.contentScroll.scrollTo(0, content.getBottom() - list.contentScroll.getHeight());
        // What the window does on its next frame after a scroll.
        ReflectionHelpers.callInstanceMethod(list.contentScroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The scroll listener must have started a page request.
        assertTrue(list.loadingMore);
    }

    /** Opens the gift picker and taps the gift at the position. */
    static void pickGift(ChatActivity chat, int position) {
        chat.giftButton.performClick();
        GiftDialogFragment[] picker = new GiftDialogFragment[1];
        // The wait covers the dialog fragment, its list and enough rows for the position, since
        // each may be missing for a while after the tap.
        assertTrue(TestBackend.waitFor(() -> (picker[0] = (GiftDialogFragment) chat.getSupportFragmentManager()
                .findFragmentByTag("GiftListDialogFragment")) != null && picker[0].recyclerView != null
                && picker[0].recyclerView.getChildCount() > position, 10_000));
        // The click goes to the row's giftContainer view, not to the row itself.
        picker[0].recyclerView.getChildAt(position).findViewById(R.id.giftContainer).performClick();
    }
}
