package de.zalvaria.yabbin.common;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Hides the soft keyboard as soon as the user starts to scroll the list by touch.
 */
public class HideKeyboardOnScrollListener implements AbsListView.OnScrollListener {

	private final Activity activity;

	public HideKeyboardOnScrollListener(final Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(final AbsListView view, final int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
			final InputMethodManager inputMethodManager =
					(InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {
		// Do nothing.
	}

}
