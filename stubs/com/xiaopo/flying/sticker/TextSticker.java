// Stand-in for the sticker library's TextSticker: text laid out over a background drawable.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * Unlike the library, whose resizeText shrinks the text to fit its background drawable and whose
 * size comes from that drawable, this stub keeps the set text size and measures itself from the
 * one-line text plus padding, 0 until resizeText runs.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float scaledDensity;
    private final int padding;
    private Drawable background;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public TextSticker(Context context) {
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        padding = Math.round(8 * scaledDensity);
    }

    /** Background. */
    public void setDrawable(Drawable background) {
        this.background = background;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Typeface: a sticker already fitted is fitted again. */
    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        if (layout != null) {
            resizeText();
        }
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    /** Text size in sp. */
    public void setMaxTextSize(float maxTextSize) {
        paint.setTextSize(maxTextSize * scaledDensity);
    }

    /** Fits the sticker to its text on one line. */
    public void resizeText() {
        int width = (int) Math.ceil(StaticLayout.getDesiredWidth(text, paint));
        layout = new StaticLayout(text, paint, Math.max(width, 1), alignment, 1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return layout == null ? 0 : layout.getWidth() + 2 * padding;
    }

    @Override
    public int getHeight() {
        return layout == null ? 0 : layout.getHeight() + 2 * padding;
    }

    @Override
    protected void draw(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        if (layout != null) {
            canvas.translate(padding, padding);
            layout.draw(canvas);
        }
    }
}
