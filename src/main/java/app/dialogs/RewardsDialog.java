/*
 * Shows a centred reward dialog that cannot be cancelled; its picture depends on rewardType and
 * its text comes from message. Callers set both public fields before the view is created, because
 * onCreateView reads them once when it inflates the layout. The OK button and the close area both
 * dismiss the dialog and pass rewardType to the listener's onRewardDismissed. The close area
 * notifies before dismissing, and OK notifies after.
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

public class RewardsDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener{


    public RewardsDialogListener listener;
    public RelativeLayout closeContainer;
    public TextView okButton;
    public TextView messageView;
    public ImageView rewardImage;
    /**
     * Starts as an empty string, so a caller that never sets it still gets a valid equals check,
     * and the login-reward picture.
     */
    public String rewardType = "";
    /**
     * Stays null unless it is set before onCreateView runs.
     */
    public String message;

    public RewardsDialog(Context context, RewardsDialogListener listener){
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Same sizing as a bottom sheet but with CENTER gravity: full width, wrapped height,
            // middle of the screen.
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    public interface RewardsDialogListener{

        public void onRewardDismissed(String rewardType);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeContainer:
                listener.onRewardDismissed(rewardType);
                getDialog().dismiss();
                break;
            case R.id.tvOk:
                getDialog().dismiss();
                listener.onRewardDismissed(rewardType);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container,Bundle savedInstanceState){
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        // The back key and taps outside do nothing, so the listener learns of a user close only
        // through onClick.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View root = inflater.inflate(R.layout.dialog_fragment_rewards, container,false);

        rewardImage = root.findViewById(R.id.tvImage);
        messageView = root.findViewById(R.id.tvMessage);
        okButton = root.findViewById(R.id.tvOk);
        okButton.setOnClickListener(this);

        closeContainer = root.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        // Only the exact value "daily-reward" picks the daily picture. Any other value, including
        // "login-reward" and the empty default, picks the login picture. The message is set the
        // same way in both branches.
        if(rewardType.equals("daily-reward")){
            rewardImage.setBackgroundResource(R.drawable.img_daily_reward);
            messageView.setText(message);
        } else {
            rewardImage.setBackgroundResource(R.drawable.img_login_reward);
            messageView.setText(message);
        }

        return  root;
    }
}
