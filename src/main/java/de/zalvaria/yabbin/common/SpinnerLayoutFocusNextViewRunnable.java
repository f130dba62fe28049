/*
 * Moves keyboard focus to an EditText inside a ListView row whose tag is a SpinnerLayoutViewHolder
 * with a given item id. The constructor only stores the target, and run does all the work. run
 * scans the rows currently attached to the list in child order, then the LinearLayouts nested in a
 * row, then their EditText children. With an index, it focuses that EditText inside the matching
 * row. Without one, it focuses the first EditText of a row that comes after the matching one.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import de.zalvaria.yabbin.viewholder.SpinnerLayoutViewHolder;

public class SpinnerLayoutFocusNextViewRunnable implements Runnable {

	private final ListView listView;
	/**
	 * Position among EditText children. The count restarts in each nested LinearLayout, and null
	 * means the focus should move on to the following group.
	 */
	private final Integer focusIndexWithingGroup;
	private final Integer desiredGroupItemId;
	
	public SpinnerLayoutFocusNextViewRunnable(ListView listView, Integer focusIndexWithingGroup, Integer desiredGroupItemId) {
		this.listView = listView;
		this.focusIndexWithingGroup = focusIndexWithingGroup;
		this.desiredGroupItemId = desiredGroupItemId;
	}

	@Override
	public void run() {
		// Nothing happens when the list or the id is null. Nothing happens either when no attached
		// child matches, because getChildCount only covers rows that are laid out.
		if (listView != null && desiredGroupItemId != null) {
			// Set when the matching row is found with no index. Only rows after it in child order
			// are then searched.
			boolean forceFocusNext = false;
			for (int i = 0; i < this.listView.getChildCount(); i++) {
				View childView = listView.getChildAt(i);
				if (childView instanceof LinearLayout) {
					LinearLayout childLayout = (LinearLayout)listView.getChildAt(i);
					if (childLayout.getTag() instanceof SpinnerLayoutViewHolder) {
						SpinnerLayoutViewHolder layoutViewHolder = (SpinnerLayoutViewHolder)childLayout.getTag();
						if (layoutViewHolder.itemId == desiredGroupItemId) {
							
							if (focusIndexWithingGroup != null) {
								for (int k = 0; k < childLayout.getChildCount(); k++) {
									View view = childLayout.getChildAt(k);
									if (view instanceof LinearLayout) {
										LinearLayout nestedLinearLayout = (LinearLayout)view;
										// Only EditText children are counted, so with children
										// [TextView, EditText, Button, EditText] and index 1, the
										// EditText at child position 3 is focused.
										int editTextCount = 0;
										for (int m = 0; m < nestedLinearLayout.getChildCount(); m++) {
											View nestedView = nestedLinearLayout.getChildAt(m);
											if (nestedView instanceof EditText) {
												EditText editText = (EditText)nestedView;
												if (editTextCount == focusIndexWithingGroup) {
													editText.setSelected(true);
													// Returning here stops the whole scan, so only one
													// view is selected and focused.
													editText.requestFocus();
													return;
												}
												editTextCount ++;
											}
										}
									}
								}
							} else {
								// no index given: focus the first EditText of the following group
								forceFocusNext = true;
							}
						} else if (forceFocusNext){
							// The first EditText found in this row wins. If the row has none, the
							// flag stays set and the next row is tried.
							for (int k = 0; k < childLayout.getChildCount(); k++) {
								View view = childLayout.getChildAt(k);
								if (view instanceof LinearLayout) {
									LinearLayout nestedLinearLayout = (LinearLayout)view;
									for (int m = 0; m < nestedLinearLayout.getChildCount(); m++) {
										View nestedView = nestedLinearLayout.getChildAt(m);
										if (nestedView instanceof EditText) {
											EditText editText = (EditText)nestedView;
											editText.setSelected(true);
											editText.requestFocus();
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
	}
}
