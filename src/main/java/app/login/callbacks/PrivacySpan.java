/*
 * Clickable text span for the privacy link on the login screen. A tap opens PublicWebViewActivity
 * with the extra "type" set to "PRIVACY". The span is drawn bold in the pink_text colour.
 */
package app.login.callbacks;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.webview.PublicWebViewActivity;

public class PrivacySpan extends ClickableSpan {

    public final LoginActivity activity;

    public PrivacySpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicWebViewActivity.class);
        intent.putExtra("type", "PRIVACY");
        activity.startActivity(intent);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(activity, R.color.pink_text));
        ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
}
