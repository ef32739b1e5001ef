package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.util.ViewUtils;

/**
 * Non-cancellable dialog. OK reports through ShareRewardsListener, while closeContainer closes it
 * with no callback.
 */
public class ShareRewardsDialog extends b.l.a.c_2 implements View.OnClickListener{

    public TextView okButton;
    public ShareRewardsListener listener;
    public RelativeLayout closeContainer;


    public interface ShareRewardsListener{
        void onRewardsConfirmed();
    }


    public ShareRewardsDialog(Context context, ShareRewardsListener listener) {
        this.listener = listener;
    }

    @Override
    public void J() {
        super.J();
        Dialog dialog = f0_2;
        if (dialog != null) {
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // f0_2 is read here without a null check, so it must already be set when this runs.
        f0_2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Dismiss comes first, so the listener runs with this dialog already closing.
            case R.id.tvOk:
                f0_2.dismiss();
                listener.onRewardsConfirmed();
                break;
            case R.id.closeContainer:
                f0_2.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public android.view.View a( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewUtils.styleWindow(0, f0_2.getWindow());
        // With both flags off, back presses and outside touches do not close the dialog. Only the
        // two click targets do.
        f0_2.setCancelable(false);
        f0_2.setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_share_rewards, container, false);
        okButton = v.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        return v;
    }
}
