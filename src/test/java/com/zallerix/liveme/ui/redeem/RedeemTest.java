/*
 * Drives the redeem screens against the in-process test server, checking both the UI and the
 * server's State. The tests reach the redeem screen from the profile, choose a payment method and
 * save its details, cash out and read the past redemptions list, and check two refused cash-outs,
 * below the minimum or from a stale count. They also check that one seeded session has no redeem
 * row and that the payment-details form validates its fields. Each test saves a session token,
 * builds real activities through TestBackend and waits for asynchronous replies with waitFor.
 * Server state is read and changed only inside its lock.
 */
package com.zallerix.liveme.ui.redeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.profile.UserProfileActivity;
import com.zallerix.liveme.widgets.CustomEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.State;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The profile screen of the signed-in user, as Home opens it, once its profile has loaded. */
    private static UserProfileActivity profile(String session) {
        TestBackend.saveSession(session);
        UserProfileActivity screen = TestBackend.buildActivity(UserProfileActivity.class).setup().get();
        // Waits up to 10 s for the content layout to turn visible, which is the sign here that the
        // profile answered. Callers click rows on it straight after.
        assertTrue(TestBackend.waitFor(() -> screen.findViewById(R.id.layoutContent).getVisibility() == View.VISIBLE, 10_000));
        return screen;
    }

    /** Opens RedeemActivity from the profile's redeem row. */
    private static RedeemActivity redeemFromProfile(String session) {
        profile(session).findViewById(R.id.redeemCoinContainer).performClick();
        // The click only queues a start. waitForNextActivity returns that intent within 5 s, and
        // open builds it so the caller gets the running RedeemActivity. The cast fails if the row
        // started any other screen.
        return (RedeemActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
    }

    /** The message of the message dialog on screen, if the latest dialog is one. */
    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog or the latest one has no message view, so waitFor
        // predicates can call equals on it without throwing.
        TextView message = dialog == null ? null : dialog.findViewById(R.id.textViewMessage);
        return message == null ? null : message.getText().toString();
    }

    /** The user touches the field (which clears a shown error and the field) and types. */
    private static void type(CustomEditText field, String text) {
        // A single ACTION_DOWN at the origin runs the field's touch handling before setText
        // replaces its content.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.setText(text);
    }

    @Test
    public void paymentMethodIsChosenAndSavedOnTheServer() {
        RedeemActivity redeem = redeemFromProfile("seed-token-1");
        // The redeem screen shows the count it got for seed-token-1. The cash-out row is hidden
        // here, whereas the cash-out test sets a payment email first and then clicks the row.
        assertEquals("9000", ((TextView) redeem.findViewById(R.id.tvCoinCount)).getText().toString());
        assertEquals(View.GONE, redeem.findViewById(R.id.cashoutContainer).getVisibility());

        redeem.findViewById(R.id.connectToPayoneerContainer).performClick();
        // Idling the main looper commits the dialog fragment's transaction. Without it,
        // findFragmentByTag returns null.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment methods = (DialogFragment) redeem.getSupportFragmentManager().findFragmentByTag("PaymentMethodDialogFragment");
        methods.requireView().findViewById(R.id.tvPaymentPaypal).performClick();
        Intent next = TestBackend.waitForNextActivity(5_000);
        // The chosen method reaches the next screen only through the "payment_type" extra.
        assertEquals("PAYPAL", next.getStringExtra("payment_type"));
        AddPaymentIDActivity add = (AddPaymentIDActivity) TestBackend.open(next);
        add.paymentEmailEdit.setText("asha.pay@example.com");
        add.firstNameEdit.setText("Asha");
        add.lastNameEdit.setText("Rao");
        add.sendButton.performClick();

        String saved = add.getString(R.string.payment_details_added_sucessfull);
        // The success dialog appears only after the server has replied. Only then is user 1, the
        // account behind seed-token-1 in these tests, checked for the saved email and type.
        assertTrue(TestBackend.waitFor(() -> saved.equals(dialogMessage()), 10_000));
        synchronized (TestBackend.server.state) {
            State.User asha = TestBackend.server.state.users.get(1);
            assertEquals("asha.pay@example.com", asha.paymentEmail);
            assertEquals("PAYPAL", asha.paymentType);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        // One OK on the success dialog finishes both the add screen and the redeem screen beneath
        // it.
        assertTrue(add.isFinishing() && redeem.isFinishing());
    }

    @Test
    public void cashOutRequestsThePaymentAndThePastRedemptionsListIt() {
        synchronized (TestBackend.server.state) {
            // A payment email already on file makes the cash-out row usable without passing
            // through the payment-method flow.
            TestBackend.server.state.users.get(1).paymentEmail = "asha.pay@example.com";
        }
        RedeemActivity redeem = redeemFromProfile("seed-token-1");

        redeem.findViewById(R.id.cashoutContainer).performClick();

        assertTrue(TestBackend.waitFor(() -> "Payment requested".equals(dialogMessage()), 10_000));
        synchronized (TestBackend.server.state) {
            // Cashing out the whole 9000 leaves 0 emeralds and one transaction. The row below
            // shows "$90" for those 9000, which is 100 emeralds per dollar at the seeded rate.
            assertEquals(0, TestBackend.server.state.users.get(1).emeralds);
            assertEquals(1, TestBackend.server.state.transactions.size());
        }
        redeem.findViewById(R.id.pastPaymentsContainer).performClick();
        ViewPastRedemptionsActivity history = (ViewPastRedemptionsActivity) TestBackend.open(TestBackend.waitForNextActivity(5_000));
        RecyclerView rows = history.findViewById(R.id.recyclerViewRedeemHistory);
        // The history list loads asynchronously, so the test waits until adapter position 0 has a
        // bound view holder before reading it.
        assertTrue(TestBackend.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 10_000));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("9000 emeralds", ((TextView) row.findViewById(R.id.tvRedeemEmeralds)).getText().toString());
        assertEquals("$90", ((TextView) row.findViewById(R.id.tvRedeemUsd)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.tvRedeemStatus)).getText().toString());
    }

    @Test
    public void cashOutBelowTheMinimumOnlyShowsTheRuleAndARefusedRequestShowsAnError() {
        TestBackend.saveSession("seed-token-2");
        // Opening RedeemActivity directly skips the profile. "count" is passed as a string, and a
        // payment email is supplied so cash-out is attempted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedeemActivity.class)
                .putExtra("count", "1200").putExtra("payment_email", "ben.pay@example.com");
        RedeemActivity redeem = (RedeemActivity) TestBackend.open(intent);
        redeem.findViewById(R.id.cashoutContainer).performClick();
        // 1200 is under the minimum, so the rule dialog appears at once with no server call and no
        // wait.
        assertEquals(redeem.getString(R.string.minimum_redeem_msg), dialogMessage());

        // A count the server no longer holds: it refuses the request.
        RedeemActivity stale = (RedeemActivity) TestBackend.open(intent.putExtra("count", "8000"));
        stale.findViewById(R.id.cashoutContainer).performClick();
        String error = stale.getString(R.string.something_went_wrong);
        // A refused request shows the generic toast, not a message dialog.
        assertTrue(TestBackend.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10_000));
        synchronized (TestBackend.server.state) {
            // Neither attempt left a transaction on the server.
            assertTrue(TestBackend.server.state.transactions.isEmpty());
        }
    }

    @Test
    public void agencyStreamersHaveNoRedeemRow() {
        UserProfileActivity screen = profile("seed-token-4");
        // The profile for seed-token-4 loads but keeps its redeem row gone.
        assertEquals(View.GONE, screen.findViewById(R.id.redeemCoinContainer).getVisibility());
    }

    @Test
    public void newPaymentDetailsNeedAValidEmailAndBothNames() {
        TestBackend.saveSession("seed-token-2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPaymentIDActivity.class)
                .putExtra("type", "NOT_UPDATE_EMAIL").putExtra("payment_type", "PAYONEER");
        AddPaymentIDActivity add = (AddPaymentIDActivity) TestBackend.open(intent);
        TextView emailError = add.findViewById(R.id.tvTextError);

        // With an empty email field, the first error is the missing email. An invalid address then
        // gives a different message. A valid one moves the check on to the first name, whose error
        // uses the second error view.
        add.sendButton.performClick();
        assertEquals(add.getString(R.string.add_your_payoneer_email), emailError.getText().toString());
        // type() touches the field first, so the previous error is cleared before the next submit
        // sets a fresh one.
        type(add.paymentEmailEdit, "ben.pay");
        add.sendButton.performClick();
        assertEquals(add.getString(R.string.add_valid_email), emailError.getText().toString());
        type(add.paymentEmailEdit, "ben.pay@example.com");
        add.sendButton.performClick();
        assertEquals(add.getString(R.string.add_your_first_name_as_on_payoneer),
                ((TextView) add.findViewById(R.id.tvTextError1)).getText().toString());

        // The always-false predicate just makes waitFor wait 500 ms, giving any stray request time
        // to reach the server. Its result is ignored on purpose.
        TestBackend.waitFor(() -> false, 500);
        synchronized (TestBackend.server.state) {
            // User 2 is the seed-token-2 account. A null payment email shows the invalid form
            // saved nothing.
            assertNull(TestBackend.server.state.users.get(2).paymentEmail);
        }
    }
}
