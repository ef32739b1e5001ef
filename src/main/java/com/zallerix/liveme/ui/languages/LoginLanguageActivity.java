/*
 * Language picker shown before login. Each of its four buttons stores its code under
 * "app_language_id" in ApiClient's preferences with no confirmation step, then opens LoginActivity
 * and finishes this screen.
 */
package com.zallerix.liveme.ui.languages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;
import com.zallerix.liveme.ui.login.LoginActivity;

import app.ui.base.BaseActivity2;
import app.network.ApiClient;

public class LoginLanguageActivity extends BaseActivity2 implements  View.OnClickListener {

    public RelativeLayout englishButton;
    public RelativeLayout hindiButton;
    public RelativeLayout russianButton;
    public RelativeLayout spanishButton;

    /**
     * Because apply() updates the in-memory preferences before returning, the login screen started
     * next can already read the chosen code. finish() keeps back navigation from returning here.
     */
    public void selectLanguage(final String languageCode){
        App.getInstance();
        SharedPreferences.Editor editor = ApiClient.getPreferences().edit();
        editor.putString("app_language_id", languageCode);
        editor.apply();
        startActivity(new Intent( LoginLanguageActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_language);

        englishButton = findViewById(R.id.btnEnglish);
        hindiButton = findViewById(R.id.btnHindi);
        russianButton = findViewById(R.id.btnRussian);
        spanishButton = findViewById(R.id.btnSpanish);

        // All four buttons share this activity as their listener, and onClick tells them apart by
        // reference.
        hindiButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        russianButton.setOnClickListener(this);
        spanishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A click from any view other than the four buttons falls through every branch and is
        // ignored.
        if(view == englishButton){
            selectLanguage("en");
        } else if (view == hindiButton){
            selectLanguage("hi");
        } else if (view == russianButton){
            selectLanguage("ru");
        } else if (view == spanishButton){
            selectLanguage("es");
        }
    }
}
