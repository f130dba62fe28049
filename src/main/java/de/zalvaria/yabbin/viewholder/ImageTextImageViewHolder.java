/*
 * Holds a row's two image views and text view, with no itemId.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextImageViewHolder {
	public ImageView imageViewFirst;
	public TextView textView;
	public ImageView imageViewSecond;
}
