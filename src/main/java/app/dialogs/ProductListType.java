/*
 * Gson TypeToken that captures ArrayList<Products>, so a JSON array parses into that generic list
 * type.
 */
package app.dialogs;

import com.google.gson.reflect.TypeToken;
import com.zallerix.liveme.model.Products;

import java.util.ArrayList;

public class ProductListType extends TypeToken<ArrayList<Products>> {
    public ProductListType(HomeFragment homeFragment) {}
}
