package app.client.core.ui.leaderboard;

import android.view.animation.Animation;

import com.zallerix.liveme.ui.leaderboard.LeaderboardActivity;

/**
 * When the animation this is attached to ends, roundBgText starts rotateAnimation, so that field
 * must be loaded beforehand.
 */
public class LeaderboardAnimationListener implements Animation.AnimationListener {

    public final LeaderboardActivity activity;

    public LeaderboardAnimationListener(LeaderboardActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {

        activity.roundBgText.startAnimation(activity.rotateAnimation);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {

    }
}
