package app.profile.dialog;

import android.content.DialogInterface;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.DialogHelper;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

/**
 * Ends a user report; progressDialog is dismissed first on every path.
 */
public class ReportCallback implements d_2<f0> {

    public final ReportDialogFragment fragment;

    public ReportCallback(ReportDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void a(b_2<f0> call, Throwable t) {
        fragment.progressDialog.dismiss();
        DialogHelper.showNetworkAwareError(fragment.n(), fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> response) {
        fragment.progressDialog.dismiss();
        int status = response.a.e;
        // Only 200 shows the reported toast and calls a(false, false); otherwise that call is
        // skipped and the typed reason is kept.
        if (status == 200) {
            Toast.makeText(fragment.n(), fragment.a(R.string.reported), Toast.LENGTH_LONG).show();
            fragment.a(false, false);
        } else {
            DialogHelper.showNetworkAwareError(fragment.n(), fragment.a(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
        }


    }
}
