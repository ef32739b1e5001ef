/*
 * A dialog fragment that offers to share a live link or skip, then to start the live. newInstance
 * stores LiveParseData in the arguments, and onCreateView reads it back and builds the session and
 * loading helpers. All three buttons route through onClick. Share posts a JSON body with the user
 * id and type "profile", and hands the reply to LiveShareLinkCallback, which reads this fragment's
 * public fields and swaps the buttons. Live opens LiveActivity with the same data and dismisses
 * the dialog.
 */
package live.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.LiveParseData;
import com.zallerix.liveme.ui.live.LiveActivity;

import app.network.ApiClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class LiveShareDialog extends DialogFragment implements View.OnClickListener {
    /**
     * This stays null when the fragment was created without arguments.
     */
    public LiveParseData liveData;
    /**
     * These fields are public because LiveShareLinkCallback reads and changes them directly.
     */
    public SessionPrefs userSession;
    public LoadingDialog loadingDialog;
    public TextView skipButton;
    public Button shareButton;
    public Button liveButton;

    public LiveShareDialog() {
        // Required empty public constructor
    }

    /**
     * The data goes into the arguments Bundle rather than a constructor, so it survives the
     * fragment being recreated through the empty constructor.
     */
    public static LiveShareDialog newInstance(LiveParseData liveParseData) {
        Bundle args = new Bundle();
        args.putSerializable("data", liveParseData);
        LiveShareDialog fragment = new LiveShareDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog() can be null, for example when the fragment is not shown as a dialog.
        if (dialog != null) {
            // Full-width, centered dialog window
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void onClick(View v) {
        // Skipping moves straight to the live step. INVISIBLE keeps the skip text's layout space,
        // while GONE removes the share button's space.
        if (v == skipButton) {
            shareButton.setVisibility(View.GONE);
            liveButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.INVISIBLE);
        }
        if (v == shareButton) {
            try {
                // Show progress
                loadingDialog.show();

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("users_id", userSession.getUserId());
                jsonObject.put("type", "profile");

                // The request is asynchronous; LiveShareLinkCallback dismisses the loading dialog
                // and updates the buttons.
                ApiClient.getClient(getContext())
                        .create(ApiService.class)
                        .createLiveShareLink(RequestBody.create(
                                MediaType.parse("application/json"),
                                jsonObject.toString()))
                        .enqueue(new LiveShareLinkCallback(this));
            } catch (Exception e) {
                // This catches exceptions from building the JSON or enqueueing the call. The
                // loading dialog shown above is closed here, because no callback will run.
                e.printStackTrace();

                loadingDialog.dismiss();

                Toast.makeText(
                        getContext(),
                        getString(R.string.no_share_link),
                        Toast.LENGTH_SHORT).show();
            }
        }
        // liveData is passed on as is, null included.
        if (v == liveButton) {
            Intent intent = new Intent(getContext(), LiveActivity.class);
            intent.putExtra("data", liveData);
            startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here because the dialog's window exists by this point in the lifecycle.
        getDialog().getWindow()
                .getAttributes()
                .windowAnimations = R.style.DialogAnimation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstance) {
        // Window.requestFeature must run before the content view is added, so it comes before
        // inflating and returning the layout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_live_share_dialog, container, false);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.get returns Object, so the serializable data is cast back.
            liveData = (LiveParseData) args.get("data");
        }

        userSession = new SessionPrefs(getContext());
        loadingDialog = new LoadingDialog(getContext());

        skipButton = (TextView) view.findViewById(R.id.tvSkip);
        shareButton = (Button) view.findViewById(R.id.btnShare);
        liveButton = (Button) view.findViewById(R.id.btnLive);

        skipButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        liveButton.setOnClickListener(this);

        return view;
    }
}
