/*
 * Holds a row's image view, profile image view and text view; no behaviour.
 */
package de.zalvaria.yabbin.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import de.zalvaria.yabbin.ui.ProfileImageView;

public class BlurryImageTextViewHolder {
	public ImageView imageView;
	public ProfileImageView profileImageView;
	public TextView textView;
}
