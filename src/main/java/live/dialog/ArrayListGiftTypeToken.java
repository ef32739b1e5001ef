/*
 * Captures ArrayList<Gift> as a Gson TypeToken, so a list of gifts can be deserialized despite
 * generic type erasure.
 */
package live.dialog;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Gift;

import java.util.ArrayList;

public class ArrayListGiftTypeToken extends TypeToken<ArrayList<Gift>> {
    public ArrayListGiftTypeToken(GoPrivateDialog goPrivateDialog) {

    }
}
