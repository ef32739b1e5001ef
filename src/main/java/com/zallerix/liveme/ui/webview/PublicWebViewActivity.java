/*
 * Shows a web page inside the app, chosen by the "type" string extra of the launching intent. Each
 * known type maps to a fixed page, either one of the app's information pages (FAQ, privacy, about,
 * terms, redeem) or a sign-up page of a payment service. The WebView stays hidden behind a
 * ProgressBar until LoadingWebViewClient reports that the page has finished loading.
 */
package com.zallerix.liveme.ui.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.base.BaseActivity2;

public class PublicWebViewActivity extends BaseActivity2 {
    public WebView webView;
    public ProgressBar progressBar;
    public Intent intent;
    public String pageType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web_view);
        intent=getIntent();
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Without a "type" extra nothing is configured or loaded, and the layout is left in its
        // default state.
        if (intent != null && intent.getStringExtra("type")!=null) {
            pageType = intent.getStringExtra("type");
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            // JavaScript is turned on for all of these pages, including the external sign-up
            // pages.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new LoadingWebViewClient());
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // The page stays hidden until onPageFinished shows it, so the user never sees a partly
            // drawn page.
            webView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            // The match is exact and case-sensitive; an unknown type loads nothing, so
            // onPageFinished never runs and the progress bar stays visible.
            if(pageType.equals("FAQ")){
                webView.loadUrl("https://www.streamhub.example/faq");
            }
            else if(pageType.equals("PRIVACY")){
                webView.loadUrl("https://www.streamhub.example/privacy-policy");
            }
            else if(pageType.equals("ABOUTUS")){
                webView.loadUrl("https://www.streamhub.example/about-us");
            }
            else if(pageType.equals("TERMS")){
                webView.loadUrl("https://www.streamhub.example/terms-conditions");
            }
            else if(pageType.equals("REDEEM")){
                webView.loadUrl("https://www.streamhub.example/how-to-reddem");
            }else if(pageType.equals("SIGN_UP_PAYONEER")){
                webView.loadUrl("https://login.payoneer.com/");
            } else if(pageType.equals("SIGN_UP_PAYPAL")){
                webView.loadUrl("https://www.paypal.com/ca/welcome/signup/");
            }

        }
    }
    /**
     * An inner class, so it can reach the activity's webView and progressBar fields.
     */
    public class LoadingWebViewClient extends WebViewClient {
        public LoadingWebViewClient() {

        }
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // This runs after every finished load, including links followed inside the page, and
            // simply keeps the view shown and the spinner gone.
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
    }
}
