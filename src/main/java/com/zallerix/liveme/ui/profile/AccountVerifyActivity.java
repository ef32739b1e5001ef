package com.zallerix.liveme.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;

import app.network.ApiClient;
import app.network.ApiService;
import app.profile.dialog.AccountVerifyCallback;
import app.profile.dialog.AccountVerifyClickListener;
import app.ui.base.BaseActivity2;
import app.ui.common.DialogHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user ask for account verification (request-verify). The "status" extra is the verified
 * value of the profile: 1 means already verified, any other value not yet. The reply is handled by
 * AccountVerifyCallback, which closes this screen once the request is taken.
 */
public class AccountVerifyActivity extends BaseActivity2 implements View.OnClickListener {

    public int status;
    public TextView verifiedText;
    public Button verifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verify);
        status = getIntent().getIntExtra("status", 0);
        verifiedText = findViewById(R.id.tvVerified);
        verifyButton = findViewById(R.id.btnVerify);
        findViewById(R.id.rlBack).setOnClickListener(this);
        verifyButton.setOnClickListener(this);
        verifiedText.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlBack) {
            finish();
        } else if (v.getId() == R.id.btnVerify) {
            // A verified account has nothing to ask for; the message only closes.
            if (status == 1) {
                DialogHelper.showMessageWithOkListener(this, verifiedText.getText().toString(), new AccountVerifyClickListener(this));
            } else {
                requestVerify();
            }
        }
    }

    private void requestVerify() {
        try {
            progressDialog.show();
            JSONObject json = new JSONObject();
            json.put("users_id", getCallClientHelper().getUserId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
            ApiClient.getClient(this).create(ApiService.class).requestVerify(body).enqueue(new AccountVerifyCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
}
