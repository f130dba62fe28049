/*
 * Builds lists of (key, JSTPhone) pairs for one typed phone group named by listVal. All three
 * public methods share the same checks: a null listVal gives an empty list. If the part returned
 * by getKeyWithoutType is not "phones", a SEVERE entry is logged and an empty list is returned.
 * The type part picks the wanted labels through getDesiredPhonesList.
 * getOrderedAndFilledPhonePairList returns existing phones in wanted order plus new placeholders
 * for absent labels. getOrderedPhonePairList returns only the existing phones, and
 * getMissingPhonePairs returns only the placeholders. Existing entries whose label is not in the
 * wanted set never appear in any result.
 */
package de.zalvaria.yabbin.extensions;

import android.util.Pair;

import de.zalvaria.yabbin.api.JSTPhone;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class JSTContactContactDataExtensionHelper {

    /**
     * The array order fixes the output order of the ordered lists.
     */
    private static final String[] DESIRED_PRIVATE_PHONE_KEYS = new String[]{"mobile", "home", "homeFax"};
    private static final String[] DESIRED_BUSINESS_PHONE_KEYS = new String[]{"mobile", "work", "workFax"};

    /**
     * For each wanted label in order, every existing entry with that label is added. There is no
     * break, so duplicate labels all appear, in their existing order. If none match, a placeholder
     * is added. Example with a business key and existing labels ["work", "pager"]: the result is a
     * placeholder for mobile, the existing work entry, then a placeholder for workFax; "pager" is
     * dropped. Entries with a null phone or null label are skipped.
     */
    public static List<Pair<String, JSTPhone>> getOrderedAndFilledPhonePairList(String listVal,
                                                                                List<Pair<String, JSTPhone>> existantPhoneList,
                                                                                String defaultPhoneCountryCode) {
        List<Pair<String, JSTPhone>> orderedFilledPhonePairList = new ArrayList<>();
        if (listVal != null) {
            String keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(listVal);
            if ("phones".equals(keyWithoutType)) {
                String keyType = StringMappingKeysExtensions.keyType(listVal);
                String[] desiredPhoneList = getDesiredPhonesList(keyType);
                // A null or empty existing list means every wanted label becomes a placeholder, in
                // order.
                if (existantPhoneList != null && existantPhoneList.size() > 0) {
                    for (String desiredPhoneKey : desiredPhoneList) {
                        boolean currentPhoneNeedsToBeInserted = true;
                        for (Pair<String, JSTPhone> currentPhoneEntry : existantPhoneList) {
                            if (currentPhoneEntry.second != null &&
                                    currentPhoneEntry.second.label != null &&
                                    desiredPhoneKey.equals(currentPhoneEntry.second.label)) {
                                orderedFilledPhonePairList.add(currentPhoneEntry);
                                currentPhoneNeedsToBeInserted = false;
                            }
                        }
                        if (currentPhoneNeedsToBeInserted) {
                            // Placeholders take listVal as their first element, while kept entries
                            // keep whatever first element they came with.
                            orderedFilledPhonePairList.add(new Pair<>(listVal,
                                    getJSTPhone(keyType, desiredPhoneKey,defaultPhoneCountryCode)));
                        }
                    }
                } else {
                    for (String desiredPhoneKey : desiredPhoneList) {
                        orderedFilledPhonePairList.add(new Pair<>(listVal,
                                getJSTPhone(keyType, desiredPhoneKey, defaultPhoneCountryCode)));
                    }
                }
            } else {
                Logger.getLogger(JSTContactContactDataExtensionHelper.class.getName()).log(Level.SEVERE,
                        "Wrong request. The method processes a phone field list. Instead of phones the request contained the key: " +
                                keyWithoutType);
            }
        }
        return orderedFilledPhonePairList;
    }

    /**
     * Uses the same matching as the filled variant but adds no placeholders. The result may be
     * empty, shorter than the wanted set, or contain duplicate labels.
     */
    public static List<Pair<String, JSTPhone>> getOrderedPhonePairList(String listVal,
                                                                      List<Pair<String, JSTPhone>> existantPhoneList) {
        List<Pair<String, JSTPhone>> orderedFilledPhonePairList = new ArrayList<>();
        if (listVal != null) {
            String keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(listVal);
            if ("phones".equals(keyWithoutType)) {
                String keyType = StringMappingKeysExtensions.keyType(listVal);
                String[] desiredPhoneList = getDesiredPhonesList(keyType);
                if (existantPhoneList != null && existantPhoneList.size() > 0) {
                    for (String desiredPhoneKey : desiredPhoneList) {
                        for (Pair<String, JSTPhone> currentPhoneEntry : existantPhoneList) {
                            if (currentPhoneEntry.second != null &&
                                    currentPhoneEntry.second.label != null &&
                                    desiredPhoneKey.equals(currentPhoneEntry.second.label)) {
                                orderedFilledPhonePairList.add(currentPhoneEntry);
                            }
                        }
                    }
                }
            } else {
                Logger.getLogger(JSTContactContactDataExtensionHelper.class.getName()).log(Level.SEVERE,
                        "Wrong request. The method processes a phone field list. Instead of phones the request contained the key: " +
                                keyWithoutType);
            }
        }
        return orderedFilledPhonePairList;
    }

    /**
     * This is the complement of getOrderedPhonePairList: it returns placeholders only for wanted
     * labels that no existing entry carries. Example: a private key with an existing "mobile"
     * gives placeholders for home and homeFax.
     */
    public static List<Pair<String, JSTPhone>> getMissingPhonePairs(String listVal,
                                                                    List<Pair<String, JSTPhone>> existantPhoneList,
                                                                    String defaultPhoneCountryCode) {

        List<Pair<String, JSTPhone>> missingPhoneList = new ArrayList<>();
        if (listVal != null) {
            String keyWithoutType = StringMappingKeysExtensions.getKeyWithoutType(listVal);
            if ("phones".equals(keyWithoutType)) {
                String keyType = StringMappingKeysExtensions.keyType(listVal);
                String[] desiredPhoneList = getDesiredPhonesList(keyType);
                if (existantPhoneList != null && existantPhoneList.size() > 0) {
                    for (String desiredPhoneKey : desiredPhoneList) {
                        boolean currentPhoneNeedsToBeInserted = true;
                        for (Pair<String, JSTPhone> currentPhoneEntry : existantPhoneList) {
                            if (currentPhoneEntry.second != null &&
                                    currentPhoneEntry.second.label != null &&
                                    desiredPhoneKey.equals(currentPhoneEntry.second.label)) {
                                currentPhoneNeedsToBeInserted = false;
                                // The loop can stop at the first match because only presence
                                // matters here, not how many entries share the label.
                                break;
                            }
                        }
                        if (currentPhoneNeedsToBeInserted) {
                            missingPhoneList.add(new Pair<>(listVal,
                                    getJSTPhone(keyType, desiredPhoneKey, defaultPhoneCountryCode)));
                        }
                    }
                } else {
                    for (String desiredPhoneKey : desiredPhoneList) {
                        missingPhoneList.add(new Pair<>(listVal,
                                getJSTPhone(keyType, desiredPhoneKey, defaultPhoneCountryCode)));
                    }
                }
            } else {
                Logger.getLogger(JSTContactContactDataExtensionHelper.class.getName()).log(Level.SEVERE,
                        "Wrong request. The method deliveres missing phone fields. Instead of phones the request contained the key: " +
                                keyWithoutType);
            }
        }
        return missingPhoneList;
    }

    /**
     * Only the exact type "private" selects the private labels; any other value, including null,
     * gets the business set.
     */
    private static String[] getDesiredPhonesList(String keyType) {
        return "private".equals(keyType) ? DESIRED_PRIVATE_PHONE_KEYS :
                DESIRED_BUSINESS_PHONE_KEYS;
    }

    /**
     * countryCode is set only for a non-null, non-empty default; otherwise it keeps whatever value
     * the JSTPhone constructor left.
     */
    private static JSTPhone getJSTPhone(String keyType, String desiredPhoneKey, String defaultPhoneCountryCode) {
        JSTPhone newJSTPhone = new JSTPhone(keyType, desiredPhoneKey);
        if (defaultPhoneCountryCode != null && defaultPhoneCountryCode.length() > 0) {
            newJSTPhone.countryCode = defaultPhoneCountryCode;
        }
        return newJSTPhone;
    }
}
