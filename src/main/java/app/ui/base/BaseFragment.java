/*
 * Gives fragments a host activity reference taken in onAttach, a lazily built loading dialog,
 * session preferences borrowed from a BaseActivity2 host, and toolbar wiring like the activity's.
 * The toolbar is wired in onResume only while the fragment is visible; setUserVisibleHint calls
 * onResume again when it becomes visible after resume, which suits fragments in pagers that resume
 * before they are shown.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.login.LoginActivity;
import com.zallerix.liveme.ui.notifications.NotificationActivity;
import com.zallerix.liveme.ui.search.SearchActivity;
import com.zallerix.liveme.widgets.Toolbar;

import app.ui.common.DialogHelper;
import app.ui.common.LoadingDialog;
import app.ui.common.SessionPrefs;

public class BaseFragment extends Fragment {

    public LoadingDialog progressDialog;
    /**
     * Set only if the attach context is an Activity; null before attach.
     */
    public Activity activity;

    public ImageView notificationDot;

    /**
     * Needs activity to be set, so call it only after onAttach.
     */
    public LoadingDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        return progressDialog;
    }

    public SessionPrefs getCallClientHelper() {
        // The host must be a BaseActivity2, otherwise the cast throws ClassCastException; before
        // attach, activity is null and this throws NullPointerException.
        return ((BaseActivity2) activity).getCallClientHelper();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // re-run the toolbar setup when the fragment becomes visible while already resumed
        if (isVisibleToUser && isResumed()) {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar wiring below is skipped unless the fragment is visible to the user.
        if(!getUserVisibleHint()) {
            return;
        }

        // If getView() is null the call throws, and the catch below prints and swallows it.
        try {
            // The toolbar is looked up in getView(), so only this fragment's own views are searched, not
            // the host's.
            View view = getView().findViewById(R.id.toolBar);
            if (view != null && (view instanceof Toolbar)) {
                Toolbar toolbar = (Toolbar) view;
                toolbar.setOnBackClickListener(v -> getActivity().onBackPressed());
                toolbar.setOnNotificationClickListener(v -> startActivity(new Intent(activity, NotificationActivity.class)));
                toolbar.setOnSearchClickListener(v -> startActivity(new Intent(activity, SearchActivity.class)));
                notificationDot = toolbar.findViewById(R.id.ivNotificationDot);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The given context shows the dialog and starts LoginActivity; OK clears the task and finishes
     * the host activity, not just this fragment.
     */
    public void showLoginRequired(final Context context) {
        DialogHelper.showMessageWithOkListener(context, "Please login to access this feature", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                getActivity().finish();
            }
        });
    }
}
