package welladex.glitchtypography.glitchnameart.common;

import android.content.Context;

import java.util.List;

import welladex.glitchtypography.glitchnameart.model.StickerItem;

/**
 * The background bar: the same as the sticker bar, over the background entries.
 */
public class BackgroundAdapter extends StickerAdapter {
    public BackgroundAdapter(Context context, List<StickerItem> items) {
        super(context, items);
    }
}
