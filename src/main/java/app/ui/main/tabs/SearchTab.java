package app.ui.main.tabs;

import android.app.Activity;
import android.content.Context;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.ui.main.MainActivity;

import app.ui.base.BaseFragment;

public class SearchTab extends BaseFragment {

    public Activity activity;

    @Override
    public void onResume() {
        // Highlight this tab's icon in the main screen's bar
        try {
            // A null or non-MainActivity activity makes this throw; the empty catch then skips the
            // highlighting, and super.onResume() still runs.
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.selectedTabId = R.id.ivSearch;
            mainActivity.ivHome.setSelected(false);
            mainActivity.ivSearch.setSelected(true);
            mainActivity.ivChat.setSelected(false);
            mainActivity.ivProfile.setSelected(false);
        } catch (Exception e) {
        }
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; otherwise activity keeps its earlier value.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

}
