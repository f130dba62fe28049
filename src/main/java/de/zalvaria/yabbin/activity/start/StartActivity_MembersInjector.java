/*
 * Sets the fontManager field of a StartActivity from a Provider, and is obtained through create or
 * the constructor. injectMembers rejects a null instance and then assigns the value from one
 * provider.get() call. The static injectFontManager assigns from any provider it is given, without
 * checking the instance.
 */
package de.zalvaria.yabbin.activity.start;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public StartActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {  
    // This runs only with assertions enabled; without them a null provider fails at injection time
    // instead.
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<StartActivity> create(Provider<FontManager> fontManagerProvider) {  
      return new StartActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls the provider again, so sharing one FontManager depends on how the
    // provider is scoped.
    instance.fontManager = fontManagerProvider.get();
  }

  /**
   * A null instance here causes a NullPointerException on the assignment rather than the
   * descriptive one above.
   */
  public static void injectFontManager(StartActivity instance, Provider<FontManager> fontManagerProvider) {  
    instance.fontManager = fontManagerProvider.get();
  }
}
