/*
 * Shows a title-less dialog with a transparent window background, a close text and two buttons,
 * all wired in onCreateView to this fragment as click handler. Taps go through onClick: close only
 * dismisses, while Verify and Live first notify the static listener. That listener is shared by
 * every instance and must be assigned before a Verify or Live tap, since onClick calls it
 * directly.
 */
package app.profile.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.ui.common.ViewUtils;

/**
 * Dialog offering Verify and Live actions; each calls the static listener, then dismiss().
 */
public class AccountVerifyDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public TextView closeView;
    public Button verifyButton;
    /**
     * Static, so it outlives any one dialog, and the last assignment applies to all instances.
     */
    public static VerifyDialogListener listener;
    public Button liveButton;

    @Override
    public void onStart() {
        super.onStart();
        // Skipped while getDialog() is null; onActivityCreated and onCreateView have no such check.
        if (getDialog() != null) {
            // Passes match-parent width, wrap-content height and bottom gravity to
            // ViewUtils.setDialogLayout.
            ViewUtils.setDialogLayout(getDialog(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        // These are three separate ifs, but each field holds a different view, so a tap takes at
        // most one branch.
        if (v == closeView) {
            dismiss();
        }
        if (v == verifyButton) {
            // The listener is called before dismiss().
            listener.onVerifyClicked();
            dismiss();
        }
        if (v == liveButton) {
            listener.onLiveClicked();
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set, which is why it comes first,
        // ahead of inflating the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_account_verify_dialog, container, false);

        closeView = (TextView) view.findViewById(R.id.tvClose);
        verifyButton = (Button) view.findViewById(R.id.btnVerify);
        liveButton = (Button) view.findViewById(R.id.btnLive);


        closeView.setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);


        return view;
    }

    public interface VerifyDialogListener {

        void onVerifyClicked();

        void onLiveClicked();

    }
}
