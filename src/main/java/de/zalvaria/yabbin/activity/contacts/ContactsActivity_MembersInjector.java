/*
 * Fills the fontManager field of a ContactsActivity with a value from a FontManager provider. It
 * does this through an injector instance built by create or through the static injectFontManager
 * helper.
 */
package de.zalvaria.yabbin.activity.contacts;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

public final class ContactsActivity_MembersInjector implements MembersInjector<ContactsActivity> {
  private final Provider<FontManager> fontManagerProvider;

  public ContactsActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
    // Only enforced when JVM assertions are enabled; otherwise a null provider is stored and fails
    // at the first get().
    assert fontManagerProvider != null;
    this.fontManagerProvider = fontManagerProvider;
  }

  public static MembersInjector<ContactsActivity> create(Provider<FontManager> fontManagerProvider) {
    return new ContactsActivity_MembersInjector(fontManagerProvider);
  }

  @Override
  public void injectMembers(ContactsActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() call on each injection; sharing of the FontManager depends on what the
    // provider hands out.
    instance.fontManager = fontManagerProvider.get();
  }

  public static void injectFontManager(ContactsActivity instance,
      Provider<FontManager> fontManagerProvider) {
    // No null check on instance here, so a null instance throws NullPointerException from the
    // field write.
    instance.fontManager = fontManagerProvider.get();
  }
}
