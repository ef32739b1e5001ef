/*
 * Shows a bottom-anchored dialog for editing the signed-in user's bio and posts the edited text to
 * the server. onCreateView inflates the layout, fills the input from the "bio" argument and routes
 * the close label and the update button to onClick. onStart then stretches the window across the
 * screen bottom, and onActivityCreated attaches the window animation. On update, empty input gets
 * an inline error; otherwise the keyboard is hidden, the loading dialog is shown, and a JSON body
 * with the user id and bio is queued with a BioUpdateCallback that receives this fragment.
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
import android.widget.LinearLayout;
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
public class BioEditDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Given to the input through setErrorView in onCreateView, so the message from setError in
     * onClick appears in this text view.
     */
    public TextView bioErrorView;
    public LinearLayout bioContainer;
    public TextView closeView;
    public CustomEditText bioInput;
    public Button updateButton;
    /**
     * Created in onCreateView, so onClick depends on the view having been built first.
     */
    public LoadingDialog loadingDialog;
    /**
     * Null when the fragment has no arguments or no "bio" key, and it is passed to setText as it
     * is.
     */
    public String initialBio;
    /**
     * Static, so one listener is shared by every instance of this dialog and lives beyond any
     * single one.
     */
    public static OnBioUpdatedListener sBioListener;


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
            // Only a zero-length string is rejected; text of spaces alone passes TextUtils.isEmpty
            // and is sent.
            if (TextUtils.isEmpty(bioInput.getText().toString())) {
                bioInput.setError(getString(R.string.enter_bio));
                return;
            }
            try {
                // Hiding the keyboard is best effort: when nothing has focus, getCurrentFocus() is
                // null, and the exception is swallowed so the request still goes out.
                InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                // nothing
            }
            try {
                JSONObject jsonObject = new JSONObject();
                // The user id comes from the stored session, not from the fragment arguments.
                jsonObject.put("users_id", new SessionPrefs(getActivity()).getUserId());
                jsonObject.put("bio", bioInput.getText().toString());
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // Shown before enqueue, which returns at once while the request runs in the
                // background.
                loadingDialog.show();
                ApiClient.getClient(getActivity()).create(ApiService.class).editBio(body).enqueue(new BioUpdateCallback(this));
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
        View v = inflater.inflate(R.layout.fragment_bio_edit, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            initialBio = bundle.getString("bio");
        }
        loadingDialog = new LoadingDialog(getActivity());
        bioErrorView = v.findViewById(R.id.tvLBioTextError);
        closeView = v.findViewById(R.id.tvClose);
        bioInput = v.findViewById(R.id.etBioText);
        updateButton = v.findViewById(R.id.btnUpdate);
        bioContainer = v.findViewById(R.id.llBioText);


        bioInput.setErrorView(bioErrorView);

        bioInput.setText(initialBio);

        closeView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        return v;
    }

    public interface OnBioUpdatedListener {
        void onBioUpdated(String bio);
    }

}
