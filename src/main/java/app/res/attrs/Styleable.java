package app.res.attrs;

import com.meetbay.livevideo.videochat.livebroadcast.R;

/**
 * The styleable arrays of the app's custom views (res/values/attrs.xml), read by fixed index.
 * ToolBar: 0 mainName, 1 showBack, 2 showNotification, 3 showSearch, 4 showShare, 5 titleText.
 * EditText: 0 errorBackground.
 */
public class Styleable {
    public static final int[] ToolBar = R.styleable.ToolBar;
    public static final int[] EditText = R.styleable.EditText;
}
