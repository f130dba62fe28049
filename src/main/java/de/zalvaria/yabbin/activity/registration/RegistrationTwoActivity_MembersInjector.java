/*
 * Assigns the fontManager field of a RegistrationTwoActivity from a Dagger provider, writing the
 * field directly, so it must remain visible in this package. injectMembers guards against a null
 * instance with NullPointerException. The static injectFontManager makes the same assignment from
 * a provider given per call, with no null check.
 */
package de.zalvaria.yabbin.activity.registration;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class RegistrationTwoActivity_MembersInjector implements MembersInjector<RegistrationTwoActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public RegistrationTwoActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<RegistrationTwoActivity> create(Provider<FontManager> fontManagerProvider) {  
    return new RegistrationTwoActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationTwoActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried on each injection, so instance sharing follows the provider's scope.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(RegistrationTwoActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
