package de.zalvaria.yabbin.ui.font;

import android.app.Activity;

/**
 * Keeps the user's font size and applies it to each screen.
 */
public interface FontManager {

    /**
     * Applies the font size to the activity. <em>Must</em> be called before the activity's views
     * are created, i.e. before {@code super.onCreate}.
     */
    void apply(Activity activity);

    /**
     * @return 0 for normal, 1 for large
     */
    int getFontSize();

    /**
     * @param fontSize 0 for normal, 1 for large; screens show it once they are created anew
     */
    void setFontSize(int fontSize);

}
