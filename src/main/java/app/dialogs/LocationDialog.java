/*
 * Shows a location prompt as a dialog fragment that cannot be cancelled by back press or by
 * touching outside it. The only ways to close it are its OK button and its close area. The window
 * is laid out full width with content height, centred, each time the fragment starts. Tapping OK
 * dismisses the dialog and then calls LocationDialogListener.onLocationConfirmed. The close area
 * only dismisses.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.ViewUtils;

public class LocationDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    public TextView message;
    public ImageView icon;
    public TextView okButton;
    public LocationDialogListener listener;
    public RelativeLayout closeContainer;


    public interface LocationDialogListener{
        void onLocationConfirmed();
    }


    /**
     * Only the listener is kept, and the context argument is not stored.
     */
    public LocationDialog(Context context, LocationDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This runs on every start, so the size and centring are applied again when the
            // fragment returns to the foreground.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is read without a null check, so it must be set by the time this runs.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOk:
                // The dialog is dismissed before the listener runs, so the listener may open
                // another dialog without stacking it on this one.
                getDialog().dismiss();
                listener.onLocationConfirmed();
                break;
            case R.id.closeContainer:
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

        // A transparent window background lets the inflated layout's own shape and margins show
        // instead of the default dialog frame.
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        // With cancelling disabled, the back key and outside touches are ignored, so onClick is
        // the only path that dismisses the dialog.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_location, container, false);
        icon = v.findViewById(R.id.tvImage);
        message = v.findViewById(R.id.tvMessage);
        okButton = v.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        return v;
    }
}
