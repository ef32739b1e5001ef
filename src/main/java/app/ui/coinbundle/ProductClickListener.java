/*
 * Click handler for one adapter row: it captures the row's position and Products at bind time and
 * passes both to the adapter's listener when the row is tapped.
 */
package app.ui.coinbundle;

import android.view.View;

import com.zallerix.liveme.model.Products;

public class ProductClickListener implements View.OnClickListener {
    public final ProductsAdapter adapter;
    public final int position;
    public final Products product;

    public ProductClickListener(ProductsAdapter adapter, int position, Products product) {
        this.adapter = adapter;
        this.position = position;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        adapter.listener.onProductClick(position, product);
    }
}
