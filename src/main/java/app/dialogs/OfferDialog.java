/*
 * Offers a single coin product in a dialog fragment that cannot be cancelled by back press or by
 * touching outside it. The product and context passed to the constructor fill the coin-count and
 * price texts when the view is created. Tapping OK dismisses the dialog and then passes the
 * product's id to OfferDialogListener.onProductSelected. The close area only dismisses it. The
 * window is full width with content height, centred, and uses the shared dialog animation.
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
import com.zallerix.liveme.model.Products;

import app.ui.common.ViewUtils;

public class OfferDialog extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public TextView coinCountText;
    public TextView priceText;
    public TextView okButton;
    public OfferDialogListener listener;
    public RelativeLayout closeContainer;
    public Products product;
    public Context context;


    public interface OfferDialogListener{
        void onProductSelected(String productId);
    }


    /**
     * The product and context are read later in onCreateView and onClick, so both must be non-null
     * here.
     */
    public OfferDialog(Context context, OfferDialogListener listener, Products product) {
        this.listener = listener;
        this.context = context;
        this.product = product;
    }

    @Override
    public void onStart() {
        // Full width, content height, centered. Skipped while getDialog() is null.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            ViewUtils.setDialogLayout(dialog, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is read without a null check, so the dialog must already exist when the
        // activity is created.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvOk:
                // The dialog is dismissed first so the listener can start a purchase flow without
                // this dialog still on screen.
                getDialog().dismiss();

                // Only the product id is passed on, so the listener must look up any other product
                // data itself.
                listener.onProductSelected(product.getProductId());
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

        // A transparent window lets the layout's own background shape show instead of the default
        // dialog frame.
        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        View v = inflater.inflate(R.layout.dialog_fragment_offer, container, false);

        okButton = v.findViewById(R.id.tvOk);
        coinCountText = v.findViewById(R.id.tvDescriptione1);
        priceText = v.findViewById(R.id.tvDescriptione3);
        okButton.setOnClickListener(this);

        closeContainer = v.findViewById(R.id.closeContainer);
        closeContainer.setOnClickListener(this);

        // The count is joined to the localized label with one space, for example 500 gives "500 "
        // followed by the gold-coins string.
        coinCountText.setText(product.getProductCoinCount() + " " + context.getString(R.string.gold_coins));
        // The price string from the product is shown exactly as stored, with no formatting added.
        priceText.setText(product.getGetProductPrice());

        return v;
    }
}
