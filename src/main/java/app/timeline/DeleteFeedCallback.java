package app.timeline;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

public class DeleteFeedCallback implements d_2<f0> {

    public final PostOptionDialog fragment ;
    public DeleteFeedCallback(PostOptionDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> r) {

        // On 200 the static listener is told first, then the option sheet closes.
        if (r.a.e==200) {
            PostOptionDialog.listener.onDeleted();
           fragment.f0_2.dismiss();
        } else {
            Toast.makeText(fragment.n(), fragment.a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        // The progress dialog is dismissed on both branches.
        fragment.progressDialog.dismiss();

    }

    @Override
    public void a(b_2<f0> call, Throwable t) {
        Toast.makeText(fragment.n(), fragment.a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        fragment.progressDialog.dismiss();
    }
}
