/*
 * Collects a payment email for PayPal, Payoneer or direct payment and posts it to the server. The
 * "type" extra picks the mode. UPDATE_EMAIL asks for the email only, while NOT_UPDATE_EMAIL also
 * asks for first and last name. The "payment_type" extra picks the logo, labels and sign-up link.
 * Send validates the fields for the current mode, then submitPaymentDetails sends them as JSON. On
 * success it closes both this screen and the RedeemActivity that opened it.
 */
package com.zallerix.liveme.ui.redeem;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.webview.PublicWebViewActivity;
import com.zallerix.liveme.widgets.CustomEditText;

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

/*Activity to add a PayPal, Payoneer or direct payment email*/
/*A new payment email can be added here, or an existing one can be updated*/
public class AddPaymentIDActivity extends BaseActivity2 implements View.OnClickListener {

    public LinearLayout bottomContainer;
    public RelativeLayout firstNameContainer;
    public RelativeLayout lastNameContainer;
    public CustomEditText paymentEmailEdit;
    public CustomEditText firstNameEdit;
    public CustomEditText lastNameEdit;
    public TextView emailErrorView;
    public TextView firstNameErrorView;
    public TextView lastNameErrorView;
    public TextView payoneerImage;
    public TextView emailLabel;
    public TextView haveNotLabel;
    public TextView signUpPayoneer;
    public Intent intent;
    /**
     * Set in onCreate from the "type" extra. If the extra matches neither mode it stays "", and
     * Send then submits nothing.
     */
    public String mode = "";
    /**
     * Read from the "payment_type" extra. It sets the logo and labels, the sign-up page type and
     * the payment_type field of the request.
     */
    public String paymentType = "";
    public LinearLayout sendBtnContainer;
    public Button sendButton;
    public LoadingDialog loadingDialog;

    /*Api call to submit the payment details*/
    public final void submitPaymentDetails(String paymentEmail, String firstName, String lastName, String type) {
        // Every path below dismisses this dialog: a 200 reply, any other code, a network failure
        // and a JSONException.
        loadingDialog.show();

        try {
            JSONObject jsonMain = new JSONObject();
            jsonMain.put("users_id", new SessionPrefs(this).getUserId());
            jsonMain.put("payment_email", paymentEmail);
            jsonMain.put("payment_type", paymentType);

            // Names are sent only when adding new details, so an email update carries users_id,
            // payment_email and payment_type alone.
            if (type.equals("NOT_UPDATE_EMAIL")) {
                jsonMain.put("fname", firstName);
                jsonMain.put("lname", lastName);
            }

            ApiService service = ApiClient.getClient(this).create(ApiService.class);
            // The body is the JSON text sent with media type application/json.
            Call<ResponseBody> call = service.updatePaymentId(
                    RequestBody.create(MediaType.parse("application/json"),
                            jsonMain.toString()));
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Only 200 counts as success. Any other code, for example 201 or 400, shows
                    // the generic error toast.
                    if (response.code() == 200) {

                        loadingDialog.dismiss();
                        // The dialog keeps the user on this screen until they press OK. The action
                        // then closes RedeemActivity and this screen, so the user lands on
                        // whatever screen was below the redeem flow.
                        DialogHelper.showMessageWithButtonAction(AddPaymentIDActivity.this, getString(R.string.payment_details_added_sucessfull), getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                try {
                                    // currentActivity is static and null if RedeemActivity was
                                    // never created. The catch stops that, or any other failure
                                    // here, from skipping finish() below.
                                    RedeemActivity.currentActivity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                finish();
                            }
                        });
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(AddPaymentIDActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingDialog.dismiss();
                    Toast.makeText(AddPaymentIDActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        } catch (JSONException e) {
            loadingDialog.dismiss();
            Toast.makeText(AddPaymentIDActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            /*paymentEmailEdit validations and submit btn handling for different screen modes */
            case R.id.btnSend:
                // Email-only mode checks for empty text first and then the email pattern. Both
                // failures show the same message.
                if (mode.equalsIgnoreCase("UPDATE_EMAIL")) {

                    if (TextUtils.isEmpty(paymentEmailEdit.getText().toString())) {
                        paymentEmailEdit.setError(getString(R.string.add_valid_email));
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(paymentEmailEdit.getText().toString()).matches()) {
                        paymentEmailEdit.setError(getString(R.string.add_valid_email));
                        return;
                    }

                    // The names are null here and are not put in the JSON in this mode.
                    submitPaymentDetails(paymentEmailEdit.getText().toString(), null, null, "UPDATE_EMAIL");
                } else if (mode.equalsIgnoreCase("NOT_UPDATE_EMAIL")) {

                    // Each check returns on the first failure, so only one error shows at a time.
                    // For example, a valid email with both names empty marks only the first name.
                    if (TextUtils.isEmpty(paymentEmailEdit.getText().toString())) {
                        paymentEmailEdit.setError(getString(R.string.add_your_payoneer_email));
                        return;
                    }
                    if (!Patterns.EMAIL_ADDRESS.matcher(paymentEmailEdit.getText().toString()).matches()) {
                        paymentEmailEdit.setError(getString(R.string.add_valid_email));
                        return;
                    }
                    if (TextUtils.isEmpty(firstNameEdit.getText().toString())) {
                        firstNameEdit.setError(getString(R.string.add_your_first_name_as_on_payoneer));
                        return;
                    }
                    if (TextUtils.isEmpty(lastNameEdit.getText().toString())) {
                        lastNameEdit.setError(getString(R.string.add_your_last_name_as_on_payoneer));
                        return;
                    }

                    // Field text is passed as typed, so names that are only spaces pass the
                    // isEmpty checks.
                    submitPaymentDetails(paymentEmailEdit.getText().toString(), firstNameEdit.getText().toString(), lastNameEdit.getText().toString(), "NOT_UPDATE_EMAIL");

                }
                break;

            case R.id.signUpPayoneer:
                Intent signUpPayoneerIntent = new Intent(this, PublicWebViewActivity.class);
                // PAYONEER and PAYPAL map to their sign-up page types. For DIRECT or any other
                // value no "type" extra is added.
                if (paymentType.equals("PAYONEER")) {
                    signUpPayoneerIntent.putExtra("type", "SIGN_UP_PAYONEER");
                } else if (paymentType.equals("PAYPAL")) {
                    signUpPayoneerIntent.putExtra("type", "SIGN_UP_PAYPAL");
                }

                startActivity(signUpPayoneerIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_i_d);

        loadingDialog = new LoadingDialog(this);
        signUpPayoneer = (TextView) findViewById(R.id.signUpPayoneer);
        sendBtnContainer = (LinearLayout) findViewById(R.id.sendBtnContainer);
        sendButton = (Button) findViewById(R.id.btnSend);
        bottomContainer = (LinearLayout) findViewById(R.id.bottomContainer);
        firstNameContainer = (RelativeLayout) findViewById(R.id.firstNameContainer);
        lastNameContainer = (RelativeLayout) findViewById(R.id.lastNameContainer);
        paymentEmailEdit = (CustomEditText) findViewById(R.id.etPaymentEmail);
        firstNameEdit = (CustomEditText) findViewById(R.id.etFirstName);
        lastNameEdit = (CustomEditText) findViewById(R.id.etLastName);

        emailErrorView = (TextView) findViewById(R.id.tvTextError);
        firstNameErrorView = (TextView) findViewById(R.id.tvTextError1);
        lastNameErrorView = (TextView) findViewById(R.id.tvTextError2);
        payoneerImage = (TextView) findViewById(R.id.imgPayoneer);
        emailLabel = (TextView) findViewById(R.id.tvEmail);
        haveNotLabel = (TextView) findViewById(R.id.tvHaveNot);

        // Pairs each field with the TextView passed to setErrorView. onCreate does this before any
        // validation can call setError.
        paymentEmailEdit.setErrorView(emailErrorView);
        firstNameEdit.setErrorView(firstNameErrorView);
        lastNameEdit.setErrorView(lastNameErrorView);

        // The container and the button both route to onClick. There only the btnSend id is
        // matched.
        sendBtnContainer.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        intent = getIntent();
        if (intent != null) {

            /*mode checks to setup screen UI and email value for edittext*/
            if (intent.getStringExtra("type").equalsIgnoreCase("UPDATE_EMAIL")) {
                mode = "UPDATE_EMAIL";
                firstNameContainer.setVisibility(View.GONE);
                lastNameContainer.setVisibility(View.GONE);
                bottomContainer.setVisibility(View.GONE);
            } else if (intent.getStringExtra("type").equalsIgnoreCase("NOT_UPDATE_EMAIL")) {
                mode = "NOT_UPDATE_EMAIL";
                firstNameContainer.setVisibility(View.VISIBLE);
                lastNameContainer.setVisibility(View.VISIBLE);
                bottomContainer.setVisibility(View.VISIBLE);
            }
            // Fills in the existing email when the caller passes one, as RedeemActivity does for a
            // change of email.
            if (intent.getStringExtra("email") != null) {
                String email = intent.getStringExtra("email");
                paymentEmailEdit.setText(email);
            }

            /*paymentType checks to setup the logo and labels of the screen*/
            paymentType = intent.getStringExtra("payment_type");
            // equals is called on paymentType, so the "payment_type" extra has to be present.
            // Values other than the three matched leave the layout defaults in place.
            if (paymentType.equals("PAYPAL")) {
                payoneerImage.setBackground(getDrawable(R.drawable.pay_logo));
                emailLabel.setText(getResources().getString(R.string.add_your_paypal_email));
                haveNotLabel.setText(getResources().getString(R.string.if_you_haven_t_paypal_account));
            } else if (paymentType.equals("PAYONEER")) {
                payoneerImage.setBackground(getDrawable(R.drawable.img_payoneer));
                emailLabel.setText(getResources().getString(R.string.add_your_payoneer_email));
                haveNotLabel.setText(getResources().getString(R.string.if_you_haven_t_payoneer_account));
            } else if (paymentType.equals("DIRECT")) {
                payoneerImage.setBackground(getDrawable(R.drawable.ic_bank_transfer));
                emailLabel.setText(getResources().getString(R.string.add_your_direct_email));
                // INVISIBLE rather than GONE keeps the space of the sign-up prompt and link, so
                // the layout does not shift.
                haveNotLabel.setVisibility(View.INVISIBLE);
                signUpPayoneer.setVisibility(View.INVISIBLE);
            }
        }
    }
}
