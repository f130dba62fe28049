/*
 * Static lookups that start from an EditText and walk its parent layouts to find a sibling
 * position or an item id stored in a view-holder tag. Each returns null when the EditText is null,
 * a parent is not a LinearLayout or the expected tag is absent.
 */
package de.zalvaria.yabbin.common;

import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.zalvaria.yabbin.viewholder.EditTextSpinnerViewHolder;
import de.zalvaria.yabbin.viewholder.SpinnerLayoutViewHolder;

public class SpinnerLayoutViewHolderHelper {

	/**
	 * Returns the child position, within the parent LinearLayout, of the first EditText after the
	 * given one, counting every child and not only EditTexts. For children [EditText a, TextView,
	 * EditText b], a yields 2 and b yields null.
	 */
	public static Integer getNextEditTextIndexInGroup(EditText currentEditText) {
		Integer nextEditTextIndexInGroup = null;
		
		if (currentEditText != null) {
			ViewParent currentViewParent = currentEditText.getParent();
			if (currentViewParent instanceof LinearLayout) {
				LinearLayout currentViewParentLayout = (LinearLayout)currentViewParent;
				boolean currentViewFound = false;
				for (int i = 0; i < currentViewParentLayout.getChildCount(); i++) {
					View childView = currentViewParentLayout.getChildAt(i);
					if (currentViewFound) {
						if (childView instanceof EditText) {
							nextEditTextIndexInGroup = i;
							break;
						}
					} else if (childView == currentEditText) {
						currentViewFound = true;
					}
				}
			}
		}
			
		return nextEditTextIndexInGroup;
	}
	
	/**
	 * Looks two levels up: the EditText's parent is a nested layout, and the grandparent
	 * LinearLayout must carry the SpinnerLayoutViewHolder tag. This is the row shape that
	 * SpinnerLayoutFocusNextViewRunnable scans.
	 */
	public static Integer getSpinnerLayoutViewHolderItemId(EditText editText) {
		Integer groupItemId = null;
		
		if (editText != null) {
			ViewParent fatherGroup = editText.getParent();
			if (fatherGroup != null) {
				ViewParent grandFatherGroup = fatherGroup.getParent();
				if (grandFatherGroup instanceof LinearLayout) {
					LinearLayout grandFatherLayout = (LinearLayout)grandFatherGroup;
					if (grandFatherLayout.getTag() != null && grandFatherLayout.getTag() instanceof SpinnerLayoutViewHolder) {
						SpinnerLayoutViewHolder layoutViewHolder = (SpinnerLayoutViewHolder)grandFatherLayout.getTag();
						groupItemId = layoutViewHolder.itemId;
					}
				}
			}
		}
		
		return groupItemId;
	}	
	
	/**
	 * Same kind of lookup one level up: the direct parent LinearLayout must carry an
	 * EditTextSpinnerViewHolder tag.
	 */
	public static Integer getEditTextSpinnerViewHolderItemId(EditText editText) {
		Integer groupItemId = null;
		
		if (editText != null) {
			ViewParent fatherGroup = editText.getParent();
			if (fatherGroup instanceof LinearLayout) {
				LinearLayout fatherLayout = (LinearLayout)fatherGroup;
				if (fatherLayout.getTag() != null && fatherLayout.getTag() instanceof EditTextSpinnerViewHolder) {
					EditTextSpinnerViewHolder layoutViewHolder = (EditTextSpinnerViewHolder)fatherLayout.getTag();
					groupItemId = layoutViewHolder.itemId;
				}
			}
		}
		
		return groupItemId;
	}	
}
