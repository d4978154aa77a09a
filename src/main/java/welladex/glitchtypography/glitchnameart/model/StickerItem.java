package welladex.glitchtypography.glitchnameart.model;

/**
 * One entry of the sticker or background bar: the drawable it shows.
 */
public class StickerItem {
    private final int imageRes;

    public StickerItem(int imageRes) {
        this.imageRes = imageRes;
    }

    public int getImageRes() {
        return imageRes;
    }
}
