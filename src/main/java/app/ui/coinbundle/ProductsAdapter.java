/*
 * Binds a list of Products to coin bundle rows in a RecyclerView. Each row shows the price text,
 * the coin count with a localized suffix, an optional image loaded through the shared image loader
 * instance, and a best-offer badge for certain counts. onBindViewHolder attaches a new
 * ProductClickListener to each row, and that listener calls back through the public listener field
 * to the OnProductClickListener given at construction. The list is held by reference, so the item
 * count follows the caller's list.
 */
package app.ui.coinbundle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.zallerix.liveme.model.Products;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.ui.common.ImageOptions;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter {

    /**
     * Implemented by the host; it receives the bound position and the bundle of a tapped row.
     */
    public interface OnProductClickListener {
        void onProductClick(int position, Products product);
    }

    public LayoutInflater inflater;
    public List<Products> products;
    /**
     * Read by ProductClickListener at click time, so it must be set by the time a row is tapped.
     */
    public OnProductClickListener listener;
    public Context context;

    public ProductsAdapter(OnProductClickListener listener, List<Products> products, Context context) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        this.products = products;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.list_row_coin_bundle, parent, false);
        ProductViewHolder holder = new ProductViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProductViewHolder instances.
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        Products product = products.get(position);

        // The price string from the model is shown as it is, with no formatting here.
        productViewHolder.priceText.setText(product.getGetProductPrice());

        // Example: a count of 340 shows as "340 " followed by the gold_coins string.
        productViewHolder.coinCountText.setText(product.getProductCoinCount() + " " + context.getString(R.string.gold_coins));


        // Image loading errors are printed and skipped, so the rest of the row still binds.
        try {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (product.getImageUrl() != null) {
                imageLoader.displayImage(product.getImageUrl(), productViewHolder.imageView, ImageOptions.profileImageOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The 340 and 2515 coin bundles are marked as best offers; a recycled row hides the
        // badge another bundle left on it.
        productViewHolder.bestOfferContainer.setVisibility(View.GONE);
        // A count of 620 takes no action, leaving the badge hidden as set above.
        if (product.getProductCoinCount() == 620) {
        } else if (product.getProductCoinCount() == 340) {
            productViewHolder.bestOfferContainer.setVisibility(View.VISIBLE);
        } else if (product.getProductCoinCount() == 2515) {
            productViewHolder.bestOfferContainer.setVisibility(View.VISIBLE);
        }


        // Set again on each bind, so a recycled row points at its current position and bundle.
        productViewHolder.productContainer.setOnClickListener(new ProductClickListener(this, position, product));


    }


    @Override
    public int getItemCount() {
        return products.size();
    }


    /**
     * Looks up each row's views once, so binding does not search the view tree again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {

        public TextView priceText;
        public TextView coinCountText;
        public LottieAnimationView animationView;
        public RelativeLayout productContainer;
        public RelativeLayout bestOfferContainer;
        public ImageView imageView;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.tvPrice);
            coinCountText = itemView.findViewById(R.id.tvCoinCount);
            animationView = itemView.findViewById(R.id.animation_view);
            productContainer = itemView.findViewById(R.id.productContainer);
            bestOfferContainer = itemView.findViewById(R.id.bestOfferContainer);
            imageView = itemView.findViewById(R.id.imgImage);
        }
    }
}
