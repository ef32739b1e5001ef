package app.profile.dialog;

import android.widget.Toast;

import app.ui.common.SessionPrefs;

import com.zallerix.liveme.ui.profile.CheckMyPostActivity;

import java.util.ArrayList;

import j.f0;
import n.b_2;
import n.d_2;
import n.n_2;

public class MyPostDeleteCallback implements d_2<f0> {

    public final CheckMyPostActivity activity;

    public MyPostDeleteCallback(CheckMyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        // On 200 the feed is rebuilt from scratch. A fresh list and offset 0 make loadFeeds start
        // over for the current user.
        if (response.a.e == 200) {
            activity.feedList = new ArrayList<>();
            activity.offset = 0;
            activity.loadFeeds(new SessionPrefs(activity).getUserId());
        } else {
            Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed for every status, not only on success.
        CheckMyPostActivity.getProgressDialog(activity).dismiss();
    }

    @Override
    public void a(b_2<f0> call, Throwable throwable) {
        Toast.makeText(activity, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
        CheckMyPostActivity.getLoadingDialog(activity).dismiss();
    }
}
