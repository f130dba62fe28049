/*
 * Holds a row's text view and edit text, plus the inherited itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.EditText;
import android.widget.TextView;

public class TextEditTextViewHolder extends IdentifiableViewHolder {
	public TextView textView;
	public EditText editText;
}
