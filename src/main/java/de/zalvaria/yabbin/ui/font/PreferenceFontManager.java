package de.zalvaria.yabbin.ui.font;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import javax.inject.Inject;

/**
 * A {@link FontManager} keeping the font size in the app's shared preferences. A large size
 * scales all text as the system's own "large" font setting does.
 */
public class PreferenceFontManager implements FontManager {

    private static final float LARGE_FONT_SCALE = 1.15f;

    private final YabbinApplication application;

    @Inject
    public PreferenceFontManager(YabbinApplication application) {
        this.application = application;
    }

    @Override
    public void apply(Activity activity) {
        // The normal size keeps the system's font scale untouched.
        if (getFontSize() == 1) {
            final Resources resources = activity.getResources();
            final Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.fontScale = LARGE_FONT_SCALE;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    @Override
    public int getFontSize() {
        return SharedPreferencesExtensions.getFontSize(application);
    }

    @Override
    public void setFontSize(int fontSize) {
        SharedPreferencesExtensions.setFontSize(application, fontSize);
    }
}
