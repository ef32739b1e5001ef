/*
 * Click handler for one gift row: it moves the adapter's highlight from the old selectedPosition
 * to this row, has both rows redrawn, then reports the gift to the adapter's listener.
 */
package live.dialog;

import android.view.View;

import com.zallerix.liveme.model.Gift;

public class GiftClickListener implements View.OnClickListener {

    public final GiftAdapter adapter;
    public final int position;
    public final Gift gift;

    public GiftClickListener(GiftAdapter adapter, int position, Gift gift){
        this.adapter = adapter;
        this.position = position;
        this.gift = gift;
    }

    @Override
    public void onClick(View v) {
        int oldPosition = this.adapter.selectedPosition;
        this.adapter.selectedPosition = this.position;
        // Redraw both the previously and the newly selected item
        this.adapter.notifyItemChanged(oldPosition);
        this.adapter.notifyItemChanged(this.position);
        // Runs after the redraw requests; in GiftDialogFragment this callback dismisses the
        // dialog.
        this.adapter.listener.onGiftSelected(this.position, gift);
    }
}
