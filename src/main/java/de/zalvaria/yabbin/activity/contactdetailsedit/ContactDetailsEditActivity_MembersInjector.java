/*
 * Fills the fontManager field of a ContactDetailsEditActivity with a value from a FontManager
 * provider. It does this either through an injector instance built by create or through the static
 * injectFontManager helper.
 */
package de.zalvaria.yabbin.activity.contactdetailsedit;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class ContactDetailsEditActivity_MembersInjector
    implements MembersInjector<ContactDetailsEditActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public ContactDetailsEditActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
    // The assert only runs when JVM assertions are enabled, so otherwise a null provider is
    // accepted here and fails at the first injection.
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<ContactDetailsEditActivity> create(
      Provider<FontManager> fontManagerProvider) {
    return new ContactDetailsEditActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(ContactDetailsEditActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether activities share one FontManager
    // depends on what the provider returns.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(
      ContactDetailsEditActivity instance, Provider<FontManager> fontManagerProvider) {
    // Unlike injectMembers there is no explicit null check, so a null instance fails with a plain
    // NullPointerException on the field write.
    instance.fontManager = fontManagerProvider.get();
  }
}
