/*
 * Provides a bottom sheet for reporting a post. onCreateView shows the author's name and, when one
 * is set, their profile image, and reads the signed-in user's id. onClick either closes the sheet
 * or sends the checked radio button's text as the reason, together with the user and post ids.
 * ReportUserCallback receives the reply and uses this fragment's progressDialog and dialog to
 * finish up. Unlike the option sheet, a tap outside does not close it.
 */
package app.timeline;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.network.ApiClient;

import app.network.ApiService;
import app.ui.common.ImageOptions;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FeedData;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDialog extends DialogFragment implements View.OnClickListener {

    public FeedData feed;
    /**
     * The reporter's id, read from SessionPrefs in onCreateView and sent as users_id.
     */
    public int userId;

    public CircleImageView profileImage;

    public TextView nameText, cancelText, reportText;
    /**
     * Reassigned on each report tap from the group's checked id; nothing else reads it.
     */
    public RadioButton selectedReason;
    public RadioGroup reasonGroup;
    public LoadingDialog progressDialog;
    /**
     * Kept so onClick can look up the checked radio button by id inside this layout.
     */
    public  View rootView;


    public ReportDialog(FeedData feed) {
        this.feed= feed;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Sets the animation style for showing and hiding once the window exists.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelText) {
            getDialog().dismiss();
        } else if (v == reportText) {
            // get selected radio button from radioGroup
            int selectedId = reasonGroup.getCheckedRadioButtonId();
            // find the radiobutton by returned id
            selectedReason = (RadioButton) rootView.findViewById(selectedId);

            // The button's visible label becomes the reason sent to the server, so changing the
            // label text changes what gets reported.
            String reason = selectedReason.getText().toString();
            // Shown before the body is built; the catch below and ReportUserCallback each close
            // it.
            progressDialog.show();

            try {

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("users_id", userId);
                jsonBody.put("feed_id", feed.getId());
                jsonBody.put("reason",reason);
                // The body is sent as application/json, for example users_id 5, feed_id 42, and
                // reason set to the label text.
                ApiClient.getClient(getActivity()).create(ApiService.class).reportFeed(RequestBody.create(MediaType.parse("application/json"), jsonBody.toString())).enqueue(new ReportUserCallback(this));
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Outside taps do not close the sheet; Cancel and a successful report do.
        getDialog().setCanceledOnTouchOutside(false);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_report_dialog, container, false);
        progressDialog = new LoadingDialog(getActivity());
        rootView = view;
        profileImage = (CircleImageView)view.findViewById(R.id.profileImage);
        nameText=(TextView)view.findViewById(R.id.tvName);
        cancelText=(TextView)view.findViewById(R.id.tvCancel);
        reportText=(TextView)view.findViewById(R.id.tvReport);
        reasonGroup =(RadioGroup)view.findViewById(R.id.radioGroup);
        cancelText.setOnClickListener(ReportDialog.this);
        reportText.setOnClickListener(ReportDialog.this);

        // The full name is the first and last names joined by one space.
        nameText.setText(feed.getFname() + " " + feed.getLname());

        // An empty image string skips the loader and leaves the image the layout provides.
        if (feed.getProfileImage().length() > 0) {
            ImageLoader.getInstance().displayImage(feed.getProfileImage(), profileImage, ImageOptions.profileImageOptions);
        }
        SessionPrefs session = new SessionPrefs(getActivity());
        // Read after the click listeners are attached, but no tap can arrive before the view is
        // returned, so userId is set in time.
        userId = session.getUserId();
        return view;
    }
}
