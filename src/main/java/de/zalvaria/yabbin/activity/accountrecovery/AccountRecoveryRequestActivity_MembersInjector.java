/*
 * Implements dagger's MembersInjector for AccountRecoveryRequestActivity by assigning
 * fontManagerProvider.get() to the activity's fontManager field. The constructor, reached through
 * create, stores the provider. injectMembers throws NullPointerException for a null activity.
 */
package de.zalvaria.yabbin.activity.accountrecovery;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class AccountRecoveryRequestActivity_MembersInjector implements MembersInjector<AccountRecoveryRequestActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public AccountRecoveryRequestActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<AccountRecoveryRequestActivity> create(Provider<FontManager> fontManagerProvider) {  
      return new AccountRecoveryRequestActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(AccountRecoveryRequestActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
  }

  /**
   * Does the same assignment without the null check, so a null instance fails at the field write
   * instead.
   */
  public static void injectFontManager(AccountRecoveryRequestActivity instance, Provider<FontManager> fontManagerProvider) {  
    instance.fontManager = fontManagerProvider.get();
  }
}
