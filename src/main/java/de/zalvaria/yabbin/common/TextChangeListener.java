package de.zalvaria.yabbin.common;

import android.text.Editable;
import android.text.TextWatcher;

import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * Ignores what changed; after every change of the text the callback fires with a null argument.
 */
public class TextChangeListener implements TextWatcher {

	private final Procedures.Procedure1<? super Void> callback;

	public TextChangeListener(final Procedures.Procedure1<? super Void> callback) {
		this.callback = callback;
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
		callback.apply(null);
	}

}
