package app.main.core.ui.redeem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;

/**
 * Lets the user pick how earnings are paid out: PayPal, Payoneer or a direct transfer. The
 * choice goes to the listener as "PAYPAL", "PAYONEER" or "DIRECT", the payment types
 * AddPaymentIDActivity knows.
 */
public class PaymentMethodDialogFragment extends DialogFragment implements View.OnClickListener {

    public OnPaymentTypeSelectedListener listener;

    public PaymentMethodDialogFragment(OnPaymentTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_payment_method, container, false);
        view.findViewById(R.id.tvPaymentPaypal).setOnClickListener(this);
        view.findViewById(R.id.tvPaymentPayoneer).setOnClickListener(this);
        view.findViewById(R.id.tvPaymentDirect).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        String paymentType;
        if (v.getId() == R.id.tvPaymentPaypal) {
            paymentType = "PAYPAL";
        } else if (v.getId() == R.id.tvPaymentPayoneer) {
            paymentType = "PAYONEER";
        } else {
            paymentType = "DIRECT";
        }
        dismiss();
        listener.onPaymentTypeSelected(paymentType);
    }

    public interface OnPaymentTypeSelectedListener {
        void onPaymentTypeSelected(String paymentType);
    }
}
