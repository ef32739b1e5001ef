package app.timeline;

import android.app.Activity;
import android.content.DialogInterface;

import app.ui.common.DialogHelper;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.ImageUploadResponse;
import com.zallerix.liveme.ui.timeline.AddPostActivity;

import n.b_2;
import n.d_2;
import n.n_2;

public class ImageUploadCallback implements d_2<ImageUploadResponse> {
    public final AddPostActivity activity;

    public ImageUploadCallback(AddPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(b_2<ImageUploadResponse> call, n_2<ImageUploadResponse> r) {
        // The body is read before the check but is used only on the success branch.
        ImageUploadResponse body = r.b;
        if (r.a.e == 200) {
            // On 200 the returned file name goes to submitPost. The wait dialog is not dismissed
            // here; only the failure branches dismiss a dialog.
            AddPostActivity.submitPost(activity, body.getFileName());
        } else {
            AddPostActivity.getWaitDialog(activity).dismiss();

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

    @Override
    public void a(b_2<ImageUploadResponse> call, Throwable t) {
        // This path dismisses the dialog from getBusyDialog, while the response path uses
        // getWaitDialog.
        AddPostActivity.getBusyDialog(activity).dismiss();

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
