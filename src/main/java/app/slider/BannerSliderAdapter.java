/*
 * Supplies the banner slider's pages. getCount follows the public sliderItems list,
 * onCreateViewHolder builds a bare ImageView for each page, and onBindViewHolder asks the shared
 * ImageLoader to draw that item's image URL into it. The list is read again at each bind, so a
 * change to it shows only once the slider rebinds.
 */
package app.slider;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.zallerix.liveme.model.SliderItem;

import app.ui.common.ImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the home banner slider: one full-size image per SliderItem, loaded from its URL.
 * HomeFragment fills sliderItems and then calls notifyDataSetChanged().
 */
public class BannerSliderAdapter extends SliderViewAdapter<BannerSliderAdapter.BannerViewHolder> {

    public Context context;
    public List<SliderItem> sliderItems = new ArrayList<>();

    public BannerSliderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderItems.size();
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent) {
        ImageView imageView = new ImageView(context);
        // The image fills the whole page; CENTER_CROP covers it without stretching and cuts off
        // the edges of images whose aspect ratio differs.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(BannerViewHolder viewHolder, int position) {
        // position must stay below getCount(). The loader fetches the image in the background with
        // the shared sampleImageOptions.
        ImageLoader.getInstance().displayImage(sliderItems.get(position).getImageUrl(), viewHolder.imageView, ImageOptions.sampleImageOptions);
    }

    public static class BannerViewHolder extends SliderViewAdapter.ViewHolder {
        public final ImageView imageView;

        public BannerViewHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
