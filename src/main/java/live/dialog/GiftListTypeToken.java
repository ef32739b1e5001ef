/*
 * Subclasses Gson's TypeToken so the full ArrayList<Gift> type survives erasure when the gift list
 * is parsed.
 */
package live.dialog;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Gift;

import java.util.ArrayList;

public class GiftListTypeToken extends TypeToken<ArrayList<Gift>> {

    public GiftListTypeToken(GiftDialogFragment giftDialogFragment) {

    }
}
