/*
 * Fills each font-bar view with sample text in one asset font and forwards taps to the
 * FontClickListener given to setFontClickListener, passing the font's assets path.
 */
package welladex.glitchtypography.glitchnameart.common;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import welladex.glitchtypography.glitchnameart.R;
import welladex.glitchtypography.glitchnameart.listener.FontClickListener;

/**
 * Shows a sample in each font of assets; a tap hands the font's path to the listener.
 */
public class FontAdapter extends BarAdapter<String> {
    private FontClickListener fontClickListener;

    public FontAdapter(Context context, List<String> fonts) {
        super(context, fonts, R.layout.item_font);
    }

    public void setFontClickListener(FontClickListener fontClickListener) {
        this.fontClickListener = fontClickListener;
    }

    @Override
    void bind(View view, String font) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), font));
    }

    @Override
    void onItemClick(View view, String font, int position) {
        // A listener must be set before the first tap, because it is called without a null check.
        fontClickListener.onFontClick(view, font, position);
    }
}
