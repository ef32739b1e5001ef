package app.main.core.ui.redeem;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zallerix.liveme.ui.redeem.RedeemActivity;

/**
 * The help address in RedeemActivity's issue text: a tap starts an e-mail to the address the
 * span covers.
 */
public class HelpLinkSpan extends ClickableSpan {

    public final RedeemActivity activity;

    public HelpLinkSpan(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Spanned text = (Spanned) ((TextView) widget).getText();
        String address = text.subSequence(text.getSpanStart(this), text.getSpanEnd(this)).toString().trim();
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        activity.startActivity(Intent.createChooser(intent, address));
    }
}
