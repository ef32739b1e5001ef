/*
 * Provides a bottom sheet of actions on a single feed post. onCreateView inflates the layout,
 * creates the loading dialog and reads the current user id from session storage. It then shows
 * delete only to the post's author, and report and block only to other users. One onClick routes
 * every tap: block and delete send JSON requests whose replies go to BlockUserCallback and
 * DeleteFeedCallback, which use this fragment's progressDialog and the static listener, while
 * report hands off to ReportDialog.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import app.network.ApiClient;

import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import androidx.fragment.app.DialogFragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FeedData;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class PostOptionDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The post's author id decides which actions are shown, and its id and author id go into the
     * request bodies.
     */
    public FeedData feed;
    public LinearLayout reportLayout, blockLayout,deleteLayout;
    public LoadingDialog progressDialog;
    /**
     * Filled from SessionPrefs in onCreateView and sent as users_id in the block request.
     */
    public int currentUserId ;
    /**
     * Static, so every instance shares it; the callbacks reach it through the class and call it
     * after a 200, so it has to be set before then.
     */
    public static PostOptionListener listener ;



    public PostOptionDialog(FeedData feed) {
        this.feed =feed;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Full width, height fitted to the content, pinned to the bottom edge. Skipped when
            // getDialog() is null.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getDialog().getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Applied here, once the dialog window exists, so showing and hiding use the custom
        // animation style.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the three stored layouts, and any other view is
        // ignored.
        if (v == blockLayout) {
            progressDialog.show();

            try {

                JSONObject jsonBody = new JSONObject();
                // The blocker is the signed-in user and the blocked user is the post's author.
                jsonBody.put("users_id",  currentUserId);
                jsonBody.put("block_users_id", feed.getUsersId());

                ApiClient.getClient(getActivity()).create(ApiService.class).blockUser(RequestBody.create(MediaType.parse("application/json"), jsonBody.toString())).enqueue(new BlockUserCallback(this));
            } catch (JSONException e) {
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else if (v == reportLayout) {
            // Opens the report sheet in the same fragment manager that holds this sheet, then
            // dismisses this one.
            FeedData feedData = feed;
            ReportDialog fragment = new ReportDialog(feedData);
            fragment.show(getParentFragmentManager(),"ReportDialogFragment");
            getDialog().dismiss();
        } else if (v == deleteLayout) {
            int id = feed.getId();
            progressDialog.show();

            try {

                JSONObject jsonBody = new JSONObject();
                jsonBody.put("feed_id",  id);

                ApiClient.getClient(getActivity()).create(ApiService.class).deletePost(RequestBody.create(MediaType.parse("application/json"), jsonBody.toString())).enqueue(new DeleteFeedCallback(this));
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
        // Title removal has to be requested before the dialog's content is set, which is why it
        // happens here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show at the edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        getDialog().setCanceledOnTouchOutside(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post_option_dialog, container, false);
        progressDialog = new LoadingDialog(getActivity());
        reportLayout = (LinearLayout) view.findViewById(R.id.llReport);
        blockLayout = (LinearLayout) view.findViewById(R.id.llBlock);
        deleteLayout = (LinearLayout)view.findViewById(R.id.llDelete);

        deleteLayout.setOnClickListener(PostOptionDialog.this);
        reportLayout.setOnClickListener(PostOptionDialog.this);
        blockLayout.setOnClickListener(PostOptionDialog.this);

        SessionPrefs session = new SessionPrefs(getActivity());
        currentUserId = session.getUserId();
        // Hidden by default and shown only to the author. For example, with currentUserId 7, a
        // post by user 7 shows only delete, while a post by user 12 shows only report and block.
        deleteLayout.setVisibility(View.GONE);
        if (feed.getUsersId().equals(currentUserId)) {
            reportLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Implemented by the host and stored in the static listener field; BlockUserCallback and
     * DeleteFeedCallback call it after a 200.
     */
    public interface PostOptionListener {

        public void onBlocked();

        public void onDeleted();

    }


}
