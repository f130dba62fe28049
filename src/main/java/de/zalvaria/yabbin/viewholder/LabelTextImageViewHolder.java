/*
 * Holds a row's label, text and image views, with no itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class LabelTextImageViewHolder {
	public TextView textViewLabel;
	public TextView textViewText;
	public ImageView imageView;
}
