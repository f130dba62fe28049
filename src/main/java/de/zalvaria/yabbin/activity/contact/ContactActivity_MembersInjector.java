/*
 * Fills the fontManager field of a ContactActivity from a Provider, asking it for a value on each
 * injection rather than once. An injector made through create applies it in injectMembers, which
 * throws NullPointerException for a null activity; the static injectFontManager does the same
 * assignment with no null check.
 */
package de.zalvaria.yabbin.activity.contact;

import dagger.MembersInjector;

import de.zalvaria.yabbin.ui.font.FontManager;

import javax.inject.Provider;

/**
 * @see MembersInjector
 * @see de.zalvaria.yabbin.activity.contact.ContactActivity
 */
public final class ContactActivity_MembersInjector implements MembersInjector<ContactActivity> {
    private final Provider<FontManager> fontManagerProvider;

    public ContactActivity_MembersInjector(Provider<FontManager> fontManagerProvider) {
        assert fontManagerProvider != null;
        this.fontManagerProvider = fontManagerProvider;
    }

    public static MembersInjector<ContactActivity> create(Provider<FontManager> fontManagerProvider) {
        return new ContactActivity_MembersInjector(fontManagerProvider);
    }

    @Override
    public void injectMembers(ContactActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Reads from the provider at each call, so repeated injections may get different
        // instances.
        instance.fontManager = fontManagerProvider.get();
    }

    public static void injectFontManager(
            ContactActivity instance, Provider<FontManager> fontManagerProvider) {
        instance.fontManager = fontManagerProvider.get();
    }
}
