package app.profile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.widgets.CustomEditText;

import d.b.c.a.a_2;
import d.m.t2;

import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects a reason and reports reportedUserId; the response is handled by ReportCallback.
 */
public class ReportDialogFragment extends b.l.a.c_2 implements View.OnClickListener {

    public TextView closeView;
    public Button submitButton;
    public TextView firstNameErrorView;
    public TextView lastNameErrorView;
    public CustomEditText reasonInput;
    public LoadingDialog progressDialog;

    /**
     * A plain int, so if never set the report goes out with 0.
     */
    public int reportedUserId;


    @Override
    public void J() {
        super.J();
        // Skipped while f0_2 is null; a(Bundle) below has no such check.
        if (f0_2 != null) {
            a_2.a(f0_2, -1, -2, 80);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        f0_2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        // Separate ifs; a click matches at most one of these views.
        if (v == closeView) {
            a(false, false);
        }
        if (v == submitButton) {

            // An empty reason only sets the error and sends nothing; a reason of spaces alone
            // passes this check.
            if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                reasonInput.setError(a(R.string.enter_your_reason));
            } else {
                try {
                    // Any exception while hiding the keyboard is swallowed so the report below is
                    // still sent.
                    InputMethodManager imm = (InputMethodManager) r().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(f0_2.getCurrentFocus().getWindowToken(), 0);

                } catch (Exception ignored) {
                }


                try {
                    JSONObject jsonData = new JSONObject();

                    jsonData.put("users_id", new SessionPrefs(n()).getUserId());
                    jsonData.put("reported_user", reportedUserId);
                    jsonData.put("reason", reasonInput.getText().toString());

                    j.c0 body = j.c0.a(j.u.b("application/json"), jsonData.toString());

                    ApiService service = t2.c(n()).a(ApiService.class);
                    n.b_2<j.f0> call = service.reportUser(body);
                    // Each valid tap sends a new request; nothing here blocks repeat taps.
                    call.a(new ReportCallback(this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Window features can only be requested before the window's content is set.
        f0_2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        a_2.a(0, f0_2.getWindow());
        f0_2.setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_report, container, false);

        // Created together with the view so ReportCallback has a dialog to dismiss.
        progressDialog = new LoadingDialog(n());

        firstNameErrorView = (TextView) view.findViewById(R.id.tvFNameError);
        lastNameErrorView = (TextView) view.findViewById(R.id.tvLNameError);
        closeView = (TextView) view.findViewById(R.id.tvClose);

        reasonInput = (CustomEditText) view.findViewById(R.id.etFName);

        submitButton = (Button) view.findViewById(R.id.btnUpdate);

        // Errors for the reason field show in the view with id tvFNameError.
        reasonInput.setErrorView(firstNameErrorView);

        // Each newly created view starts with an empty reason.
        reasonInput.setText(null);

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }
}
