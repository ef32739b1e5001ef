/*
 * Robolectric tests of the account-verify screen, with the backend running paused frames.
 * verifyRequests counts the verify requests the server recorded. An unverified user goes from the
 * live button through the verify dialog to this screen and sends one request. A screen opened with
 * status 1 only says the account is verified and sends none.
 */
package com.zallerix.liveme.ui.profile;

import static com.zallerix.liveme.TestBackend.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.common.SessionPrefs;

/** AccountVerifyActivity, opened by the live button's verify dialog (or the profile's row) with the verified status. */
@RunWith(RobolectricTestRunner.class)
public class AccountVerifyTest {

    @Before
    public void setUp() {
        TestBackend.startWithPausedFrames();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    private static long verifyRequests() {
        synchronized (TestBackend.server.state) {
            // Counts only records whose endpoint is request-verify, under the state lock.
            return TestBackend.server.state.requests.stream().filter(r -> r.get("endpoint").equals("request-verify")).count();
        }
    }

    @Test
    public void unverifiedUserAsksToBeVerifiedFromTheLiveButton() {
        TestBackend.saveSession("seed-token-3");
        // The app is launched from its start, and the main screen is taken from the next started
        // activity.
        TestBackend.launch();
        MainActivity main = (MainActivity) TestBackend.open(TestBackend.waitForNextActivity(10_000));
        // Waits until the profile has stored verified as "0", since the live button's behaviour
        // depends on it.
        assertTrue(TestBackend.waitFor(() -> new SessionPrefs(main).getVerified().equals("0"), 10_000));
        main.findViewById(R.id.ivLive).performClick();
        assertTrue(TestBackend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("AccountVerifyDialogFragment") != null, 2_000));
        // For an unverified user, the live button shows the verify dialog and never the start-live
        // dialog.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("StartLiveDialogFragment"));
        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("AccountVerifyDialogFragment"))
                .getDialog().findViewById(R.id.btnVerify).performClick();

        AccountVerifyActivity screen = (AccountVerifyActivity) TestBackend.open(shadowOf(main).getNextStartedActivity());
        screen.verifyButton.performClick();
        answer("Your request has been submitted.", R.id.tvOK);
        // The request is counted after the confirmation is answered, and exactly one was sent.
        assertEquals(1, verifyRequests());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void verifiedAccountIsToldSoAndSendsNothing() {
        TestBackend.saveSession("seed-token-1");
        // Status 1 in the extra marks the account as already verified.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountVerifyActivity.class).putExtra("status", 1);
        AccountVerifyActivity screen = TestBackend.buildActivity(AccountVerifyActivity.class, intent).setup().get();
        screen.verifyButton.performClick();
        answer("Your account is already verified.", R.id.tvOK);
        // The condition is always false, so this is a 300 ms pause that gives any stray request
        // time to reach the server before it is counted.
        TestBackend.waitFor(() -> false, 300);
        assertEquals(0, verifyRequests());
        // The screen stays open after the notice.
        assertFalse(screen.isFinishing());
    }
}
