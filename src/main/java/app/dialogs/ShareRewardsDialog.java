/*
 * Shows a share-rewards prompt as a dialog fragment that cannot be cancelled by back press or by
 * touching outside it. Its layout has only an OK button and a close area. Tapping OK dismisses the
 * dialog and then calls ShareRewardsListener.onRewardsConfirmed. The close area dismisses the
 * dialog without notifying anyone. Each time the fragment starts, the window is set to full width
 * and content height, centred.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.ViewUtils;

public class ShareRewardsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    public TextView okButton;
    public ShareRewardsListener listener;
    public RelativeLayout closeContainer;


    public interface ShareRewardsListener{
        void onRewardsConfirmed();
    }


    /**
     * Only the listener is stored, and the context argument is not kept.
     */
    public ShareRewardsDialog(Context context, ShareRewardsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is reapplied on every start, so the layout is restored whenever the fragment
            // becomes visible again.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is read here without a null check, so it must already be set when this runs.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOk:
                // Dismissing before the callback lets the listener show its own UI without this
                // dialog still open.
                getDialog().dismiss();
                listener.onRewardsConfirmed();
                break;
            case R.id.closeContainer:
                // Closing does not call the listener, so the caller cannot tell a close from a
                // dialog that was never answered.
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    @Override
    public android.view.View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The transparent background lets the layout's own shape show in place of the default
        // dialog frame.
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        // Back press and outside touches are ignored, so the two buttons are the only way out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_share_rewards, container, false);
        okButton = v.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        return v;
    }
}
