package app.profile.dialog;

import com.zallerix.liveme.ui.profile.CheckMyPostActivity;

import j.f0;
import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Callback for a post status request. Neither a reply nor a failure changes CheckMyPostActivity.
 */
public class MyPostStatusCallback implements d_2<f0> {

    public final CheckMyPostActivity activity;

    public MyPostStatusCallback(CheckMyPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        int code = response.a.e;
    }

    @Override
    public void a(b_2<f0> call, Throwable throwable) {

    }
}
