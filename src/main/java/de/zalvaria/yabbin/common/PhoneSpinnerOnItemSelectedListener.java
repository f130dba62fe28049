/*
 * Stores the country-code string chosen in a spinner on the given phone object, so the spinner's
 * items must be strings; clearing the selection changes nothing.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.widget.AdapterView;

import de.zalvaria.yabbin.api.JSTPhone;

public class PhoneSpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
	private final JSTPhone jstPhone;

	public PhoneSpinnerOnItemSelectedListener(final JSTPhone jstPhone) {
		this.jstPhone = jstPhone;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position,
			final long id) {
		final String selectedItem = (String) parent.getItemAtPosition(position);
		jstPhone.countryCode = selectedItem;
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
