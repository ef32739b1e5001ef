/*
 * Gives Gson the full ArrayList<Products> type for parsing; the constructor argument is not
 * stored.
 */
package app.ui.coinbundle;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Products;

import java.util.ArrayList;

public class ProductListToken extends TypeToken<ArrayList<Products>> {
    public ProductListToken(CoinBundleDialog dialog) {
    }
}
