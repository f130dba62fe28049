/*
 * Implements dagger's MembersInjector for PasswordResetActivity. injectMembers rejects a null
 * activity with NullPointerException, then assigns fontManagerProvider.get() to its fontManager
 * field. The static injectFontManager does the same assignment without the null check. The
 * constructor's assert on the provider runs only when assertions are enabled.
 */
package de.zalvaria.yabbin.activity.accountrecovery;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class PasswordResetActivity_MembersInjector implements MembersInjector<PasswordResetActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public PasswordResetActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<PasswordResetActivity> create(Provider<FontManager> fontManagerProvider) {  
      return new PasswordResetActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(PasswordResetActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(PasswordResetActivity instance, Provider<FontManager> fontManagerProvider) {  
    instance.fontManager = fontManagerProvider.get();
  }
}
