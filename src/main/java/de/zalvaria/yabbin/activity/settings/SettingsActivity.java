/*
 * Builds the settings screen with three spinners: contact sorting order, contact display-name
 * order and font size. For each of the two contact spinners, the activity turns a map of keys to
 * string resource ids into a key-sorted map of keys to labels. It fills the spinner with that
 * map's values, preselects the saved key's row, and attaches a listener that maps row positions
 * back to keys using the same map. The font-size spinner instead writes to the injected
 * FontManager and restarts the process on each selection.
 */
package de.zalvaria.yabbin.activity.settings;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.jakewharton.processphoenix.ProcessPhoenix;

import de.zalvaria.yabbin.R;
import de.zalvaria.yabbin.YabbinApplication;
import de.zalvaria.yabbin.extensions.DataConfigurationExtensions;
import de.zalvaria.yabbin.extensions.SharedPreferencesExtensions;
import de.zalvaria.yabbin.ui.font.FontManager;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.inject.Inject;

public class SettingsActivity extends ActionBarActivity {

	@Inject
    FontManager fontManager;

	/**
	 * Injection has to run first, because fontManager is null until then, and fontManager.apply is
	 * called before super.onCreate and setContentView.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        YabbinApplication.from(this)
                .applicationComponent()
                .inject(this);

        fontManager.apply(this);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_settings);

	    getSupportActionBar().setTitle(R.string.activity_title_settings);
		
		// Known Contacts sort order settings spinner:

        final Spinner sortingOrderSpinner = (Spinner) findViewById(R.id.spinnerSortingOrder);

		final Map<String, Integer> contactsOrderSettingsIdMap =
                DataConfigurationExtensions.labelsContactsOrderSetting();
		// The result is a TreeMap, so both the adapter's rows and the listener's key walk follow
		// sorted key order, which keeps positions and keys aligned.
		final Map<String, String> contactsOrderSettingsLabelMap =
                getStringMap(contactsOrderSettingsIdMap);
		
		final ArrayAdapter<String> contactsOrderAdapter = new ArrayAdapter<String>(
				this,
				R.layout.spinner_simple_item,
				new ArrayList<String>(contactsOrderSettingsLabelMap.values()));
		 
		contactsOrderAdapter.setDropDownViewResource(R.layout.spinner_simple_item_dropdown);
		sortingOrderSpinner.setAdapter(contactsOrderAdapter);

        // The saved key is turned into a row index by getSpinnerPosition. A null saved key selects
        // row 0.
        sortingOrderSpinner.setSelection(getSpinnerPosition(
                contactsOrderSettingsLabelMap,
                SharedPreferencesExtensions.getContactListSortingOrder(this)));
        
        // The listener gets the same label map that filled the adapter, so a position maps back to
        // the key whose label is shown at that row.
        sortingOrderSpinner.setOnItemSelectedListener(
                new ContactsOrderSpinnerOnItemSelectedListener(this, contactsOrderSettingsLabelMap));
		contactsOrderAdapter.notifyDataSetChanged();
		
		// Known Contacts display name order:

        final Spinner displayNameOrderSpinner = (Spinner) findViewById(R.id.spinnerDisplayNameOrder);

		final Map<String, Integer> contactsDisplayNameOrderSettingsIdMap =
                DataConfigurationExtensions.labelsDisplayNameOrderSetting();
		final Map<String, String> contactsDisplayNameOrderSettingsLabelMap =
                getStringMap(contactsDisplayNameOrderSettingsIdMap);

        final ArrayAdapter<String> contactsDisplayNameOrderAdapter = new ArrayAdapter<String>(
				this,
				R.layout.spinner_simple_item,
				new ArrayList<String>(contactsDisplayNameOrderSettingsLabelMap.values()));
		 
		contactsDisplayNameOrderAdapter.setDropDownViewResource(R.layout.spinner_simple_item_dropdown);
		displayNameOrderSpinner.setAdapter(contactsDisplayNameOrderAdapter);
        // The saved key is found by the same key walk, so a stored key matches the row showing its
        // label.
        displayNameOrderSpinner.setSelection(getSpinnerPosition(
                contactsDisplayNameOrderSettingsLabelMap,
                SharedPreferencesExtensions.getContactListDisplayNameOrder(this)));
        displayNameOrderSpinner.setOnItemSelectedListener(
                new ContactsDisplayNameSpinnerOnItemSelectedListener(this, contactsDisplayNameOrderSettingsLabelMap));
        contactsDisplayNameOrderAdapter.notifyDataSetChanged();

        setUpFontSize();
	}

    /**
     * Fills the font-size spinner with two fixed rows: row 0 is normal and row 1 is large. Each
     * row index is also the size value passed to fontManager.
     */
    private void setUpFontSize()
    {
        ArrayList<String> strings = new ArrayList<String>();
        strings.add(getString(R.string.settings_font_size_normal));
        strings.add(getString(R.string.settings_font_size_large));

        final ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(
                this,
                R.layout.spinner_simple_item,
                strings);

        final Spinner fontSizeSpinner = (Spinner)findViewById(R.id.activity_settings_font_size_spinner);

        fontSizeAdapter.setDropDownViewResource(R.layout.spinner_simple_item_dropdown);
        fontSizeSpinner.setAdapter(fontSizeAdapter);
        // A stored size of 1 preselects the large row, and any other value falls back to the
        // normal row. The second argument turns off animation.
        fontSizeSpinner.setSelection(fontManager.getFontSize() == 1 ? 1 : 0, false);

        // Any callback at position 0 or 1 saves that size and restarts the whole process through
        // ProcessPhoenix, so every screen is rebuilt with the new size. Other positions are
        // ignored.
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    fontManager.setFontSize(0);
                    ProcessPhoenix.triggerRebirth(SettingsActivity.this);
                } else if (position == 1) {
                    fontManager.setFontSize(1);
                    ProcessPhoenix.triggerRebirth(SettingsActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        fontSizeAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves each resource id to its text, keyed the same way as the input. The TreeMap orders
     * keys naturally, so input keys "name" and "date" iterate as "date", "name". A null id value
     * throws NullPointerException when it is unboxed to int.
     */
    private Map<String, String> getStringMap(final Map<String, Integer> labelResourceMap) {
		final Map<String, String> stringMap = new TreeMap<String, String>();
		for (final String key: labelResourceMap.keySet()) {
			final int labelResourceId = labelResourceMap.get(key);
			stringMap.put(key, getResources().getString(labelResourceId));
		}
		return stringMap;		
	}
	
	/**
	 * Returns the index of selectionKey in the map's key order, or 0 for a null key. For keys {a,
	 * b, c}, "b" gives 1; a key that is absent leaves the counter at the map size, so "z" gives 3.
	 */
	private int getSpinnerPosition(final Map<String, String> labelsMap,
			final String selectionKey) {
		int position = 0;
        if (selectionKey != null) {
        	int currentKeyIndex = 0;
        	for (final String key : labelsMap.keySet()) {
        		if (selectionKey.equals(key)) {
        			break;
        		}
        		currentKeyIndex++;
        	}
        	position = currentKeyIndex;
        }
        return position;
	}

}
