/*
 * Sets the fontManager field of an ImprintActivity from a Dagger provider by direct field
 * assignment, which requires the field to be package-visible. injectMembers rejects a null
 * instance with NullPointerException. The static injectFontManager skips that check and uses the
 * provider passed in.
 */
package de.zalvaria.yabbin.activity.imprint;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class ImprintActivity_MembersInjector implements MembersInjector<ImprintActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public ImprintActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<ImprintActivity> create(Provider<FontManager> fontManagerProvider) {  
    return new ImprintActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(ImprintActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the provider again, so the instance's lifetime follows the provider's scope.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(ImprintActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
