/*
 * Sets the activity's fontManager field from a FontManager provider. injectMembers rejects a null
 * activity with a NullPointerException and calls get once per injection; the static
 * injectFontManager does the same assignment for one instance without that null check.
 */
package de.zalvaria.yabbin.activity.syncrequest;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class SyncRequestActivity_MembersInjector implements MembersInjector<SyncRequestActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public SyncRequestActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
    // This check runs only when Java assertions are enabled.
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<SyncRequestActivity> create(Provider<FontManager> fontManagerProvider) {  
    return new SyncRequestActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(SyncRequestActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(SyncRequestActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
