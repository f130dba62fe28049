package de.zalvaria.yabbin.utils;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;

public final class ThemeUtil {

	/**
	 * Tints the icons of the given menu items with the text colour of the activity's action bar,
	 * so they match its title.
	 */
	public static void tintActionBarElement(final AppCompatActivity activity, final Menu menu,
			final int... menuItemIds) {
		// The action bar's own themed context, not the activity's, knows the colour of its text.
		final TypedArray attributes = activity.getSupportActionBar().getThemedContext()
				.obtainStyledAttributes(new int[] { android.R.attr.textColorPrimary });
		// White is used when the theme defines no textColorPrimary.
		final int color = attributes.getColor(0, Color.WHITE);
		// The typed array must not be read after it is recycled.
		attributes.recycle();
		// Every id must name an item of this menu that has an icon, or this throws.
		for (final int menuItemId : menuItemIds) {
			// Mutated first, because drawables loaded from one resource share their state.
			menu.findItem(menuItemId).getIcon().mutate()
					.setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	private ThemeUtil() {
		throw new AssertionError("No instances.");
	}
}
