/*
 * Runs the timed steps of the index bar's fade cycle on the Looper of the thread that created it,
 * each message advancing the scroller's state. Showing jumps straight to full alpha and shown, and
 * the follow-up message moves shown to hiding. Hiding multiplies alpha by 0.8 every 10 ms and ends
 * hidden once it falls below 0.1, which from 1 takes 11 steps.
 */
package de.zalvaria.yabbin.common;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

public class IndexScrollerHandler extends Handler {

	private final IndexScroller scroller;

	public IndexScrollerHandler(IndexScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (scroller.getState()) {
			case IndexScroller.STATE_SHOWING: {
				// Fade in effect
				scroller.setAlpha(1);
				scroller.setState(IndexScroller.STATE_SHOWN);
				final ListView listView = scroller.getListView();
				listView.invalidate();
				scroller.fade(10);
				break;
			}
			case IndexScroller.STATE_SHOWN: {
				// If no action, hide automatically
				scroller.setState(IndexScroller.STATE_HIDING);
				break;
			}
			case IndexScroller.STATE_HIDING: {
				// Fade out effect
				scroller.setAlpha(scroller.getAlpha() - 0.2f * scroller.getAlpha());
				if (scroller.getAlpha() < 0.1) {
					scroller.setAlpha(0);
					scroller.setState(IndexScroller.STATE_HIDDEN);
				}
				final ListView listView = scroller.getListView();
				listView.invalidate();
				scroller.fade(10);
				break;
			}
			default:
				break;
		}
	}
}
