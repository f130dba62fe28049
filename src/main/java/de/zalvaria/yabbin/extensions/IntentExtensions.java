package de.zalvaria.yabbin.extensions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.common.base.Objects;

import de.zalvaria.yabbin.api.JSTContact;

import java.util.Map;

public class IntentExtensions {

    /**
     * The CLEAR_TOP and SINGLE_TOP flags are set here as in the overloads below, so every intent
     * built by this class behaves the same way.
     */
    public static Intent newIntent() {
        Intent result = new Intent();
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return result;
    }


    /**
     * Creates a new intent with {@link Intent#FLAG_ACTIVITY_CLEAR_TOP}
     * and {@link Intent#FLAG_ACTIVITY_SINGLE_TOP} flags.
     *
     * @param packageContext A Context of the application package implementing this class.
     * @param cls The component class that is to be used for the intent.
     * @return The new intent.
     */
    public static Intent newIntent(Context packageContext, Class<?> cls) {
        Intent result = new Intent(packageContext, cls);
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return result;
    }


    /**
     * Creates a new intent with {@link Intent#FLAG_ACTIVITY_CLEAR_TOP}
     * and {@link Intent#FLAG_ACTIVITY_SINGLE_TOP} flags.
     *
     * @param action The Intent action, such as ACTION_VIEW.
     * @param uri The Intent data URI.
     * @return The new intent.
     */
    public static Intent newIntent(String action, Uri uri) {
        Intent result = new Intent(action, uri);
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return result;
    }


    /**
     * Creates a new intent with {@link Intent#FLAG_ACTIVITY_CLEAR_TOP}
     * and {@link Intent#FLAG_ACTIVITY_SINGLE_TOP} flags.
     *
     * @param action The Intent action, such as ACTION_VIEW.
     * @return The new intent.
     */
    public static Intent newIntent(String action) {
        Intent result = new Intent(action);
        result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return result;
    }

    /**
     * Consumes the contact extra: it is removed from the intent after reading, so a second call on
     * the same intent returns null. The extra is expected to be a serialized map, and the
     * unchecked cast fails only when an entry is used with another type.
     */
    public static JSTContact getContact(Intent intent) {
        Map<String, Object> contactJSON = (Map<String, Object>) intent.getSerializableExtra("de.zalvaria.yabbin.extra.CONTACT");
        intent.removeExtra("de.zalvaria.yabbin.extra.CONTACT");
        // Returns null when the extra is absent, not an empty contact.
        JSTContact result = (!Objects.equal(contactJSON, null)) ?
                new JSTContact().initWithJSON(contactJSON) : null;
        return result;
    }

}
