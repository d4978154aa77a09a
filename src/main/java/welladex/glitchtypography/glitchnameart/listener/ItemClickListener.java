/*
 * Callback for a tap on an entry of the sticker or background bar, with its view, its item and its
 * position.
 */
package welladex.glitchtypography.glitchnameart.listener;

import android.view.View;

import welladex.glitchtypography.glitchnameart.model.StickerItem;

public interface ItemClickListener {
    void onItemClick(View view, StickerItem item, int position);
}
