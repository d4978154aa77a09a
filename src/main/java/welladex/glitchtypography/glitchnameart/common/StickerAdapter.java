/*
 * Shows each entry's drawable in an image-bar view and forwards taps to the ItemClickListener with
 * the StickerItem and its position; BackgroundAdapter reuses all of this for the background bar.
 */
package welladex.glitchtypography.glitchnameart.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import welladex.glitchtypography.glitchnameart.R;
import welladex.glitchtypography.glitchnameart.listener.ItemClickListener;
import welladex.glitchtypography.glitchnameart.model.StickerItem;

/**
 * Shows each item's picture; a tap hands the item to the listener.
 */
public class StickerAdapter extends BarAdapter<StickerItem> {
    private ItemClickListener itemClickListener;

    public StickerAdapter(Context context, List<StickerItem> items) {
        super(context, items, R.layout.item_image);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    void bind(View view, StickerItem item) {
        ((ImageView) view).setImageResource(item.getImageRes());
    }

    @Override
    void onItemClick(View view, StickerItem item, int position) {
        // setItemClickListener must run before the first tap, because the listener is called
        // without a check.
        itemClickListener.onItemClick(view, item, position);
    }
}
