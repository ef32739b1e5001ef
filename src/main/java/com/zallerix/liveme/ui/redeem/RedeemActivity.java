/*
 * Shows the user's redeemable coin count and the actions open to them, which depend on whether a
 * payment email was passed in. With an email, cash-out and past payments are shown. Without one, a
 * container opens PaymentMethodDialogFragment, and its choice comes back through
 * onPaymentTypeSelected to launch AddPaymentIDActivity in NOT_UPDATE_EMAIL mode. The static
 * currentActivity lets AddPaymentIDActivity close this screen after details are saved.
 */
package com.zallerix.liveme.ui.redeem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.webview.PublicWebViewActivity;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;
import app.ui.common.SessionPrefs;
import app.main.core.ui.redeem.HelpLinkSpan;
import app.main.core.ui.redeem.PaymentMethodDialogFragment;
import app.main.core.ui.redeem.RedeemCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/*Activity to show redeemable coins and options to access past redemptions or change the payment email */
public class RedeemActivity extends BaseActivity2 implements View.OnClickListener, PaymentMethodDialogFragment.OnPaymentTypeSelectedListener {

    /**
     * Assigned in every onCreate, so it refers to the most recently created instance.
     * AddPaymentIDActivity calls finish on it.
     */
    public static Activity currentActivity;
    public RelativeLayout cashoutContainer;
    public RelativeLayout connectToPayoneerContainer;
    public RelativeLayout pastPaymentsContainer;
    public TextView coinCountText;
    public TextView howToRedeemText;
    public TextView issueText;
    public TextView changeEmailText;
    public Intent intent;
    /**
     * Coin count as text from the "count" extra. It stays "" if the extra is absent.
     */
    public String count = "";
    /**
     * Non-null means payment details exist. onCreate uses this to choose which containers are
     * visible.
     */
    public String paymentEmail = null;


    /*Redeem payment api call setup*/
    private void redeemPayment() {
        // progressDialog is shown before the request. Here it is dismissed only on a
        // JSONException, and handling the reply is left to RedeemCallback.
        progressDialog.show();
        try {
            JSONObject jsonMain = new JSONObject();
            jsonMain.put("users_id", new SessionPrefs(this).getUserId());
            // The date is formatted as day-month-four-digit-year with hyphens, in the device's
            // default locale.
            jsonMain.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));

            ApiService service = ApiClient.getClient(this).create(ApiService.class);
            service.requestPayment(
                    RequestBody.create(MediaType.parse("application/json"),
                            jsonMain.toString()))
                    .enqueue(new RedeemCallback(this));

        } catch (JSONException e) {
            progressDialog.dismiss();
            Toast.makeText(RedeemActivity.this, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashoutContainer:

                /*a payment request needs at least 8000 coins*/
                if (Integer.valueOf(count) >= 8000) {
                    redeemPayment();
                } else {
                    DialogHelper.showMessage(RedeemActivity.this, getString(R.string.minimum_redeem_msg));
                }
                break;
            case R.id.connectToPayoneerContainer:
                // The dialog is given this activity, and it reports the chosen type through
                // onPaymentTypeSelected.
                PaymentMethodDialogFragment openPaymentMethodsFragment = new PaymentMethodDialogFragment(this);
                openPaymentMethodsFragment.show(getSupportFragmentManager(), "PaymentMethodDialogFragment");
                break;
            case R.id.pastPaymentsContainer:
                Intent viewHistoryIntent = new Intent(this, ViewPastRedemptionsActivity.class);
                viewHistoryIntent.putExtra("type", "UPDATE_EMAIL");
                viewHistoryIntent.putExtra("email", paymentEmail);
                startActivity(viewHistoryIntent);
                break;
            case R.id.tvChangePayoneerEmail:
                Intent changePayoneerIntent = new Intent(this, AddPaymentIDActivity.class);
                // Opens the email-only mode with the current email filled in.
                changePayoneerIntent.putExtra("type", "UPDATE_EMAIL");
                changePayoneerIntent.putExtra("email", paymentEmail);
                startActivity(changePayoneerIntent);
                break;
            case R.id.tvHowToRedeem:
                Intent webIntent = new Intent(this, PublicWebViewActivity.class);
                // The "REDEEM" type tells the web view which page to load.
                webIntent.putExtra("type", "REDEEM");
                startActivity(webIntent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeem);

        currentActivity = this;
        intent = getIntent();

        cashoutContainer = (RelativeLayout) findViewById(R.id.cashoutContainer);
        connectToPayoneerContainer = (RelativeLayout) findViewById(R.id.connectToPayoneerContainer);
        pastPaymentsContainer = (RelativeLayout) findViewById(R.id.pastPaymentsContainer);
        coinCountText = (TextView) findViewById(R.id.tvCoinCount);
        howToRedeemText = (TextView) findViewById(R.id.tvHowToRedeem);
        changeEmailText = (TextView) findViewById(R.id.tvChangePayoneerEmail);
        issueText = (TextView) findViewById(R.id.tvIssue);

        changeEmailText.setOnClickListener(this);
        howToRedeemText.setOnClickListener(this);
        connectToPayoneerContainer.setOnClickListener(this);
        pastPaymentsContainer.setOnClickListener(this);

        SpannableString issueHelpText = new SpannableString(getString(R.string.meet_bay_help));
        ClickableSpan span1 = new HelpLinkSpan(this);
        // The link covers characters 72 up to, but not including, 94 of the help string, which is
        // 22 characters. The string must be at least 94 characters long or setSpan throws.
        issueHelpText.setSpan(span1, 72, 94, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        issueText.setText(issueHelpText);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        issueText.setMovementMethod(LinkMovementMethod.getInstance());

        if (intent != null) {
            // The count text is updated only when the extra exists. Otherwise the layout's text
            // and the "" count remain.
            if (intent.getStringExtra("count") != null) {
                count = intent.getStringExtra("count");
                coinCountText.setText(count);
            }

            /*paymentEmail stays null when no payment details have been added*/
            if (intent.getStringExtra("payment_email") != null) {
                paymentEmail = intent.getStringExtra("payment_email");

                // The change-email link is hidden in both branches, so in the shown code it never
                // becomes visible.
                changeEmailText.setVisibility(View.GONE);
                connectToPayoneerContainer.setVisibility(View.GONE);
                cashoutContainer.setVisibility(View.VISIBLE);
                pastPaymentsContainer.setVisibility(View.VISIBLE);
            } else {

                /*no payment email yet, show the container to connect a payment method*/
                connectToPayoneerContainer.setVisibility(View.VISIBLE);
                changeEmailText.setVisibility(View.GONE);
                cashoutContainer.setVisibility(View.GONE);
                pastPaymentsContainer.setVisibility(View.GONE);
            }
        }
    }

    /*Called from the payment method dialog fragment with the chosen payment type*/
    @Override
    public void onPaymentTypeSelected(String paymentType) {
        // Always opens the add-details mode, with the type chosen in the dialog as "payment_type".
        Intent connectToPayoneerIntent = new Intent(this, AddPaymentIDActivity.class);
        connectToPayoneerIntent.putExtra("type", "NOT_UPDATE_EMAIL");
        connectToPayoneerIntent.putExtra("payment_type", paymentType);
        startActivity(connectToPayoneerIntent);
    }


}
