/*
 * Supplies ContactDataSharingActivity with its FontManager by assigning the activity's
 * package-visible fontManager field from a Provider. injectMembers throws NullPointerException
 * when given null and otherwise calls the provider once; injectFontManager does the same
 * assignment without that check, for code that already holds the provider.
 */
package de.zalvaria.yabbin.activity.contactdatasharing;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

/**
 * @see MembersInjector
 * @see de.zalvaria.yabbin.activity.contactdatasharing.ContactDataSharingActivity
 */
public final class ContactDataSharingActivity_MembersInjector implements MembersInjector<ContactDataSharingActivity> {
    private final Provider<FontManager> fontManagerProvider;

    public ContactDataSharingActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
        // A plain Java assert runs only when assertions are enabled; otherwise a null provider is
        // kept and fails later, at get().
        assert fontManagerProvider != null;
        this.fontManagerProvider = fontManagerProvider;
    }

    public static MembersInjector<ContactDataSharingActivity> create(Provider<FontManager> fontManagerProvider) {
        return new ContactDataSharingActivity_MembersInjector(fontManagerProvider);
    }

    @Override
    public void injectMembers(ContactDataSharingActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.fontManager = fontManagerProvider.get();
    }

    public static void injectFontManager(
            ContactDataSharingActivity instance, Provider<FontManager> fontManagerProvider) {
        instance.fontManager = fontManagerProvider.get();
    }
}
