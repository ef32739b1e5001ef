/*
 * Shows a bottom-anchored dialog that cannot be cancelled, whose OK button and close area both
 * dismiss it and then call the listener's onConfirm. onCreateView inflates the layout and makes
 * this fragment the click handler for both views. onActivityCreated sets the window animation, and
 * onStart stretches the window across the bottom of the screen. The listener comes from the
 * constructor and is held in a public field.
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

public class AdsCoinDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{

    public AdsCoinDialogListener listener;
    public RelativeLayout closeContainer;
    public TextView okButton;

    public AdsCoinDialog(Context context, AdsCoinDialogListener listener){

        this.listener= listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT width with WRAP_CONTENT height and BOTTOM gravity gives a full-width
            // panel pinned to the bottom edge.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public interface AdsCoinDialogListener{

        public void onConfirm();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both cases dismiss first and notify second, so onConfirm runs while the dialog is
            // already closing.
            case R.id.closeContainer:
                getDialog().dismiss();
                listener.onConfirm();
                break;
            case R.id.tvOk:
                getDialog().dismiss();
                listener.onConfirm();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container,Bundle savedInstanceState){
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        // With cancel and outside-touch both off, the back key and taps outside do nothing, so the
        // user can close it only through the two wired views.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        // A dim of zero leaves the screen behind the dialog at full brightness.
        getDialog().getWindow().setDimAmount(0.00f);
        View root = inflater.inflate(R.layout.dialog_fragment_ads_coin, container,false);

        okButton = root.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = root.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);


        return  root;
    }
}
