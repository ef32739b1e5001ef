package app.timeline;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.timeline.AddPostActivity;

import j.f0;

import n.b_2;
import n.d_2;
import n.n_2;

public class AddPostCallback implements d_2<f0> {


    public final AddPostActivity activity ;

    public AddPostCallback(AddPostActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void a(b_2<f0> call, n_2<f0> r) {
        // The loading dialog is dismissed before either branch, so it never stays up under the
        // message that follows.
        AddPostActivity.getLoadingDialog(activity).dismiss();
        if (r.a.e == 200) {


            b.b.k.e_2 context = activity ;

            // The activity finishes with RESULT_OK only after the user taps the button, not when
            // the response arrives.
            DialogHelper.showMessageWithButtonAction(context, activity.getResources().getString(R.string.feed_approve), activity.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        }
                    });
        } else {
            Activity context = activity ;

            // The activity stays open on error, so the post can be submitted again.
            DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //do nothing
                        }
                    });
        }
    }

    @Override
    public void a(b_2<f0> call, Throwable t) {
        // This path dismisses the dialog from getProgressDialog, while the response path uses
        // getLoadingDialog. Keep both in mind when changing which dialog is shown.
        AddPostActivity.getProgressDialog(activity).dismiss();
        Activity context = activity ;

        DialogHelper.showNetworkAwareError(context, context.getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do nothing
                    }
                });
    }
}
