/*
 * Holds a row's single text view, with no itemId or behaviour.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.TextView;

public class TextViewHolder {
	public TextView textView;
}
