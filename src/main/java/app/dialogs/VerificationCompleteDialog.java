/*
 * Shows a verification-complete notice as a dialog fragment anchored to the bottom of the screen.
 * Back press and outside touches cannot cancel it. Tapping either OK or the close area dismisses
 * the dialog and then calls VerificationCompleteListener.onVerificationDone, so the listener runs
 * whichever one the user picks. The window is full width with content height and uses the shared
 * dialog animation.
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

public class VerificationCompleteDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    public TextView okButton;
    public VerificationCompleteListener listener;
    public RelativeLayout closeContainer;


    public interface VerificationCompleteListener{
        void onVerificationDone();
    }


    /**
     * Only the listener is stored, and the context argument is not kept.
     */
    public VerificationCompleteDialog(Context context, VerificationCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Gravity.BOTTOM places this dialog at the foot of the screen, unlike the centred
            // dialogs in this package.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() must already be set here, because it is read without a null check.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOk:
                getDialog().dismiss();
                listener.onVerificationDone();
                break;
            // The close area also reports completion, so both exits lead the caller to the same
            // next step.
            case R.id.closeContainer:
                getDialog().dismiss();
                listener.onVerificationDone();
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
        // With cancelling disabled, the dialog can only be closed through onClick, which
        // guarantees that onVerificationDone is called.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_verfication_complete, container, false);

        okButton = v.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        return v;
    }
}
