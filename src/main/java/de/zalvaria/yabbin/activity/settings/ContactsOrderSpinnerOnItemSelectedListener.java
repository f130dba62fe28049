/*
 * Saves the contact-list sorting order that the user picks in a settings spinner. When a row is
 * selected, the listener walks the label map's key iteration order up to the selected position and
 * stores the matching key through SharedPreferencesExtensions. Rows are matched to keys by index
 * only, so the map must iterate in the same order as the adapter's rows.
 */
package de.zalvaria.yabbin.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.util.Map;

public class ContactsOrderSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final Context context;
    private final Map<String, String> labelsMap;

    public ContactsOrderSpinnerOnItemSelectedListener(
            final Context context, final Map<String, String> labelsMap) {
        super();
        this.context = context;
        this.labelsMap = labelsMap;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        String selectionKey = null;
        int index = 0;
        // For keys {a, b, c}, position 2 picks c. If position is not below the map size, the loop
        // ends without a match and null is passed on as the key.
        for (final String key : labelsMap.keySet()) {
            if (index == position) {
                selectionKey = key;
                break;
            }
            index++;
        }
        SharedPreferencesExtensions.setContactListSortingOrder(context, selectionKey);
    }

    /**
     * A cleared selection writes nothing, leaving the saved sorting order unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
