/*
 * Fills the fontManager field of a GeneralTermsAndConditionsActivity from a Dagger provider by
 * writing the field directly, so that field must stay non-private and in the same package.
 * injectMembers throws NullPointerException for a null instance. The static injectFontManager
 * makes no null check and takes its provider as an argument instead of using the stored one.
 */
package de.zalvaria.yabbin.activity.generalTermsAndConditions;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class GeneralTermsAndConditionsActivity_MembersInjector implements MembersInjector<GeneralTermsAndConditionsActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public GeneralTermsAndConditionsActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<GeneralTermsAndConditionsActivity> create(Provider<FontManager> fontManagerProvider) {  
    return new GeneralTermsAndConditionsActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(GeneralTermsAndConditionsActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, so whether instances share one FontManager depends on
    // the provider's scope.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(GeneralTermsAndConditionsActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
