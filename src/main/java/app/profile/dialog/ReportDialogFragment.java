/*
 * A title-less dialog where the user types a reason for reporting another user. Submit checks that
 * the reason is not empty and hides the keyboard. It then posts users_id, reported_user and reason
 * as JSON through reportUser, showing progressDialog until ReportCallback closes it.
 * progressDialog and the views exist only after onCreateView, so onClick and ReportCallback depend
 * on it having run. reportedUserId must be assigned before Submit.
 */
package app.profile.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.widgets.CustomEditText;

import app.ui.common.ViewUtils;
import app.network.ApiClient;

import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialogFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener {

    public TextView closeView;
    public Button submitButton;
    /**
     * The error label for reasonInput, linked through setErrorView in onCreateView.
     */
    public TextView firstNameErrorView;
    public TextView lastNameErrorView;
    public CustomEditText reasonInput;
    public LoadingDialog progressDialog;

    /**
     * Sent as reported_user. An int field starts at 0, so 0 is sent unless it is assigned before
     * Submit.
     */
    public int reportedUserId;


    @Override
    public void onStart() {
        super.onStart();
        // Skipped while getDialog() is null; onActivityCreated and onCreateView have no such check.
        if (getDialog() != null) {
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
        if (v == closeView) {
            dismiss();
        }
        if (v == submitButton) {

            // TextUtils.isEmpty only checks for zero length, so a reason made only of spaces
            // passes and is sent.
            if (TextUtils.isEmpty(reasonInput.getText().toString())) {
                reasonInput.setError(getString(R.string.enter_your_reason));
            } else {
                // getCurrentFocus() can return null when no view has focus. The resulting
                // exception is swallowed, so the report is still sent.
                try {
                    InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);

                } catch (Exception ignored) {
                }


                try {
                    JSONObject jsonData = new JSONObject();

                    // Example body: {"users_id": <session id>, "reported_user": 34, "reason":
                    // "spam"}.
                    jsonData.put("users_id", new SessionPrefs(getActivity()).getUserId());
                    jsonData.put("reported_user", reportedUserId);
                    jsonData.put("reason", reasonInput.getText().toString());

                    okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), jsonData.toString());

                    // Shown before enqueue so it is visible while the request is pending;
                    // ReportCallback dismisses it on every path.
                    progressDialog.show();
                    ApiService service = ApiClient.getClient(getActivity()).create(ApiService.class);
                    retrofit2.Call<okhttp3.ResponseBody> call = service.reportUser(body);
                    call.enqueue(new ReportCallback(this));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // requestFeature has to run before the window gets its content, so it comes before
        // inflation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ViewUtils.setWindowBackground(Color.TRANSPARENT, getDialog().getWindow());
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout.fragment_report, container, false);

        // Created here, so progressDialog stays null until onCreateView runs.
        progressDialog = new LoadingDialog(getActivity());

        firstNameErrorView = (TextView) view.findViewById(R.id.tvFNameError);
        lastNameErrorView = (TextView) view.findViewById(R.id.tvLNameError);
        closeView = (TextView) view.findViewById(R.id.tvClose);

        reasonInput = (CustomEditText) view.findViewById(R.id.etFName);

        submitButton = (Button) view.findViewById(R.id.btnUpdate);

        reasonInput.setErrorView(firstNameErrorView);

        // Clears any text the input may hold when the view is built.
        reasonInput.setText(null);

        closeView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        return view;
    }
}
