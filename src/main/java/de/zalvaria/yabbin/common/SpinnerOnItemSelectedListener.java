/*
 * Writes the label picked in a spinner into the contact data, translating the displayed item
 * through a map.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.widget.AdapterView;

import de.zalvaria.yabbin.api.JSTContactData;

import java.util.Map;

public class SpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private final Map<String, String> labels;
	private final JSTContactData contactData;
	
	public SpinnerOnItemSelectedListener(JSTContactData contactData, Map<String, String> labels) {
		this.contactData = contactData;
		this.labels = labels;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Object _itemAtPosition = parent.getItemAtPosition(position);
		// The item must be a String or the cast throws. Text with no entry in the map makes
		// Map.get return null, and that null is stored as the label.
		String _get = this.labels.get((String)_itemAtPosition);
		this.contactData.label = _get;
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}
}
