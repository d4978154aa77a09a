package welladex.glitchtypography.glitchnameart.listener;

import android.view.View;

public interface FontClickListener {
    /** item is the font's path in assets. */
    void onFontClick(View view, String item, int position);
}
