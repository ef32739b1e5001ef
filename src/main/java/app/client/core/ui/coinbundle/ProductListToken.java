/*
 * Gson type token for ArrayList<Products>, used to deserialize a product list with its generic
 * type kept; it also holds an activity reference.
 */
package app.client.core.ui.coinbundle;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Products;
import com.zallerix.liveme.ui.coinbundle.CoinBundleActivity;

import java.util.ArrayList;

public class ProductListToken extends TypeToken<ArrayList<Products>> {
    public final CoinBundleActivity activity;

    public ProductListToken(CoinBundleActivity activity) {
        super();
        this.activity = activity;
    }
}
