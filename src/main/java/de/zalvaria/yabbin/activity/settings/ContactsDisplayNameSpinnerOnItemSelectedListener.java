/*
 * Saves the contact-list display-name order that the user picks in a settings spinner. When a row
 * is selected, the listener walks the label map's key iteration order up to the selected position
 * and stores the matching key through SharedPreferencesExtensions. The map passed in must iterate
 * in the same order as the spinner's rows, because rows are matched to keys by index alone.
 */
package de.zalvaria.yabbin.activity.settings;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;

import java.util.Map;

public class ContactsDisplayNameSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private final Context context;
    private final Map<String, String> labelsMap;

    public ContactsDisplayNameSpinnerOnItemSelectedListener(
            final Context context, final Map<String, String> labelsMap) {
        super();
        this.context = context;
        this.labelsMap = labelsMap;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        String selectionKey = null;
        int index = 0;
        // Keys and rows are paired by counting. For keys {a, b, c}, position 1 picks b; if
        // position is not below the map size, selectionKey stays null and null is passed to the
        // setter.
        for (final String key : labelsMap.keySet()) {
            if (index == position) {
                selectionKey = key;
                break;
            }
            index++;
        }
        SharedPreferencesExtensions.setContactListDisplayNameOrder(context, selectionKey);
    }

    /**
     * Nothing is stored when the selection is cleared, so the last saved order stays in effect.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
