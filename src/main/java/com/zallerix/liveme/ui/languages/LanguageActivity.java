/*
 * Lets the user switch the app language after a yes/no confirmation. Each of the four buttons
 * passes its two-letter code to confirmLanguageChange, which opens the dialog. On yes, the code is
 * stored under "app_language_id" in the preferences ApiClient returns, and the app's launch
 * activity is started in a fresh task. On no, this screen simply finishes.
 */
package com.zallerix.liveme.ui.languages;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.App;

import app.ui.common.DialogHelper;
import app.ui.base.BaseActivity2;
import app.network.ApiClient;

public class LanguageActivity extends BaseActivity2 implements View.OnClickListener {

    public RelativeLayout englishButton;
    public RelativeLayout hindiButton;
    public RelativeLayout russianButton;
    public RelativeLayout spanishButton;

    /**
     * Calling this stores nothing yet. The code is captured by the yes listener and written only
     * when that button is pressed.
     */
    public void confirmLanguageChange(final String languageCode){

        DialogHelper.showQuestionWithButtons(LanguageActivity.this, getString(R.string.change_language), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                App.getInstance();
                SharedPreferences.Editor editor = ApiClient.getPreferences().edit();
                editor.putString("app_language_id", languageCode);
                // apply() updates the in-memory preferences before returning and saves to disk in
                // the background, so the relaunch below already sees the new value.
                editor.apply();
                // restart the app from its launcher entry so the new language is applied
                Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
                // CLEAR_TASK, used together with NEW_TASK, removes every activity in the current
                // task, this one included, so the launch screen starts over instead of stacking on
                // top of the old screens.
                mStartActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mStartActivity);

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining closes the whole language screen, not only the dialog.
                finish();
            }
        } );

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        englishButton = findViewById(R.id.btnEnglish);
        hindiButton = findViewById(R.id.btnHindi);
        russianButton = findViewById(R.id.btnRussian);
        spanishButton = findViewById(R.id.btnSpanish);

        hindiButton.setOnClickListener(this);
        englishButton.setOnClickListener(this);
        russianButton.setOnClickListener(this);
        spanishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference, so a click from any view other than the four buttons
        // does nothing.
        if(view == englishButton){
            confirmLanguageChange("en");
        } else if (view == hindiButton){
            confirmLanguageChange("hi");
        } else if (view == russianButton){
            confirmLanguageChange("ru");
        } else if (view == spanishButton){
            confirmLanguageChange("es");
        }
    }
}
