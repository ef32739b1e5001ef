package app.live.core.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Gift;
import com.zallerix.liveme.ui.profile.OtherUserProfileActivity;

import java.util.List;

/**
 * Captures List<Gift> as a runtime type so Gson can rebuild the stored gift list shown on
 * OtherUserProfileActivity.
 */
public class GiftTypeToken extends TypeToken<List<Gift>> {
    public GiftTypeToken(OtherUserProfileActivity activity) {

    }
}
