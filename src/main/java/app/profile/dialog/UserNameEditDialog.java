/*
 * Shows a bottom-anchored dialog for editing the signed-in user's first and last name and posts
 * them to the server. onCreateView inflates the layout, fills both inputs from the "fname" and
 * "lname" arguments, binds each input to its own error view and routes the close label and update
 * button to onClick. onStart stretches the window across the screen bottom, and onActivityCreated
 * sets its animation. On update, each name must be non-empty; then the keyboard is hidden, the
 * loading dialog is shown, and a JSON body with the user id and both names is queued with a
 * NameUpdateCallback that receives this fragment.
 */
package app.profile.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import app.network.ApiClient;
import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.widgets.CustomEditText;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being its own click listener lets onClick tell the close label from the update button by
 * comparing view references.
 */
public class UserNameEditDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Each name input gets its own error view, so an error on one field does not replace the text
     * shown for the other.
     */
    public TextView firstNameErrorView;
    public TextView lastNameErrorView;
    public TextView closeView;
    public CustomEditText firstNameInput;
    public CustomEditText lastNameInput;
    public Button updateButton;
    /**
     * Created in onCreateView, so a tap on update relies on the view having been built first.
     */
    public LoadingDialog loadingDialog;
    /**
     * Both initial names stay null when the fragment has no arguments, and they are passed to
     * setText as they are.
     */
    public String initialFirstName;
    public String initialLastName;
    /**
     * Static, so one listener is shared by every instance of this dialog and lives beyond any
     * single one.
     */
    public static OnNamesUpdatedListener sNameListener;

    public interface OnNamesUpdatedListener {
        void onNamesUpdated(String fName, String lName);
    }

    @Override
    public void onStart() {
        super.onStart();
        // There is nothing to size while getDialog() is null.
        if (getDialog() == null)
            return;
        // Done in onStart because the dialog window exists by then: full width, height of its
        // content, pinned to the bottom edge.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Unlike onStart, this does not check getDialog() for null before setting the animation
        // style on the window attributes.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        if (v == closeView) {
            dismiss();
        }
        if (v == updateButton) {
            // The fields are checked in order, so a tap marks only the first empty one; with both
            // empty, only the first name shows an error. Text of spaces alone counts as filled.
            if (TextUtils.isEmpty(firstNameInput.getText().toString())) {
                firstNameInput.setError(getString(R.string.enter_your_first_name));
                return;
            }
            if (TextUtils.isEmpty(lastNameInput.getText().toString())) {
                lastNameInput.setError(getString(R.string.enter_your_last_name));
                return;
            }
            try {
                // Hiding the keyboard is best effort: with nothing focused, getCurrentFocus() is
                // null, and the exception is swallowed so the request still goes out.
                InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                // nothing
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // The user id comes from the stored session, while both names come from the inputs
                // as typed.
                jsonObject.put("users_id", new SessionPrefs(getActivity()).getUserId());
                jsonObject.put("fname", firstNameInput.getText().toString());
                jsonObject.put("lname", lastNameInput.getText().toString());
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // Shown before enqueue, which returns at once while the request runs in the
                // background.
                loadingDialog.show();
                ApiClient.getClient(getActivity()).create(ApiService.class).editProfile(body).enqueue(new NameUpdateCallback(this));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which is why it comes
        // here, before the view is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View v = inflater.inflate(R.layout.fragment_user_name_edit, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialFirstName = bundle.getString("fname");
            // Reads the same argument bundle as the line above, through a second getArguments()
            // call.
            initialLastName = getArguments().getString("lname");
        }
        loadingDialog = new LoadingDialog(getActivity());
        firstNameErrorView = v.findViewById(R.id.tvFNameError);
        lastNameErrorView = v.findViewById(R.id.tvLNameError);
        closeView = v.findViewById(R.id.tvClose);
        firstNameInput = v.findViewById(R.id.etFName);
        lastNameInput = v.findViewById(R.id.etLName);
        updateButton = v.findViewById(R.id.btnUpdate);

        // Binding the error views lets setError in onClick put each message under its own field.
        firstNameInput.setErrorView(firstNameErrorView);
        lastNameInput.setErrorView(lastNameErrorView);


        firstNameInput.setText(initialFirstName);
        lastNameInput.setText(initialLastName);

        closeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        return v;
    }

}
