/*
 * Dagger members injector that fills AuthenticationActivity's fontManager from a Provider, calling
 * get on each injection; create wraps the provider, and injectMembers rejects a null activity.
 */
package de.zalvaria.yabbin.activity.authentication;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class AuthenticationActivity_MembersInjector implements MembersInjector<AuthenticationActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public AuthenticationActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
    // The assert runs only when assertions are enabled; otherwise a null provider is accepted and
    // fails later at get.
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<FontManager> fontManagerProvider) {
    return new AuthenticationActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(AuthenticationActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
  }

  /**
   * Unlike injectMembers, this static variant does not check the instance for null first.
   */
  public static void injectFontManager(
      AuthenticationActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
