/*
 * Hosts ProfileFragment full screen under a transparent status bar. On a fresh start the fragment
 * is added to the container in a transaction that is put on the back stack. On recreation the
 * fragment manager restores it, so only the reference is looked up. Back finishes the activity
 * when that single entry is all the back stack holds.
 */
package com.zallerix.liveme.ui.profile;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.base.BaseActivity2;
import app.profile.dialog.ProfileFragment;

public class UserProfileActivity extends BaseActivity2 {

    public ProfileFragment profileFragment;
    public FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager;
    public RelativeLayout fragmentContainer;

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back acts only when exactly one entry is on the
        // stack, the profile entry added in onCreate.
        if (fragmentManager.getBackStackEntryCount() == 1) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // The translucent flag is cleared and DRAWS_SYSTEM_BAR_BACKGROUNDS is added so that
        // setStatusBarColor takes effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_user_profile);

        // Lets the layout draw under the transparent status bar, and keeps the layout stable when
        // system bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        fragmentContainer = (RelativeLayout) findViewById(R.id.fragment_container);
        fragmentManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            // Recreated: the fragment manager has restored the fragment and its back-stack entry.
            profileFragment = (ProfileFragment) fragmentManager.findFragmentById(R.id.fragment_container);
            return;
        }
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
        }
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, profileFragment);
        fragmentTransaction.setCustomAnimations(R.anim.dialog_up, R.anim.dialog_down, 0, 0);
        // This entry is the one that onBackPressed counts when it decides whether to finish.
        fragmentTransaction.addToBackStack("ProfileFragment");
        fragmentTransaction.commit();

    }
}
