package de.zalvaria.yabbin.common;

import android.text.Editable;
import android.text.TextWatcher;

import de.zalvaria.yabbin.api.JSTContactData;
import de.zalvaria.yabbin.extensions.JSTContactDataViewLogicExtensions;

/**
 * Writes the edited text into the given contact data after every change. The index is the line
 * number that JSTContactDataViewLogicExtensions.setValue uses to pick the field of a multi-line
 * type, e.g. a street, the zip or the city of an address; single-field types ignore it.
 */
public class ContactDataValueSetter implements TextWatcher {

	private final JSTContactData contactData;
	private final int index;

	public ContactDataValueSetter(final JSTContactData contactData, final int index) {
		this.contactData = contactData;
		this.index = index;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
		// Do nothing.
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before,
			final int count) {
		// Do nothing.
	}

	@Override
	public void afterTextChanged(final Editable s) {
		JSTContactDataViewLogicExtensions.setValue(contactData, s.toString(), index);
	}

}
