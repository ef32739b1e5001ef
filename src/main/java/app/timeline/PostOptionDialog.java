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

import api.client.ApiClient;

import app.network.ApiService;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

import b.l.a.c_2;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.FeedData;

import j.c0;
import j.u;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet of actions for one feed post: block the author, report the post, or delete the
 * user's own post.
 */
public class PostOptionDialog extends c_2 implements View.OnClickListener {

    public FeedData feed;
    public LinearLayout reportLayout, blockLayout,deleteLayout;
    public LoadingDialog progressDialog;
    public int currentUserId ;
    /**
     * Static, so every instance reports block and delete results to whichever listener was
     * assigned last.
     */
    public static PostOptionListener listener ;



    public PostOptionDialog(FeedData feed) {
        this.feed =feed;
    }

    @Override
    public void J() {
        super.J();
        if (f0_2 != null) {
            // Full width, height fitted to the content, pinned to the bottom edge. Skipped when
            // f0_2 is null.
            f0_2.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            f0_2.getWindow().setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        f0_2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;


    }

    @Override
    public void onClick(View v) {
        if (v == blockLayout) {
            // Shown before the request. The JSON catch and both callback paths each dismiss it.
            progressDialog.show();

            try {

                JSONObject jsonBody = new JSONObject();
                // users_id is the signed-in user and block_users_id is the post's author.
                jsonBody.put("users_id",  currentUserId);
                jsonBody.put("block_users_id", feed.getUsersId());

                // The body is sent as JSON text built from jsonBody.
                ApiClient.c(n()).a(ApiService.class).blockUser(c0.a(u.b("application/json"), jsonBody.toString())).a(new BlockUserCallback(this));
            } catch (JSONException e) {
                Toast.makeText(n(), a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                e.printStackTrace();
            }
        } else if (v == reportLayout) {
            // Reporting sends nothing from here. It opens ReportDialog for the same post and
            // closes this sheet.
            FeedData feedData = feed;
            ReportDialog fragment = new ReportDialog(feedData);
            fragment.a(t_2,"ReportDialogFragment");
            f0_2.dismiss();
        } else if (v == deleteLayout) {
            int id = feed.getId();
            progressDialog.show();

            try {

                JSONObject jsonBody = new JSONObject();
                // Deleting sends only the post id.
                jsonBody.put("feed_id",  id);

                ApiClient.c(n()).a(ApiService.class).deletePost(c0.a(u.b("application/json"), jsonBody.toString())).a(new DeleteFeedCallback(this));
            } catch (JSONException e) {
                Toast.makeText(n(), a(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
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
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is added, so these calls must stay
        // ahead of returning the view.
        f0_2.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        f0_2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Tapping outside closes this sheet, unlike ReportDialog.
        f0_2.setCanceledOnTouchOutside(true);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post_option_dialog, container, false);
        progressDialog = new LoadingDialog(n());
        reportLayout = (LinearLayout) view.findViewById(R.id.llReport);
        blockLayout = (LinearLayout) view.findViewById(R.id.llBlock);
        deleteLayout = (LinearLayout)view.findViewById(R.id.llDelete);

        deleteLayout.setOnClickListener(PostOptionDialog.this);
        reportLayout.setOnClickListener(PostOptionDialog.this);
        blockLayout.setOnClickListener(PostOptionDialog.this);

        SessionPrefs session = new SessionPrefs(n());
        currentUserId = session.getUserId();
        // Delete is hidden by default. On the user's own post it is the only option, so a user
        // cannot report or block themself.
        deleteLayout.setVisibility(View.GONE);
        if (feed.getUsersId().equals(currentUserId)) {
            reportLayout.setVisibility(View.GONE);
            blockLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * onBlocked and onDeleted are called only after a 200 result.
     */
    public interface PostOptionListener {

        public void onBlocked();

        public void onDeleted();

    }


}
