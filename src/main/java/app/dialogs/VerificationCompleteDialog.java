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
 * Both OK and closeContainer call onVerificationDone, so the caller gets the same callback either
 * way.
 */
public class VerificationCompleteDialog extends b.l.a.c_2 implements View.OnClickListener{

    public TextView okButton;
    public VerificationCompleteListener listener;
    public RelativeLayout closeContainer;


    public interface VerificationCompleteListener{
        void onVerificationDone();
    }


    public VerificationCompleteDialog(Context context, VerificationCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void J() {
        super.J();
        Dialog dialog = f0_2;
        if (dialog != null) {
            // Anchored to the bottom edge rather than centered, at full width and content height.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // f0_2 must already be set here, because it is read without a null check.
        f0_2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOk:
                f0_2.dismiss();
                listener.onVerificationDone();
                break;
            case R.id.closeContainer:
                f0_2.dismiss();
                listener.onVerificationDone();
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
        // Neither back press nor outside touch closes it, so only the two buttons close it and
        // report.
        f0_2.setCancelable(false);
        f0_2.setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_verfication_complete, container, false);

        okButton = v.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        return v;
    }
}
