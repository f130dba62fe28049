/*
 * Moves input focus to the list row that follows the row whose view holder has the given item id.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.zalvaria.yabbin.viewholder.EditTextSpinnerViewHolder;

public class EditTextSpinnerLayoutFocusNextViewRunnable implements Runnable {

	private final ListView listView;
	private final Integer currentGroupItemId;

	public EditTextSpinnerLayoutFocusNextViewRunnable(ListView listView, Integer currentGroupItemId) {
		this.listView = listView;
		this.currentGroupItemId = currentGroupItemId;
	}

	// focuses the first EditText of the row following the current one
	public void run() {
		// If either argument is null, run does nothing.
		if (listView != null && currentGroupItemId != null) {
			boolean currentViewFound = false;
			// Only rows currently attached as children are scanned, so focus does not move when
			// the next row is off screen or the current row is last.
			for (int i = 0; i < listView.getChildCount(); i++) {
				View childView = this.listView.getChildAt(i);

				if (childView instanceof LinearLayout) {
					LinearLayout childLayout = (LinearLayout) childView;
					if (childLayout.getTag() instanceof EditTextSpinnerViewHolder) {

						final EditTextSpinnerViewHolder layoutViewHolder = (EditTextSpinnerViewHolder) childLayout
								.getTag();

						// Rows before the match are passed over.
						if (layoutViewHolder.itemId == currentGroupItemId.intValue()) {
							currentViewFound = true;
						} else if (currentViewFound) {

							// Only direct children of the row are searched; a row without an
							// EditText is skipped, and the search goes on to the rows after it.
							for (int k = 0; k < childLayout.getChildCount(); k++) {
								View nestedChildView = childLayout.getChildAt(k);

								if (nestedChildView instanceof EditText) {
									EditText editText = (EditText) nestedChildView;

									editText.setSelected(true);
									editText.requestFocus();

									// Returning at the first hit means only one field takes focus.
									return;

								}
							}
						}
					}
				}
			}
		}
	}
}
