/*
 * Injects a FontManager from a Dagger provider into the fontManager field of a
 * RegistrationActivity by assigning the field directly, so the field must stay package-visible.
 * injectMembers throws NullPointerException for a null activity. The static injectFontManager does
 * the same assignment with a caller-supplied provider and no null check.
 */
package de.zalvaria.yabbin.activity.registration;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class RegistrationActivity_MembersInjector implements MembersInjector<RegistrationActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public RegistrationActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<RegistrationActivity> create(Provider<FontManager> fontManagerProvider) {  
    return new RegistrationActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A new get() on every call; whether the result is shared depends on the provider's scope.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(RegistrationActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
