/*
 * Adds a checkbox to the label-and-text row holder and its itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.CheckBox;

public class LabelTextCheckboxViewHolder extends LabelTextViewHolder {
	public CheckBox checkbox;
}
