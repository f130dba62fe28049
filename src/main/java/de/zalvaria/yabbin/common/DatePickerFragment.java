/*
 * Shows a date picker dialog that opens at a date from the fragment arguments and sends the chosen
 * date straight to the hosting activity.
 */
package de.zalvaria.yabbin.common;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.google.common.base.Objects;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment {

	/**
	 * The host activity must implement DatePickerDialog.OnDateSetListener, or the cast below
	 * throws ClassCastException.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		// The date is stored as epoch millis; the 0 default is discarded below when the key is
		// absent.
		final long initialMillis = args.getLong(Constants.BUNDLE_ARGUMENT_INITIAL_DATE, 0L);
		// Without an initial date the picker opens at today.
		final Date initialDate = args.containsKey(Constants.BUNDLE_ARGUMENT_INITIAL_DATE) ? new Date(initialMillis) : null;

		final Calendar c = Calendar.getInstance();
		if (!Objects.equal(initialDate, null)) {
			c.setTime(initialDate);
		}

		final int year = c.get(Calendar.YEAR);
		// Calendar months are 0-based, which is what DatePickerDialog expects, so no shift is
		// needed.
		final int month = c.get(Calendar.MONTH);
		final int day = c.get(Calendar.DAY_OF_MONTH);

		// the hosting activity receives the selected date
		return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), year, month, day);
	}
}
