/*
 * Another ArrayList<Gift> Gson type token; StartPrivateLiveDialog uses its getType() to parse the
 * stored gift list.
 */
package live.dialog;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Gift;

import java.util.ArrayList;

public class GiftListTypeToken2 extends TypeToken<ArrayList<Gift>> {
    public GiftListTypeToken2(StartPrivateLiveDialog startPrivateLiveDialog) {

    }
}
