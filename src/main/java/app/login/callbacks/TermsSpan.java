/*
 * Clickable text span for the terms link on the login screen. A tap opens PublicWebViewActivity
 * with the extra "type" set to "TERMS". The span is drawn bold in the pink_text colour.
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

public class TermsSpan extends ClickableSpan {

    public final LoginActivity activity;

    public TermsSpan(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicWebViewActivity.class);
        // This extra's value is the only difference between this span and PrivacySpan.
        intent.putExtra("type", "TERMS");
        activity.startActivity(intent);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ContextCompat.getColor(activity, R.color.pink_text));
        ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
}
