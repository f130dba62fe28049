/*
 * Holds a row's label and text views, plus the inherited itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.TextView;

public class LabelTextViewHolder extends IdentifiableViewHolder {
	public TextView textViewLabel;
	public TextView textViewText;
}
