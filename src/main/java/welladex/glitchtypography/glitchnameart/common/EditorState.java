package welladex.glitchtypography.glitchnameart.common;

import com.xiaopo.flying.sticker.TextSticker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import welladex.glitchtypography.glitchnameart.R;
import welladex.glitchtypography.glitchnameart.model.StickerItem;

/**
 * State the editor shares between its parts, and the contents of its bars.
 */
public class EditorState {
    public static String folderPath;
    /** The text sticker that font and colour changes apply to, or null. */
    public static TextSticker selectedText;
    public static boolean isTextCreating;
    public static boolean imageSelected;

    public static List<StickerItem> getStickers() {
        return items(R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3);
    }

    /** The camera and gallery entries first, then the built-in backgrounds. */
    public static List<StickerItem> getBackgrounds() {
        return items(R.drawable.camera, R.drawable.gallery, R.drawable.bg_1, R.drawable.bg_2, R.drawable.bg_3);
    }

    /** Paths in assets. */
    public static List<String> getFonts() {
        return Arrays.asList("fonts/DejaVuSans.ttf", "fonts/DejaVuSerif-Bold.ttf", "fonts/DejaVuSansMono.ttf");
    }

    private static List<StickerItem> items(int... imageRes) {
        List<StickerItem> items = new ArrayList<>();
        for (int res : imageRes) {
            items.add(new StickerItem(res));
        }
        return items;
    }
}
