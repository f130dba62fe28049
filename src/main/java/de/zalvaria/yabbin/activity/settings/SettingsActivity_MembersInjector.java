/*
 * Sets the fontManager field of a SettingsActivity from a Provider, and is handed over through
 * create or the constructor. injectMembers checks the instance for null and then reads one value
 * from the provider, while the static injectFontManager does the same assignment without the null
 * check.
 */
package de.zalvaria.yabbin.activity.settings;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public SettingsActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    // This check runs only when Java assertions are enabled; otherwise a null provider fails
    // later, on the first get().
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(Provider<FontManager> fontManagerProvider) {  
      return new SettingsActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so whether activities share one FontManager depends on
    // the provider.
    instance.fontManager = fontManagerProvider.get();
  }

  /**
   * Unlike injectMembers, a null instance here fails with a plain NullPointerException on the
   * field write.
   */
  public static void injectFontManager(SettingsActivity instance, Provider<FontManager> fontManagerProvider) {  
    instance.fontManager = fontManagerProvider.get();
  }
}
