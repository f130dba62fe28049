/*
 * Holds a row's spinner and edit text, plus the inherited itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.EditText;
import android.widget.Spinner;

public class EditTextSpinnerViewHolder extends IdentifiableViewHolder {
	public Spinner spinner;
	public EditText editText;
}
