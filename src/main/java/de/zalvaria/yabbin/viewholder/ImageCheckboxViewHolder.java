package de.zalvaria.yabbin.viewholder;

import android.widget.CheckBox;

/**
 * Extends ImageTextViewHolder because the sharing adapter recognises its image rows by that type
 * before it casts them to this one.
 */
public class ImageCheckboxViewHolder extends ImageTextViewHolder {
	/**
	 * Only this subtype has a checkbox; plain ImageTextViewHolder rows lack one.
	 */
	public CheckBox checkbox;
}
