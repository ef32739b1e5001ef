/*
 * Holds the generic type ArrayList<Products> so that Gson can deserialize a JSON array into a list
 * of Products.
 */
package app.dialogs;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.ui.main.MainActivity;

import java.util.ArrayList;

public class ProductListTypeToken extends TypeToken<ArrayList<Products>> {
    public final MainActivity activity;

    public ProductListTypeToken(MainActivity activity) {
        // Subclassing lets TypeToken read the type argument from this class's generic superclass.
        super();
        this.activity = activity;
    }
}
