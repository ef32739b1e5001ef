/*
 * Checks that links on the login, profile, redeem and payment-details screens each start
 * PublicWebViewActivity and load the expected page. A tap is run, the next started intent must
 * name the page screen, and that screen is built so the shadow web view can report the last URL it
 * was asked to load. Links inside text are tapped by finding spans of a given class and calling
 * the first one's onClick.
 */
package com.zallerix.liveme.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.TestBackend;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.profile.UserProfileActivity;
import com.zallerix.liveme.ui.redeem.AddPaymentIDActivity;
import com.zallerix.liveme.ui.redeem.RedeemActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.login.callbacks.PrivacySpan;
import app.login.callbacks.TermsSpan;
import app.main.core.ui.redeem.HelpLinkSpan;

@RunWith(RobolectricTestRunner.class)
public class PublicWebViewTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** Runs the user's tap, opens the page screen it starts and returns the address it loads. */
    private static String pageOpenedBy(Runnable tap) {
        tap.run();
        Intent next = TestBackend.waitForNextActivity(10_000);
        assertEquals(PublicWebViewActivity.class.getName(), next.getComponent().getClassName());
        PublicWebViewActivity page = (PublicWebViewActivity) TestBackend.open(next);
        // The shadow records the requested URL, so the assertion compares addresses without any
        // page being fetched.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    private static Runnable tapLink(TextView text, Class<? extends ClickableSpan> type) {
        // The spans are looked up when the Runnable is made, across the whole text. If there is no
        // span of that class, spans[0] throws when the tap runs.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), type);
        // Calling onClick with the text view acts as a tap on the link, without any touch event.
        return () -> spans[0].onClick(text);
    }

    @Test
    public void loginTextLinksOpenTheTermsAndPrivacyPages() {
        LoginActivity login = TestBackend.buildActivity(LoginActivity.class).setup().get();
        TextView links = login.findViewById(R.id.tvPrivacyToc);

        assertEquals("https://www.streamhub.example/terms-conditions", pageOpenedBy(tapLink(links, TermsSpan.class)));
        assertEquals("https://www.streamhub.example/privacy-policy", pageOpenedBy(tapLink(links, PrivacySpan.class)));
    }

    @Test
    public void profileAndRedeemScreensOpenTheirPages() {
        TestBackend.saveSession("seed-token-1");
        UserProfileActivity profile = TestBackend.buildActivity(UserProfileActivity.class).setup().get();
        View about = profile.findViewById(R.id.aboutUsContainer);
        // The method reference binds the view now, and the click runs only inside pageOpenedBy.
        assertEquals("https://www.streamhub.example/about-us", pageOpenedBy(about::performClick));

        // Only a count is passed, because the help and how-to links do not depend on a payment
        // email.
        Intent redeemIntent = new Intent(RuntimeEnvironment.getApplication(), RedeemActivity.class).putExtra("count", "9000");
        RedeemActivity redeem = TestBackend.buildActivity(RedeemActivity.class, redeemIntent).setup().get();
        assertEquals("https://www.streamhub.example/how-to-reddem",
                pageOpenedBy(redeem.findViewById(R.id.tvHowToRedeem)::performClick));
        assertEquals("https://www.streamhub.example/faq", pageOpenedBy(tapLink(redeem.findViewById(R.id.tvIssue), HelpLinkSpan.class)));

        // These are the same "type" and "payment_type" extras the redeem test uses for new payment
        // details, and they lead to the screen that holds the sign-up link.
        Intent addIntent = new Intent(redeem, AddPaymentIDActivity.class)
                .putExtra("type", "NOT_UPDATE_EMAIL").putExtra("payment_type", "PAYONEER");
        AddPaymentIDActivity add = TestBackend.buildActivity(AddPaymentIDActivity.class, addIntent).setup().get();
        assertEquals("https://login.payoneer.com/", pageOpenedBy(add.findViewById(R.id.signUpPayoneer)::performClick));
    }
}
