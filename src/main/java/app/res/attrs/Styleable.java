package app.res.attrs;

import com.meetbay.livevideo.videochat.livebroadcast.R;

/**
 * The attribute sets of the app's custom views, as declared in res/values (declare-styleable).
 */
public class Styleable {

    /**
     * CustomEditText: index 0 is the error background.
     */
    public static final int[] EditText = R.styleable.EditText;

    /**
     * Toolbar: 0-4 show main name/back/notification/search/share, 5 the title.
     */
    public static final int[] ToolBar = R.styleable.ToolBar;
}
