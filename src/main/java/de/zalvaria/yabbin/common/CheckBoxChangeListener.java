/*
 * Turns any checked-state change into a call of an Xtend procedure with a null argument, so the
 * handler learns that a toggle happened but not which button or which state.
 */
package de.zalvaria.yabbin.common;

import android.widget.CompoundButton;

import org.eclipse.xtext.xbase.lib.Procedures;

public class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {

	private final Procedures.Procedure1<? super Void> callback;

	public CheckBoxChangeListener(final Procedures.Procedure1<? super Void> callback) {
		this.callback = callback;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView,
			final boolean isChecked) {
		callback.apply(null);
	}

}
