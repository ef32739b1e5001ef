package app.main.core.ui.redeem;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zallerix.liveme.ui.redeem.RedeemActivity;
import com.zallerix.liveme.ui.webview.PublicWebViewActivity;

/**
 * The help link in RedeemActivity's issue text: a tap opens the help pages (the "FAQ" page of
 * PublicWebViewActivity).
 */
public class HelpLinkSpan extends ClickableSpan {

    public final RedeemActivity activity;

    public HelpLinkSpan(RedeemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, PublicWebViewActivity.class);
        intent.putExtra("type", "FAQ");
        activity.startActivity(intent);
    }
}
