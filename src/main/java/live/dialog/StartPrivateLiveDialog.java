/*
 * Lets the broadcaster choose a gift whose amount is passed on for a private live stream.
 * onCreateView reads the gift list as JSON from SessionPrefs and parses it with Gson into a
 * four-column grid. The adapter reports taps through onGiftSelected, which previews the gift's
 * image and records its amount. Next sends a positive amount as a string to the static
 * giftSelectListener, which StartLiveDialog sets when it shows this dialog, and then closes.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.common.DialogHelper;
import app.ui.common.ImageOptions;
import app.ui.common.SessionPrefs;

import com.google.gson.Gson;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Gift;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.ui.common.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StartPrivateLiveDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener,
        GiftAdapter.OnGiftSelectedListener {

    public RecyclerView giftList;
    public List<Gift> gifts;
    public GiftAdapter giftAdapter;
    public Button nextButton;
    public RelativeLayout closeContainer;
    public ImageView selectedGiftImage;
    /**
     * Zero means no valid gift is selected; onGiftSelected sets this value and btnNext reads it.
     */
    public int selectedAmount = 0;
    /**
     * Static, so all instances share it; if it is still unset when Next is tapped, the call throws
     * and the exception is only logged.
     */
    public static GiftSelectListener giftSelectListener;

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            ViewUtils.setDialogLayout(dialog, width, height, Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.dialog_fragment_start_private_live, container, false);
        nextButton = view.findViewById(R.id.btnNext);
        closeContainer = view.findViewById(R.id.closeContainer);
        selectedGiftImage = view.findViewById(R.id.imgSelected);
        giftList = view.findViewById(R.id.recyclerViewGift);
        nextButton.setOnClickListener(this);
        closeContainer.setOnClickListener(this);
        gifts = new ArrayList<>();
        String giftsInJson = new SessionPrefs(getActivity()).getGiftList();
        // When no list is stored, fromJson returns null, and the check below turns that into an
        // empty grid.
        gifts = new Gson().fromJson(
                giftsInJson,
                new GiftListTypeToken2(this).getType());
        if (gifts == null) {
            gifts = new ArrayList<>();
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        giftList.setLayoutManager(gridLayoutManager);
        giftAdapter = new GiftAdapter(getActivity(), this, gifts);
        // viewType 1 is set before the adapter is attached, so the grid is bound with that value
        // from the first layout.
        giftAdapter.viewType = 1;
        giftList.setAdapter(giftAdapter);

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.closeContainer: {
                getDialog().dismiss();
                break;
            }
            case R.id.btnNext: {
                try {
                    // For example, a gift with amount 100 sends "100"; with nothing picked, or
                    // with a gift of amount 0, the user sees select_valid_gift instead.
                    if (selectedAmount > 0) {
                        giftSelectListener.onAmountSelected(String.valueOf(selectedAmount));
                    } else {
                        DialogHelper.showOkMessage(getActivity(), getString(R.string.select_valid_gift));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The picker closes in every case, including right after the invalid-selection
                // message.
                getDialog().dismiss();
                break;
            }
        }
    }

    @Override
    public void onGiftSelected(int position, Gift gift) {
        // Reset first, so that a gift without a positive amount, or one whose fields throw, leaves
        // the selection invalid rather than keeping the previous gift's amount.
        selectedAmount = 0;
        try {
            if (gift.getImageUrl().length() > 0) {
                ImageLoader.getInstance().displayImage(
                        gift.getImageUrl(), selectedGiftImage, ImageOptions.profileImageOptions);
            }
            if (gift.getAmount() > 0) {
                selectedAmount = gift.getAmount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the chosen amount, passed as a decimal string.
     */
    public interface GiftSelectListener {
        void onAmountSelected(String amount);
    }
}
