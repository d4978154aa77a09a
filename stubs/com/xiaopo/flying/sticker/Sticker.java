// Stand-in for the sticker library's Sticker: something StickerView draws, placed by a matrix.
package com.xiaopo.flying.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class Sticker {
    /** Maps the sticker's own frame (0..width, 0..height) into StickerView. */
    final Matrix matrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /** Draws the sticker in its own frame. */
    protected abstract void draw(Canvas canvas);
}
