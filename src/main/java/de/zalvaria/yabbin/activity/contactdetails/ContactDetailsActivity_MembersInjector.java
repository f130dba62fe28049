/*
 * Injects a FontManager into the fontManager field of a ContactDetailsActivity, asking the held
 * Provider for a value on each injection. injectMembers rejects a null activity first, while the
 * static injectFontManager assigns from a caller-supplied provider with no null check.
 */
package de.zalvaria.yabbin.activity.contactdetails;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class ContactDetailsActivity_MembersInjector implements MembersInjector<ContactDetailsActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public ContactDetailsActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
    // This check runs only when assertions are enabled; otherwise a null provider is stored and
    // fails later at get().
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<ContactDetailsActivity> create(
      Provider<FontManager> fontManagerProvider) {
    return new ContactDetailsActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(ContactDetailsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(
      ContactDetailsActivity instance, Provider<FontManager> fontManagerProvider) {
    instance.fontManager = fontManagerProvider.get();
  }
}
