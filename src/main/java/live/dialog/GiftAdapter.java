/*
 * Binds a list of Gift items to RecyclerView rows that show the name, coin amount and image, and
 * tracks one highlighted row through selectedPosition. Each bound row gets a GiftClickListener,
 * which moves the highlight and reports the pick to the OnGiftSelectedListener. The gifts list is
 * kept by reference, so getItemCount follows its current size.
 */
package live.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meetbay.livevideo.videochat.livebroadcast.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zallerix.liveme.model.Gift;

import app.ui.common.ImageOptions;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter {

    public LayoutInflater inflater;
    public OnGiftSelectedListener listener;
    public List<Gift> gifts;
    /**
     * Index of the highlighted row; the constructor sets it to -1, meaning no row is selected, and
     * GiftClickListener writes it.
     */
    public int selectedPosition;
    /**
     * Chooses the row layout in onCreateViewHolder: 1 picks the transparent row, and any other
     * value, including the default -1, picks the standard row.
     */
    public int viewType = -1;

    public GiftAdapter(Context context, OnGiftSelectedListener listener, List<Gift> gifts){
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.gifts = gifts;
        this.selectedPosition = -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
        final Gift gift = this.gifts.get(position);

        giftViewHolder.nameView.setText(gift.getName());
        giftViewHolder.coinCountView.setText(String.valueOf(gift.getAmount()));

        // The image is requested only for a non-empty URL; any exception from reading the URL or
        // starting the load is printed, and the row keeps its text.
        try {
            if (gift.getImageUrl().length() > 0) {
                ImageLoader.getInstance().displayImage(gift.getImageUrl(), giftViewHolder.imageView, ImageOptions.profileImageOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches set a color because holders are recycled, so a row that once showed the
        // translucent highlight must be reset to fully transparent.
        if(this.selectedPosition == position){
            giftViewHolder.containerView.setBackgroundColor(Color.parseColor("#43707070"));
        }else{
            giftViewHolder.containerView.setBackgroundColor(Color.parseColor("#00000000"));
        }

        // A new listener captures this position and gift at each bind.
        giftViewHolder.containerView.setOnClickListener(new GiftClickListener(this, position, gift));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // The viewType argument is ignored, and the adapter's own field alone decides the layout.
        if(this.viewType == 1){
            view = this.inflater.inflate(R.layout.list_row_gift_transparent, parent, false);
        }else{
            view = this.inflater.inflate(R.layout.list_row_gift, parent, false);
        }
        return new GiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.gifts.size();
    }

    public static class GiftViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout containerView;
        public ImageView imageView;
        public TextView nameView;
        public TextView coinCountView;

        public GiftViewHolder(View convertView) {
            super(convertView);
            nameView = (TextView) convertView.findViewById(R.id.tvGiftName);
            coinCountView = (TextView) convertView.findViewById(R.id.tvCoinCount);
            containerView = (RelativeLayout) convertView.findViewById(R.id.giftContainer);
            imageView = (ImageView) convertView.findViewById(R.id.giftImgView);
        }
    }

    public interface OnGiftSelectedListener {
        void onGiftSelected(int position, Gift gift);
    }


}
