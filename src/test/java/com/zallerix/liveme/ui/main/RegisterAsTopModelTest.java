/*
 * Robolectric tests of the top-model registration form. setUp starts the backend, saves user 3's
 * session and builds the form from an explicit intent. The helpers choose a country from the
 * picker's dialog list, set times through the time-picker dialogs and press Next. One test sends a
 * complete form and checks the body the server received; the other shows that each missing field
 * is reported in order and that nothing is sent until the form is complete.
 */
package com.zallerix.liveme.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RegisterAsTopModelTest {

    /**
     * Rebuilt in each setUp, so no field values carry over between tests.
     */
    private RegisterAsTopModelActivity form;

    @Before
    public void setUp() {
        TestBackend.start();
        TestBackend.saveSession("seed-token-3");
        // As the home tab's top-model card opens it.
        form = TestBackend.buildActivity(RegisterAsTopModelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterAsTopModelActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Opens the country list as a tap on the picker does and taps its first country. */
    private void chooseCountry() {
        // Opens the dialog directly. The looper is then drained so the country list is laid out
        // before its first child is read.
        form.countryPicker.launchCountrySelectionDialog();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(com.hbb20.R.id.recycler_countryDialog);
        // Whichever country the list shows first is chosen; the complete-form test expects that
        // country's name in the body.
        list.getChildAt(0).performClick();
    }

    private void pickTime(int container, int hour, int minute) {
        form.findViewById(container).performClick();
        // The container click opens the time picker as the latest dialog; a different dialog here
        // would fail the cast.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are on a 24-hour scale, so (20, 0) is 8 PM.
        picker.updateTime(hour, minute);
        // Only the positive button writes the time back into the form.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private String nextMessage() {
        // Returns the message the backend helper reports after the tap, which is how this form
        // reports most missing fields.
        form.nextButton.performClick();
        return TestBackend.message();
    }

    @Test
    public void completeFormReachesTheServer() {
        chooseCountry();
        form.instagramInput.setText("chloe.live");
        pickTime(R.id.timeStartContainer, 20, 0);
        pickTime(R.id.timeEndContainer, 22, 30);

        // The form is complete at this point, so the tap sends the request instead of showing a
        // validation message.
        form.nextButton.performClick();

        assertTrue(TestBackend.waitFor(() -> form.getString(R.string.top_model_msg).equals(TestBackend.message()), 10_000));
        synchronized (TestBackend.server.state) {
            // The most recent recorded request is the one this tap sent.
            Map<String, Object> sent = TestBackend.server.state.requests.get(TestBackend.server.state.requests.size() - 1);
            assertEquals("reg-as-top-model", sent.get("endpoint"));
            Map<?, ?> body = (Map<?, ?>) sent.get("body");
            assertEquals("Afghanistan", body.get("country"));
            assertEquals("chloe.live", body.get("instagram"));
            // The form writes the time as hour, colon, space and minutes: 20:00 becomes "8: 00 PM"
            // and 22:30 becomes "10: 30 PM".
            assertEquals("8: 00 PM", body.get("start_time"));
            assertEquals("10: 30 PM", body.get("end_time"));
        }
        // OK on the success dialog finishes the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOK).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void eachMissingFieldIsNamedInTurn() {
        // Country is checked first, so an empty form names it.
        assertEquals(form.getString(R.string.select_country), nextMessage());
        chooseCountry();
        form.nextButton.performClick();
        // A missing Instagram account is reported in errorText rather than as a message.
        assertEquals(form.getString(R.string.add_instagram_account), form.errorText.getText().toString());
        // A touch clears the error (and the field) before typing.
        form.instagramInput.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        form.instagramInput.setText("chloe.live");
        // Then the start time is reported, and after it is set, the end time.
        assertEquals(form.getString(R.string.select_start_time), nextMessage());
        pickTime(R.id.timeStartContainer, 20, 0);
        assertEquals(form.getString(R.string.select_end_time), nextMessage());
        synchronized (TestBackend.server.state) {
            // No request was recorded, since every tap stopped at validation.
            assertTrue(TestBackend.server.state.requests.isEmpty());
        }
    }
}
