/*
 * Holds a row's image and text views, plus the inherited itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextViewHolder extends IdentifiableViewHolder {
	public ImageView imageView;
	public TextView textView;
}
