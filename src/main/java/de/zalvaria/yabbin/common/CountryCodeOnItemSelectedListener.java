/*
 * Forwards spinner selections to the registration activity as the country code at the same
 * position in a parallel array. The array's order must match the adapter's items, and a position
 * past its end throws ArrayIndexOutOfBoundsException. Clearing the selection is ignored.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.widget.AdapterView;

import de.zalvaria.yabbin.activity.registration.RegistrationTwoActivity;

public class CountryCodeOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final RegistrationTwoActivity parentActivity;
	final String[] countryCodes;

	public CountryCodeOnItemSelectedListener(final RegistrationTwoActivity parentActivity, final String[] countryCodes) {
		this.parentActivity = parentActivity;
		this.countryCodes = countryCodes;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
		parentActivity.setSelectedCountryCode(countryCodes[position]);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent) {
	}
}
