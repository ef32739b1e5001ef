/*
 * Asks the user to confirm a private live that costs a given number of coins. onCreateView builds
 * a non-cancelable dialog with a transparent window and a rotating background. It fills the
 * message with the name and amount, and searches the gift list saved as JSON in SessionPrefs for
 * an image of a gift priced at that amount. Yes and No report through the static
 * GoPrivateListener, and both dismiss the dialog. onStart sizes the window to full width and
 * content height, centred.
 */
package live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.common.ViewUtils;

import app.ui.common.ImageOptions;
import app.ui.common.SessionPrefs;

import java.util.ArrayList;
import java.util.List;

public class GoPrivateDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {
    /**
     * Set only by the constructor; read when the view is built and when Yes is pressed.
     */
    public String userName;
    public int coinAmount;

    public TextView coinText,roundBg;
    public TextView messageText;
    public Button confirmButton;
    public Button cancelButton;
    public ImageView giftImage;
    public Animation rotateAnimation;
    /**
     * Static, so one listener is shared by every instance. It must be assigned before Yes or No is
     * pressed.
     */
    public static GoPrivateListener listener;
    public GoPrivateDialog(String name, int coin){
        userName= name;
        coinAmount = coin;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if(dialog!=null)
        {
            // onStart runs once the dialog window exists, so the size and gravity set here take
            // effect; nothing changes when getDialog() returns null.
            ViewUtils.setDialogLayout(dialog,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
            // The window animation style is set on getDialog()'s window after super.onActivityCreated has run.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
            // A view equals at most one of the buttons, so at most one of the two branches runs
            // per click.
            if(v == confirmButton){
                // The listener receives the amount given to the constructor; a dialog built with
                // 50 reports onConfirm(50).
                listener.onConfirm(coinAmount);
                getDialog().dismiss();

            }
            if(v == cancelButton){
               listener.onCancel();
                getDialog().dismiss();

            }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewUtils.setWindowBackground(Color.TRANSPARENT,getDialog().getWindow());
        // With both cancel paths off, the back key and outside taps do nothing, so only Yes or No
        // closes the dialog and each one calls the listener.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view= inflater.inflate(R.layout.fragment_go_private_dialog, container, false);
        rotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);


        coinText = (TextView) view.findViewById(R.id.tvCoin);
        messageText = (TextView) view.findViewById(R.id.tvMessage);
        confirmButton = (Button) view.findViewById(R.id.btnYes);
        cancelButton = (Button) view.findViewById(R.id.btnNo);
        roundBg = (TextView) view.findViewById(R.id.tvRoundBg);
        giftImage = (ImageView) view.findViewById(R.id.giftImage);

        roundBg.startAnimation(rotateAnimation);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        messageText.setText(getResources().getString(R.string.prviate_live_msg, userName, String.valueOf(coinAmount)));
        // Concatenating with the empty string turns the int into text, avoiding the setText(int)
        // resource lookup.
        coinText.setText(""+coinAmount);

        List<Gift> gifts = new ArrayList<>();
        Gson gson = new Gson();
        SessionPrefs sessionPrefs = new SessionPrefs(getActivity());
        String json= sessionPrefs.getGiftList();
        // Gson returns null for a null or empty JSON string, which the null check below guards
        // against.
        gifts = gson.fromJson(json, new TypeToken<ArrayList<Gift>>(){}.getType());

        // show the image of the first gift with this amount that has an image
        if(gifts!=null)
        for (Gift gift : gifts)
            if(gift.getAmount()==coinAmount){
                String url = gift.getImageUrl();
                // A matching gift with an empty URL is skipped and the search goes on; with two
                // gifts of 50 coins where only the second has an image, the second one is shown.
                if(url.length()>0) {
                    ImageLoader.getInstance().displayImage(gift.getImageUrl(), giftImage, ImageOptions.profileImageOptions);
                    break;
                }
            }


    return view;
    }
    /**
     * onConfirm carries the coin amount of the confirmed private live; onCancel carries nothing.
     */
    public interface GoPrivateListener{
        public void onConfirm(int amount);
        public void onCancel();

    }

}
