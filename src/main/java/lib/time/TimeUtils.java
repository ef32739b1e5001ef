package lib.time;

import android.text.format.DateUtils;

public class TimeUtils {

    /**
     * The time as a phrase relative to now, such as "5 minutes ago".
     */
    public static String getRelativeTime(long time) {
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
