package app.timeline;

import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

public class ReportUserCallback implements d_2<f0> {

    public final ReportDialog fragment ;
    public ReportUserCallback(ReportDialog fragment) {
        this.fragment = fragment ;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> r) {

        // Only on 200 does the dialog close with a confirmation. Otherwise it stays open so the
        // report can be sent again.
        if (r.a.e==200) {
            Toast.makeText(fragment.n(), fragment.a(R.string.reported_user), Toast.LENGTH_SHORT).show();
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
