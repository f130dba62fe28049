/*
 * Holds a row's spinner and linear layout, plus the inherited itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.LinearLayout;
import android.widget.Spinner;

public class SpinnerLayoutViewHolder extends IdentifiableViewHolder {
	public Spinner spinner;
	public LinearLayout layout;
}
