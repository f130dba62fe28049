/*
 * Builds and splits keys of the form "<type>###<key>" and looks up per-key settings in the maps
 * returned by DataConfigurationExtensions. The prefix helpers put "private" or "business" before
 * the delimiter, and the two split methods cut at the first "###". The lookup methods use the key
 * exactly as passed, so a typed key only matches if the map holds it in that same form.
 */
package de.zalvaria.yabbin.extensions;

import android.text.InputType;

import de.zalvaria.yabbin.api.JSTContactData;

import java.util.Map;

public class StringMappingKeysExtensions {

    public static String getKeyTypePrivate(String key) {
        return "private###" + key;
    }

    public static String getKeyTypeBusiness(String key) {
        return "business###" + key;
    }

    /**
     * Returns everything after the first "###", e.g. "private###phone" gives "phone"; a key with
     * no delimiter comes back unchanged.
     */
    public static String getKeyWithoutType(String key) {
        int indexOfDelimiter = key.indexOf("###");

        String str = indexOfDelimiter > -1 ?
                // String#substring(int startIndex, int endIndex)
                // startIndex	Inclusive (the first character is at position 0)
                // endIndex	 	Exclusive (don't use the "last position", use the "length" as last position)
                key.substring(indexOfDelimiter + "###".length(), key.length()) :
                key;
        return str;
    }

    /**
     * Returns the text before the first "###", e.g. "business###email" gives "business", or null
     * when there is no delimiter; "###x" gives an empty string.
     */
    public static String keyType(String key) {
        int indexOfDelimiter = key.indexOf("###");

        String str = indexOfDelimiter > -1 ?
                key.substring(0, indexOfDelimiter) :
                null;
        return str;
    }

    /**
     * Falls back to plain text input when the map has no entry for the key, so the result is never
     * null.
     */
    public static Integer getInputType(String key) {
        Map<String, Integer> inputTypes = DataConfigurationExtensions.inputTypes();
        Integer inputType = inputTypes.get(key);
        int value = inputType != null ? inputType : InputType.TYPE_CLASS_TEXT;
        return value;

    }

    /**
     * Unlike getInputType there is no default here: an unknown key returns null.
     */
    public static Integer getPlaceholder(String key) {
        Map<String, Integer> placeholders = DataConfigurationExtensions.placeholders();
        Integer placeholder = placeholders.get(key);
        return placeholder;
    }

    public static Class<? extends JSTContactData> getObjectType(String key) {
        Map<String, Class<? extends JSTContactData>> objectTypes = DataConfigurationExtensions.objectTypes();
        Class<? extends JSTContactData> value = objectTypes.get(key);
        return value;
    }
}
